/*
 * Shows a screen that reports the download rate once a second and shows ads across its lifetime.
 * onCreate loads the ads with ids 22 and 27, fills the layout with the network name from the
 * launching intent, takes a first traffic sample and posts speedUpdater to the main-thread
 * handler. onResume places ad 22 into the ad container. speedUpdater keeps lastRxBytes and
 * lastSampleTime between runs and reposts itself every 1000 ms until onDestroy removes it.
 * onDestroy may show ad 27, depending on a stored setting, and then releases ad 22.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.wifi;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import tap.ads.DebugLog;
import tap.ads.AdManager;
import tap.ads.AdResources;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public class WiAc extends TrackedActivity {

    private String logTag = StringDecoder.decode("");
    private long lastRxBytes = 0;
    private long lastSampleTime = 0;
    private Handler handler;
    private TextView bodyText;
    private ViewGroup adContainer;

    /**
     * Returns 0 when the platform reports per-uid receive counters as unsupported for this app's
     * uid; otherwise it returns the device-wide received byte count. speedUpdater subtracts
     * successive results, so a run of zeros gives a rate of 0.
     */
    private long getRxBytes() {
        if (TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED)
            return 0;
        else
            return TrafficStats.getTotalRxBytes();
    }

    /**
     * Turns the bytes received since the last sample into bytes per second. For example, 500000
     * new bytes over 2000 ms gives 500000 * 1000 / 2000 = 250000, which Formatter.formatFileSize
     * then renders as text.
     */
    private Runnable speedUpdater = new Runnable() {

        @Override
        public void run() {
            long nowRxBytes = getRxBytes();
            long nowSampleTime = System.currentTimeMillis();
            long speed;
            // If two samples fall in the same millisecond, the current time is used as the divisor
            // instead of zero, so the division cannot throw and the rate comes out near zero.
            long elapsed = nowSampleTime == lastSampleTime ? nowSampleTime : nowSampleTime - lastSampleTime;
            speed = ((nowRxBytes - lastRxBytes) * 1000 / elapsed);
            bodyText.setText(Formatter.formatFileSize(getApplicationContext(), speed) + StringDecoder.decode(""));
            // The baseline is replaced only after the rate is computed, because the line above
            // needs the previous values.
            lastSampleTime = nowSampleTime;
            lastRxBytes = nowRxBytes;
            // The runnable reposts itself, so the loop runs until onDestroy calls removeCallbacks.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Shows ad 27 only when SettingsStore reports exit ads as enabled; otherwise it only logs.
     */
    private void checkAndShowAd(String strus) {
        boolean showAd = SettingsStore.isExitAdEnabled(getApplicationContext());
        DebugLog.log(logTag, StringDecoder.decode("") + (showAd == true ? StringDecoder.decode("") : StringDecoder.decode("")));
        if (showAd) {
            showAd(StringDecoder.decode(""));
        }

    }

    /**
     * When the ad is dismissed it is released and reloaded, so a fresh instance is ready for the
     * next exit. Exceptions from the ad service are printed and swallowed, so the activity keeps
     * closing.
     */
    private void showAd(String strus) {
        try {
            TapGgService.showAd(27, getApplicationContext(), new AdManager.OnDismissListener() {

                @Override
                public void onDismiss() {
                    TapGgService.releaseAd(27);
                    TapGgService.loadAd(27);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has a View parameter so it can act as a click handler. Finishing the activity leads to
     * onDestroy and the exit-ad check.
     */
    public void close(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both ads are requested before the layout is built so they can be ready by onResume
            // and onDestroy. A failure is printed and the screen is still built.
            TapGgService.loadAd(22);
            TapGgService.loadAd(27);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_wifi);
        View view = findViewById(R.id.root);
        // root and tv_wifi_text are null-checked, so a layout without them still works; tv_number
        // is used without a check.
        if (view != null) {
            view.setBackgroundResource(AdResources.getBackgroundResource());
        }
        TextView wifiText = (TextView) findViewById(R.id.tv_wifi_text);
        if (wifiText != null) {
            wifiText.setText(AdResources.getWifiText(getApplicationContext()));
        }
        // The name is the EXTRA_SSID value that WiRe put into the intent.
        String ssid = getIntent().getStringExtra(WiRe.EXTRA_SSID);
        ((TextView) findViewById(R.id.tv_number)).setText(ssid);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        bodyText = (TextView) findViewById(R.id.tv_body);
        handler = new Handler();
        // The baseline must be recorded before the first post so the first run measures against it
        // rather than against zero.
        lastRxBytes = getRxBytes();
        lastSampleTime = System.currentTimeMillis();
        handler.post(speedUpdater);
        try {
            // Sends an analytics event that carries the device location. Any exception is printed,
            // so the screen still works.
            LocationInfoBean location = new LocationInfoBean(this);
            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), location.getLocationOrDefault());

            MobclickAgent.onEvent(this, StringDecoder.decode("") + logTag + StringDecoder.decode(""), map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The exit-ad check runs before ad 22 is released and before the speed loop is stopped.
        checkAndShowAd("");
        TapGgService.releaseAd(22);
        handler.removeCallbacks(speedUpdater);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ad 22 is placed into the container again each time the screen
        // returns.
        TapGgService.showAdInto(22, adContainer);
    }
}
