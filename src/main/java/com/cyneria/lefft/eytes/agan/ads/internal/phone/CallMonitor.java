/*
 * Hands out one lazily created instance, whatever Context is passed; register and unregister have
 * empty bodies.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.phone;

import android.content.Context;

public class CallMonitor {
    private static CallMonitor instance = null;

    private CallMonitor() {
    }

    public static CallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CallMonitor();
        }
        return instance;
    }

    public void register() {
    }

    public void unregister() {
    }
}
