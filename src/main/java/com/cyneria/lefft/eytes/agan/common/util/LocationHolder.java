/*
 * Keeps the application context and a LocationInfoBean built from it in static fields, both set by
 * init; each call to init replaces both.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;

/**
 * Static context and location info holder
 */
public class LocationHolder {
	private static Context appContext;
	private static LocationInfoBean locationInfo;
public static void init(Context context) {
	appContext = context;
	locationInfo = new LocationInfoBean(context);
}
}
