// Stand-in for the Facebook SDK (its served core refuses to start without an app id): only the member the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Empty here; the real call initializes the Facebook SDK.
     */
    public static synchronized void sdkInitialize(Context context) {
    }
}
