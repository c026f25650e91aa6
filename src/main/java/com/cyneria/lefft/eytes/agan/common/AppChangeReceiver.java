/*
 * Keeps the service's labelMap, from package name to app label, in step with package broadcasts,
 * and ignores them until the service is set and ready. One action removes a package's entry, and
 * another looks up its label and stores it.
 */
package com.cyneria.lefft.eytes.agan.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import tap.ads.StringDecoder;

public class AppChangeReceiver extends BroadcastReceiver {

	public TapLocalService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(service != null && service.ready) {
			if(StringDecoder.decode("").equals(intent.getAction())) {
				service.labelMap.remove(intent.getDataString().split(StringDecoder.decode(""))[1]);
			}
			if(StringDecoder.decode("").equals(intent.getAction())) {
				// The package name is the second piece of the data string after it is split on the
				// decoded separator.
				String packageName = intent.getDataString().split(StringDecoder.decode(""))[1];
				PackageManager packageManager = context.getPackageManager();
	    		String label = "";
	    		try {
					label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
					
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// If the lookup fails, the package is still stored, with an empty label.
				service.labelMap.put(packageName, label);
			}
		}
	}

}
