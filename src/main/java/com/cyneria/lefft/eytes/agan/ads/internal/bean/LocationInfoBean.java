/*
 * Keeps one location string in a private preferences file opened through the application context,
 * so instances built from any Context see the same value; readers get "" until something is
 * stored.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyneria.lefft.eytes.agan.common.util.DeviceInfo;

/**
 * The device's location (country) as the report server answered it; empty until then,
 * when the device's own country code stands in.
 */
public class LocationInfoBean {
    private static final String PREFS = "location_info";
    private static final String KEY_LOCATION = "location";

    private final SharedPreferences prefs;

    public LocationInfoBean(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getLocation() {
        return prefs.getString(KEY_LOCATION, "");
    }

    public void setLocation(String location) {
        // commit writes synchronously, so the value is on disk when this returns; ReportSender
        // calls it from a worker thread.
        prefs.edit().putString(KEY_LOCATION, location).commit();
    }

    public String getLocationOrDefault() {
        String location = getLocation();
        if (location.length() == 0) {
            location = DeviceInfo.getCountryCode();
        }
        return location;
    }
}
