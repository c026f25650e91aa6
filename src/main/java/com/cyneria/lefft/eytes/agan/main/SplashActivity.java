/*
 * Launch screen that decides where the app goes next and shows ads on the way. onCreate logs a
 * show event and reads the action and target class name from the intent through onNewIntent. It
 * then starts two background services, preloads ad slots 10 and 32, and starts a handler loop. The
 * loop polls every 200 ms while the keyguard is locked. Once the device is unlocked, it waits 3 s
 * more and then either navigates directly, when an action was supplied, or first shows the slot-10
 * ad and navigates when the ad is dismissed. After 60 s of waiting it navigates at once.
 * navigateNext maps action and target name to the activity to start, reports a matching event and
 * finishes the splash.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.ads.internal.service.TapGgService;
import com.cyneria.lefft.eytes.agan.appmanager.UserApActivity;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.QuickFinishActivity;
import com.cyneria.lefft.eytes.agan.common.TapLocalService;
import com.cyneria.lefft.eytes.agan.common.TapSupportService;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.inside.junk.TapJunkCActivity;
import com.cyneria.lefft.eytes.agan.inside.process.TapPhBooActivity;
import com.cyneria.lefft.eytes.agan.without.apkclean.MAppCleFiAc;
import com.cyneria.lefft.eytes.agan.without.applock.TapPasswVerifyActivity;
import com.cyneria.lefft.eytes.agan.without.applock.TapSetPasswActivity;
import com.cyneria.lefft.eytes.agan.without.unlock.TapUnLockEndActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import tap.ads.AdManager;
import tap.ads.LockStateChecker;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public class SplashActivity extends TrackedActivity {

    /**
     * Extra from the launching intent that selects a group in navigateNext; null means a plain
     * start, which also makes scheduleNavigation show the ad first.
     */
    private String action;

    /**
     * Simple class name of the requested destination, compared against Class.getSimpleName()
     * values inside navigateNext.
     */
    private String targetClassName;


    private String tag = SplashActivity.class.getSimpleName();

    private LocationInfoBean locationInfo;

    /**
     * Set in startBackgroundServices just before the handler loop starts; the loop measures its 60
     * s limit from it, and 0 disables that limit.
     */
    private long startTime;

    private int counter = 0;
    /**
     * Makes onPause write its preference only on the first pause of this instance.
     */
    private boolean firstLaunch = true;

    private LinearLayout privacyConfirmLayout;

    /**
     * Found in startBackgroundServices and given to the slot-32 ad on every onResume.
     */
    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        ((TextView) findViewById(R.id.app_version)).setText(AppHelper.getVersionName());
        // An exception while building the location or logging is printed and ignored; if the
        // LocationInfoBean constructor throws, locationInfo stays null.
        try {
            locationInfo = new LocationInfoBean(this);
            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(this, PrefKeys.EVENT_SPLASH_SHOW, map);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reuses the new-intent parsing so that the first launch and later deliveries fill action
        // and targetClassName the same way.
        onNewIntent(getIntent());

        // A recreated instance finds the marker written by onSaveInstanceState and navigates at
        // once. Every path of navigateNext calls finish(), so the later 3 s step skips itself on
        // isFinishing, and onDestroy clears any pending messages.
        if (savedInstanceState != null) {
            String backCheck = savedInstanceState.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(backCheck) && backCheck.equals(StringDecoder.decode(""))) {
                navigateNext();
            }
        }

        privacyConfirmLayout = (LinearLayout) findViewById(R.id.ll_private_policy_confirm);
        // The privacy-policy confirmation block is always hidden here.
        privacyConfirmLayout.setVisibility(View.GONE);

        try {
            // Starts the services, preloads the ads and begins the handler loop; an exception is
            // printed rather than thrown.
            startBackgroundServices("", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 延迟跳转 */
    private void scheduleNavigation(String from) {
        // Runs 3000 ms after the keyguard is found unlocked, and does nothing if the activity is
        // already finishing. An intent with an action goes straight to navigateNext. A plain start
        // asks TapGgService to show the slot-10 ad and navigates from its dismiss listener, or
        // navigates at once when showAd returns false.
        navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (action != null) {
                        navigateNext(); // 直接通过
                    } else {
                        // 展示AD，关闭后跳转
                        if (!TapGgService.showAd(10, getApplicationContext(),
                                new AdManager.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        navigateNext();
                                    }
                                })) {
                            navigateNext(); // 跳转
                        }
                    }

                }
            }
        }, 3000L);
    }

    /**
     * Drives the wait loop. handleMessage ignores msg.what, so the initial START_PROCESS_WHAT
     * message and the 200 ms re-checks sent with what 1 are handled alike.
     */
    private Handler navigationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            long currentTime = System.currentTimeMillis();

            // 超过1分钟处理下一步
            if (startTime != 0 && (currentTime - startTime) > 60 * 1000) {
                // Timeout example: with startTime T, a check at T+60,200 ms gives 60,200 > 60,000,
                // so pending messages are dropped and navigation happens without waiting for
                // unlock or showing the ad.
                navigationHandler.removeCallbacksAndMessages(null);
                navigateNext();
                return;
            }

            // While the device is locked, the handler re-posts itself every 200 ms. The first
            // unlocked check clears the queue before scheduling, so exactly one delayed navigation
            // is pending. For example, an unlock seen at T+1,000 ms leads to the runnable at about
            // T+4,000 ms.
            boolean isPhoneLocked = LockStateChecker.isKeyguardLocked(getApplicationContext());
            if (isPhoneLocked) {// 锁屏状态
                // 延迟0.2秒再检测
                navigationHandler.sendEmptyMessageDelayed(1, 200);
            } else {
                navigationHandler.removeCallbacksAndMessages(null);
                // 处理逻辑
                scheduleNavigation(StringDecoder.decode(""));
            }
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending checks and the delayed navigation so that none runs against a destroyed
        // activity.
        navigationHandler.removeCallbacksAndMessages(null);
        try {
            // Releases slot 10 first; slot 32 is released in finally, so it is freed even when
            // releasing slot 10 throws.
            TapGgService.releaseAd(10);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            TapGgService.releaseAd(32);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls read this newest intent, including the string
        // extra forwarded in navigateNext.
        setIntent(intent);

        // Both values are re-read on each delivery, so a missing extra resets the field to null.
        action = getIntent().getStringExtra(StringDecoder.decode(""));
        targetClassName = getIntent().getStringExtra(StringDecoder.decode(""));


        // For this one action the current time is saved to SettingsStore as the launch time.
        if (StringDecoder.decode("").equals(action)) {
            SettingsStore.saveLaunchTime(getApplicationContext(),
                    System.currentTimeMillis());
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes false under a decoded key in PREFS_NAME on the first pause of this instance; each
        // new instance writes it again.
        if (firstLaunch) {
            AppHelper.putPreference(this,PrefKeys.PREFS_NAME,
                    StringDecoder.decode(""), false);
            firstLaunch = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // adContainer was found in startBackgroundServices during onCreate, which runs before
            // the first onResume; an exception here is printed and also skips sendScreenView.
            TapGgService.showAdInto(32, adContainer);
            AApplication.instance.sendScreenView(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理跳转
     */
    private void navigateNext() {

        // Dispatches on action first, then on targetClassName. Each path starts one activity and
        // finishes the splash. In the first two groups, a matched target logs its own event with
        // the location. In all three groups, an unmatched target falls back to a plain
        // MainActivity start with no event.
        if (StringDecoder.decode("").equals(action)) {
            // Only this target clears the task with NEW_TASK | CLEAR_TASK; the others use NEW_TASK
            // | SINGLE_TOP.
            if (MainActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_MAIN, map);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (TapPhBooActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_PHONE_BOOST, map);
                Intent intent = new Intent(this, TapPhBooActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // EXTRA_QUICK is true in this group and false for the same targets in the next
                // group, which also reports the DEFERRED events instead of the QUICK ones.
                intent.putExtra(PrefKeys.EXTRA_QUICK, true);
                startActivity(intent);
                this.finish();
            } else if (TapJunkCActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_JUNK, map);
                Intent intent = new Intent(this, TapJunkCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_QUICK, true);
                startActivity(intent);
                this.finish();
            } else if (UserApActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_APP_MANAGER, map);
                Intent intent = new Intent(this, UserApActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (TapSetPasswActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_APP_LOCK, map);
                Intent intent = new Intent(this, TapSetPasswActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (TapPasswVerifyActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_APP_LOCK, map);
                Intent intent = new Intent(this, TapPasswVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (MainActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_QUICK_MAIN_TOP, map);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else {
                // 异常
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        } else if (StringDecoder.decode("").equals(action)) {
            // Same targets as the group above, reported with the deferred events.
            if (TapPhBooActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_DEFERRED_PHONE_BOOST, map);
                Intent intent = new Intent(this, TapPhBooActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_QUICK, false);
                startActivity(intent);
                this.finish();
            } else if (TapJunkCActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_DEFERRED_JUNK, map);
                Intent intent = new Intent(this, TapJunkCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_QUICK, false);
                startActivity(intent);
                this.finish();
            } else if (UserApActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_DEFERRED_APP_MANAGER, map);
                Intent intent = new Intent(this, UserApActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (TapSetPasswActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_DEFERRED_APP_LOCK, map);
                Intent intent = new Intent(this, TapSetPasswActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (TapPasswVerifyActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_DEFERRED_APP_LOCK, map);
                Intent intent = new Intent(this, TapPasswVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else if (MainActivity.class.getSimpleName().equals(targetClassName)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, PrefKeys.EVENT_DEFERRED_MAIN, map);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                this.finish();
            } else {
                // 异常
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        } else if (StringDecoder.decode("").equals(action)) {
            // This group logs no events. It passes fixed extras and EXTRA_QUICK true. For the
            // unlock-end and quick-finish screens it also passes a string copied from the incoming
            // intent.
            if (TapUnLockEndActivity.class.getSimpleName().equals(targetClassName)
                    ) {
                Intent intent = new Intent(this, TapUnLockEndActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_QUICK, true);
                intent.putExtra(StringDecoder.decode(""),
                        getIntent().getStringExtra(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), 9);
                startActivity(intent);
                this.finish();
            } else if (MAppCleFiAc.class.getSimpleName().equals(targetClassName)) {

                Intent intent = new Intent(this, MAppCleFiAc.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_QUICK, true);
                intent.putExtra(StringDecoder.decode(""), 8);
                startActivity(intent);
                this.finish();
            } else if (QuickFinishActivity.class.getSimpleName().equals(targetClassName)) {

                Intent intent = new Intent(this, QuickFinishActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""),
                        getIntent().getStringExtra(StringDecoder.decode("")));
                intent.putExtra(PrefKeys.EXTRA_QUICK, true);
                startActivity(intent);
                this.finish();

            } else {
                // 异常
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        } else if ("".equals(action))// 异常
        {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else
        {
            // Any other action, including null from a plain launcher start, is logged as a normal
            // start and opens MainActivity; a plain start reaches here after its ad is dismissed.
            Map<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(this, PrefKeys.EVENT_SPLASH_NORMAL_START, map);
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marker that onCreate looks for to tell a recreated instance from a fresh one.
        outState.putString(StringDecoder.decode(""), StringDecoder.decode(""));
    }



    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts TapSupportService and TapLocalService, preloads ad slots 10 and 32, and creates the
     * shortcut once when AdSwitchChecker reports it enabled.
     */
    private void startBackgroundServices(String from, int from2) {
        // 支持服务
        Intent intent = new Intent(this, TapSupportService.class);
        startService(intent);

        Intent localServiceIntent = new Intent(this, TapLocalService.class);
        startService(localServiceIntent);

        // 预加载广告
        TapGgService.loadAd(10);
        TapGgService.loadAd(32);
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);

        boolean isShortcutOn = AdSwitchChecker.isShortcutEnabled(this);
        if (isShortcutOn) {
            AppHelper.createShortcutOnce(this);
        }
        // startTime must be set before the first message is sent, since the handler measures its
        // 60 s limit from it.
        startTime = System.currentTimeMillis();// 设置启动时间
        navigationHandler.sendEmptyMessage(START_PROCESS_WHAT);// 开始处理

    }

    /**
     * Used only as the what of the first message; handleMessage does not read it.
     */
    private static final int START_PROCESS_WHAT = 200;
}
