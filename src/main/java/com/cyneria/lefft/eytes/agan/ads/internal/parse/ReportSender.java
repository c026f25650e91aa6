/*
 * Calls the endpoint on a new thread and stores the trimmed answer as the location through
 * LocationInfoBean; getInstance returns a new sender holding the application context on every
 * call.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.parse;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.util.TextHelper;

import tap.ads.Config;
import tap.ads.HttpFetcher;

/**
 * First-run report: calls the server in the background once the app starts without a location;
 * the server answers with the device's location, which LocationInfoBean then holds.
 */
public class ReportSender {
    private final Context context;

    private ReportSender(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ReportSender getInstance(Context context) {
        return new ReportSender(context);
    }

    public void reportAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike ConfigFetcher, this call adds no source parameter to the URL.
                onResponse(new HttpFetcher(context, Config.endpointUrl, null).fetch());
            }
        }).start();
    }

    void onResponse(String response) {
        // An answer that TextHelper counts as empty stores nothing, so the previous location
        // stays.
        if (!TextHelper.isEmptyText(response)) {
            new LocationInfoBean(context).setLocation(response.trim());
        }
    }
}
