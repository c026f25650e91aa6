/*
 * onReceive has an empty body, so a delivered broadcast only wakes this receiver and changes
 * nothing.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Registered by TapJunkCActivity for a hidden action; it does nothing with what it receives.
public class CleanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
