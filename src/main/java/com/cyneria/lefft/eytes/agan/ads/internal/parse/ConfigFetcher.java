/*
 * Downloads the remote config on a new thread and applies it: each settings entry goes to
 * SettingsStore, then every ad row is parsed before the ad table is replaced. getInstance makes a
 * new fetcher on every call, holding the application context and the source sent as a query
 * parameter.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.parse;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tap.ads.AdRequest;
import tap.ads.Config;
import tap.ads.HttpFetcher;
import tap.ads.RecordDao;
import tap.ads.SettingsStore;

/**
 * Fetches the remote config in the background. The answer is JSON:
 * {"settings": {SettingsStore key: value, ...},
 *  "ads": [{"adType": placement, "network": n, "slot": s, "text": ad unit id, "order": o}, ...]}.
 * The settings go into SettingsStore, the ad rows replace the ad table.
 */
public class ConfigFetcher {
    private static final String TAG = ConfigFetcher.class.getSimpleName();
    private final Context context;
    private final String source;

    private ConfigFetcher(Context context, String source) {
        this.context = context.getApplicationContext();
        this.source = source;
    }

    public static ConfigFetcher getInstance(Context context, String source) {
        return new ConfigFetcher(context, source);
    }

    public void fetchConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = new HttpFetcher(context, Config.endpointUrl + "?source=" + source, null).fetch();
                if (response != null) {
                    try {
                        saveConfig(response);
                    } catch (JSONException e) {
                        Log.e(TAG, "bad config: " + e.getMessage());
                    }
                }
            }
        }).start();
    }

    void saveConfig(String response) throws JSONException {
        JSONObject config = new JSONObject(response);
        JSONObject settings = config.optJSONObject("settings");
        if (settings != null) {
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Settings are saved one at a time as they are read, so a later failure in the ads
                // part does not undo them.
                SettingsStore.saveConfig(context, key, settings.getString(key));
            }
        }
        JSONArray ads = config.optJSONArray("ads");
        if (ads != null) {
            List<AdRequest> rows = new ArrayList<AdRequest>();
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                AdRequest row = new AdRequest(ad.getInt("adType"), ad.getInt("network"), ad.optInt("slot"));
                row.text = ad.optString("text", null);
                // Missing fields get defaults: slot 0, text null, order the row's index, so a
                // third row without "order" gets 2; adType and network are required, and getInt
                // throws without them.
                row.order = ad.optInt("order", i);
                rows.add(row);
            }
            RecordDao dao = RecordDao.getInstance();
            // The table is reset only after every row has parsed, so a bad row leaves the old ads
            // in place; an empty array empties the table, and a missing "ads" key keeps it.
            dao.resetTable();
            dao.saveAll(rows);
        }
    }
}
