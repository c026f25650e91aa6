/*
 * Watches connectivity broadcasts and, when the active network is connected Wi-Fi or mobile data,
 * opens WiAc 3000 ms later, at most once per configured interval. register sets the last-launch
 * time to now and registers a new receiver, so no launch happens until one full interval has
 * passed. onReceive reads the active network, takes the SSID (or a fixed label for mobile data)
 * and hands it to scheduleLaunch. scheduleLaunch asks shouldLaunch and, if allowed, records the
 * time before posting the start. SettingsStore holds the enable flag, the interval and the
 * last-launch time these steps share.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import tap.ads.DebugLog;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public class WiRe extends BroadcastReceiver {

    /**
     * Extra key under which the network name is passed to WiAc, which reads it in onCreate.
     */
    public static final String EXTRA_SSID = StringDecoder.decode("");
    private String logTag = getClass().getSimpleName();

    private void scheduleLaunch(final Context context, final String ssid) {
        if (shouldLaunch(context)) {
            // The time is stamped when the launch is scheduled rather than when it starts, so a
            // broadcast arriving during the 3000 ms wait is measured from this moment.
            SettingsStore.setLastWifiLaunchTime(context, System.currentTimeMillis());
            // A main-looper handler lets onReceive return at once while the start runs 3000 ms
            // later on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, WiAc.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an
                    // activity, and Android requires the flag to start an activity from such a
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(EXTRA_SSID, ssid);
                    context.startActivity(intent);
                }
            }, 3000);
        }
    }

    /**
     * Creates a new receiver on every call, so calling it twice registers two receivers.
     * Exceptions are printed and swallowed.
     */
    static public void register(Context context) {
        try {
            SettingsStore.setLastWifiLaunchTime(context, System.currentTimeMillis());
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            context.registerReceiver(new WiRe(), filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: with an interval of 600 seconds, 600000 ms must have passed since the last launch.
     * A gap of exactly 600000 returns false because the comparison is strict, and 600001 returns
     * true.
     */
    public boolean shouldLaunch(Context context) {
        boolean flag = SettingsStore.isWifiLaunchEnabled(context);
        DebugLog.log(logTag, StringDecoder.decode("") + flag);
        if (flag == false) {
            return false;
        }
        int delaySeconds = SettingsStore.getWifiLaunchInterval(context);
        DebugLog.log(logTag, StringDecoder.decode("") + delaySeconds);
        long lastLaunch = SettingsStore.getLastWifiLaunchTime(context);
        // The 1000L factor keeps the multiplication in long, so a large second count cannot
        // overflow int.
        return System.currentTimeMillis() - lastLaunch > delaySeconds * 1000L;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        DebugLog.log(logTag, StringDecoder.decode(""));
        // A null active network means there is no connection, which is only logged.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    DebugLog.log(logTag, StringDecoder.decode(""));
                    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = manager.getConnectionInfo();
                    // The SSID is passed on exactly as the platform returns it, including any
                    // surrounding quotes the platform adds.
                    String ssid = wifiInfo.getSSID();
                    DebugLog.log(logTag, StringDecoder.decode("") + ssid);
                    scheduleLaunch(context, ssid);
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    DebugLog.log(logTag, StringDecoder.decode(""));
                    // On the mobile path, exceptions from scheduling are swallowed; on the Wi-Fi
                    // path they propagate out of onReceive.
                    try {
                        scheduleLaunch(context, StringDecoder.decode(""));
                    } catch (Exception e) {
                    }

                }
            } else {
                DebugLog.log(logTag, StringDecoder.decode(""));
            }
        } else {
            DebugLog.log(logTag, StringDecoder.decode(""));
        }
    }
}
