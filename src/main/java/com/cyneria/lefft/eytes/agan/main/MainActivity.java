/*
 * Home screen. onCreate builds the views, starts the wave animation and asks for ad slot 1. Each
 * onResume refreshes the storage figures, may show the tips dialog and ask for overlay permission,
 * updates the two tips and starts a 20-second ad refresh loop, which onPause stops. Clicks lead to
 * the boost, clean, app manager, app lock, about and settings screens or to a chooser, and
 * onDestroy releases slot 1 and closes any dialogs.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.DisplayLimitBean;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.appmanager.UserApActivity;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.Urls;
import com.cyneria.lefft.eytes.agan.common.util.NetworkUtil;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.DeviceInfo;
import com.cyneria.lefft.eytes.agan.common.view.WaveView;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.process.TapPhBooActivity;
import com.cyneria.lefft.eytes.agan.main.myview.TipsDialog;
import com.cyneria.lefft.eytes.agan.without.applock.AppLockKeys;
import com.cyneria.lefft.eytes.agan.without.applock.TapPasswVerifyActivity;
import com.cyneria.lefft.eytes.agan.without.applock.TapSetPasswActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Random;

import tap.ads.FloatPermissionHelper;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public class MainActivity extends TrackedActivity implements View.OnClickListener {

    private WaveView waveView;
    /**
     * Real used share of storage, 0–100, computed in refreshStorageInfo.
     */
    private int usedPercent;
    private TextView storageSizeText, storageRatioText;
    private View boostTip, cleanTip;
    private ScrollView scrollView;
    private FrameLayout adContainer;
    /**
     * Created lazily in onResume, reused on later resumes, and dismissed in onDestroy.
     */
    private TipsDialog tipsDialog;
    private Random random;
    private DrawerLayout drawerLayout;
    private TextView logoText;
    private RelativeLayout feedbackLayout, aboutLayout, privacyLayout, mainAppLayout, settingLayout;
    private TextView bottomNull;
    private LinearLayout topNullLayout;
    private String tag = MainActivity.class.getSimpleName();


    /**
     * The size text is used bytes, a decoded separator, then total bytes. The ratio text is the
     * used percent plus a random 1–20. If that sum reaches 98, it shows 98 minus a random 1–10
     * instead, a value from 88 to 97. Example: 70 used plus 15 shows 85; 90 used plus 12 gives
     * 102, so with a margin of 4 it shows 94.
     */
    private void refreshStorageInfo() {
        storageSizeText.setText(Formatter.formatFileSize(this, DeviceInfo.getTotalStorageBytes() - DeviceInfo.getAvailableStorageBytes()) + StringDecoder.decode("") + Formatter.formatFileSize(this, DeviceInfo.getTotalStorageBytes()));
        // Multiplying by 100 before the long division keeps whole percents: 30 GB used of 64 GB
        // gives 3000/64 = 46. A total of 0 would throw ArithmeticException.
        this.usedPercent = (int) ((DeviceInfo.getTotalStorageBytes() - DeviceInfo.getAvailableStorageBytes()) * 100 / DeviceInfo.getTotalStorageBytes());
        random = new Random();
        int increase = random.nextInt(20) + 1;
        int margin = random.nextInt(10) + 1;
        if (usedPercent + increase >= 98) {
            storageRatioText.setText(String.valueOf(98 - margin));
        } else {
            storageRatioText.setText(String.valueOf(usedPercent + increase));
        }
    }

    /**
     * Requests slot 1, the slot that adRefreshTask fills and onDestroy releases.
     */
    private void startAdTask(final int locationId, final String packageName) {
        TapGgService.loadAd(1);
    }

    /**
     * Shows slot 1 in adContainer, then posts itself again after 20 s while the activity is not
     * finishing. onResume starts the loop and onPause removes the pending post, so it runs only
     * while the screen is resumed.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            TapGgService.showAdInto(1, adContainer);
            if (!isFinishing()) {
                adContainer.postDelayed(this, 20 * 1000);
            }
        }
    };

    /**
     * The animation starts as soon as setup ends; the 5000 duration is in milliseconds.
     */
    private void setupWaveView(final WaveView wave) {
        wave.setDuration(5000);
        wave.setStyle(Paint.Style.FILL_AND_STROKE);
        wave.setColor(Color.WHITE);
        wave.setMaxRadius(600);
        wave.setSpeed(600);
        wave.setInterpolator(new LinearOutSlowInInterpolator());
        wave.start();
    }

    /**
     * Every id below must exist in activity_main; a missing one gives null and the
     * setOnClickListener calls then throw.
     */
    private void initViews(String appName, double scale, boolean show) {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        findViewById(R.id.iv_left).setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
        storageRatioText = (TextView) findViewById(R.id.tv_storage_ratio);
        mainAppLayout = (RelativeLayout) findViewById(R.id.rl_main_app);
        storageSizeText = (TextView) findViewById(R.id.main_storage_size);
        cleanTip = findViewById(R.id.clean_tip);
        boostTip = findViewById(R.id.boost_tip);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawerlayout);
        logoText = (TextView) findViewById(R.id.text_logo);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);
        bottomNull = (TextView) findViewById(R.id.rl_bottom_null);
        bottomNull.setOnClickListener(this);
        topNullLayout = (LinearLayout) findViewById(R.id.rl_top_null);
        topNullLayout.setOnClickListener(this);
        // The logo text is a decoded prefix followed by the version name.
        logoText.setText(StringDecoder.decode("") + AppHelper.getVersionName());
        findViewById(R.id.rl_main_boost).setOnClickListener(this);
        findViewById(R.id.rl_main_clean).setOnClickListener(this);
        findViewById(R.id.rl_main_appmanager).setOnClickListener(this);
        findViewById(R.id.rl_main_applock).setOnClickListener(this);
        findViewById(R.id.ll_main_score).setOnClickListener(this);
        waveView = (WaveView) findViewById(R.id.wave_view);
        setupWaveView(waveView);
    }

    /**
     * Each tip is shown or hidden on its own by its NetworkUtil check, on every resume.
     */
    private void updateTipVisibility(boolean hideTips) {
        if (NetworkUtil.shouldCleanByIdle(this)) {
            setBoostTipVisible(true);
        } else {
            setBoostTipVisible(false);
        }

        if (NetworkUtil.shouldCleanByUsage(this)) {
            setCleanTipVisible(true);
        } else {
            setCleanTipVisible(false);
        }
    }

    /**
     * The null checks let these calls run safely before initViews has found the views.
     */
    private void setBoostTipVisible(boolean visible) {
        if (boostTip != null)
            boostTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCleanTipVisible(boolean visible) {
        if (cleanTip != null)
            cleanTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_main_boost:
                startActivity(new Intent(this, TapPhBooActivity.class));
                break;
            // The score area falls through to the same junk-clean screen as the clean entry.
            case R.id.ll_main_score:
            case R.id.rl_main_clean:
                startActivity(new Intent(this, TapJunkCActivity.class));
                break;
            case R.id.rl_main_applock:
                // While the stored tip flag is still true (the default when unset), the user is
                // sent to set a password; after that, to verify it.
                boolean launchFirstTime = AppHelper.getConfigBoolean(MainActivity.this, AppLockKeys.tipKey, true);
                if (launchFirstTime) {
                    startActivity(new Intent(MainActivity.this, TapSetPasswActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, TapPasswVerifyActivity.class));
                }
                break;
            case R.id.rl_main_appmanager:
                // Ad slot 12 is requested before the app manager opens, so it can load meanwhile.
                TapGgService.loadAd(12);
                startActivity(new Intent(this, UserApActivity.class));
                break;
            case R.id.iv_left:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.rl_feedback:
                // The intent's action, extras and MIME type all come from decoded strings; the
                // config key goes in as a single string and as a one-element array. It is wrapped
                // in a chooser titled from a string resource.
                Intent data = new Intent(StringDecoder.decode(""));
                data.putExtra(StringDecoder.decode(""), Urls.CONFIG_KEY);
                data.putExtra(StringDecoder.decode(""), "");
                data.putExtra(StringDecoder.decode(""), Urls.CONFIG_KEY);
                data.putExtra(StringDecoder.decode(""), new String[]{Urls.CONFIG_KEY});
                data.putExtra(StringDecoder.decode(""), "");
                data.setType(StringDecoder.decode(""));
                startActivity(Intent.createChooser(data, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_privacy:
                // Any failure to start the activity, such as no app handling the intent, is
                // swallowed, so the tap does nothing.
                try {
                    Intent privacyIntent = new Intent(StringDecoder.decode(""),
                            AppHelper.getLocalizedUri(this));
                    startActivity(privacyIntent);
                    System.gc();
                } catch (Exception ex) {
                }
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this, SetupActivity.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews("", 1.0, true);
        startAdTask(1, "");
        // Same first-launch guard as in the application class; whichever runs first stores the
        // time.
        long firstLaunchTime = SettingsStore.getFirstLaunchTime(this);
        if (firstLaunchTime == 0) {
            long now = System.currentTimeMillis();
            SettingsStore.saveFirstLaunchTime(this, now);
        }

        // Sends the stored location, or its default, to Umeng as an event parameter.
        LocationInfoBean bean = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), bean.getLocationOrDefault());
        MobclickAgent.onEvent(this, PrefKeys.MAIN_LOCATION_EVENT, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TapGgService.releaseAd(1);
        // Dismissing dialogs here stops them from outliving the destroyed activity window.
        FloatPermissionHelper.getInstance().dismissDialog();
        if (tipsDialog != null) {
            if (tipsDialog.isShowing()) {
                tipsDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending post stops the ad loop until the next onResume.
        if (adContainer != null && adRefreshTask != null) {
            adContainer.removeCallbacks(adRefreshTask);
        }
        // Pairs with the Umeng calls in onResume to close the session and page timing.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If this ever runs off the main looper, nothing below runs, including the Umeng resume
        // calls.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        refreshStorageInfo();
        if (scrollView != null) {
            scrollView.setScrollY(0);
        }
        // The dialog is made only on a resume where the boost charge state is 2 and overlay is not
        // enabled. Later resumes reuse it and show it again under the same test if it is hidden.
        if (!isFinishing()) {
            if (tipsDialog == null) {
                int chargeState = AdSwitchChecker.getBoostChargeState(getApplicationContext());
                if (chargeState == 2 && !SettingsStore.isOverlayEnabled(getApplicationContext())) {
                    tipsDialog = new TipsDialog(this, R.style.dialog);
                    tipsDialog.showTips();
                }
            } else {
                if (!tipsDialog.isShowing()) {
                    int chargeState = AdSwitchChecker.getBoostChargeState(getApplicationContext());
                    if (chargeState == 2 && !SettingsStore.isOverlayEnabled(getApplicationContext())) {
                        tipsDialog.showTips();
                    }
                }
            }
        }
        // Both limit configs are parsed on every resume. While the dialog is showing, a shownToday
        // of 1 in either config asks for overlay permission. Otherwise, a shownToday of 2 asks
        // only if overlay is already enabled.
        String primaryConfig = SettingsStore.getPrimaryLimitConfig(this);
        DisplayLimitBean primaryLimit = new DisplayLimitBean(primaryConfig);
        String secondaryConfig = SettingsStore.getSecondaryLimitConfig(this);
        DisplayLimitBean secondaryLimit = new DisplayLimitBean(secondaryConfig);
        if (tipsDialog != null && tipsDialog.isShowing()) {
            if (primaryLimit.shownToday == 1 || secondaryLimit.shownToday == 1) {
                FloatPermissionHelper.getInstance().ensureOverlayPermission(this);
            } else if (primaryLimit.shownToday == 2 || secondaryLimit.shownToday == 2) {
                if (SettingsStore.isOverlayEnabled(this)) {
                    FloatPermissionHelper.getInstance().ensureOverlayPermission(this);
                }
            }
        }
        updateTipVisibility(true);

        // post runs the refresh task on the next pass of the main loop, which shows the ad and
        // schedules the following refresh.
        if (adContainer != null && adRefreshTask != null) {
            adContainer.post(adRefreshTask);
        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(tag);
    }
}
