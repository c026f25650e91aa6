/*
 * Starts TapSupportService for every broadcast it receives, and prints rather than rethrows any
 * failure from startService, so onReceive itself does not throw.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Boot completed.
 * 
 *
 */
public class TapBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent serviceIntent = new Intent(context, TapSupportService.class);
			context.startService(serviceIntent);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
}
