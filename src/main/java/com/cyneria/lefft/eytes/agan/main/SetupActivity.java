/*
 * Settings screen that shows stored switch values as on/off images, flips them on tap, and writes
 * each change back through SettingsStore. initViews reads every stored value once during onCreate.
 * It also uses AdSwitchChecker states to decide which switch rows are visible at all. After that,
 * onClick owns the in-memory flags and keeps image, field and stored value in step. A static
 * reference to the live instance, set in onCreate and cleared in onDestroy, lets the static
 * setNotificationEnabled update the notification switch from outside while also broadcasting the
 * change on EventBus. The screen-show and power-toggle events are reported to MobclickAgent with
 * the location from LocationInfoBean.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tap.ads.SettingsStore;
import tap.ads.StringDecoder;
import tap.ads.NotifyEvent;
import tap.ads.FloatPermissionHelper;

public class SetupActivity extends TrackedActivity implements View.OnClickListener {


    /**
     * Screen name passed to the MobclickAgent page start/end calls and to sendScreenView.
     */
    private String tag = SetupActivity.class.getSimpleName();
    /**
     * Holds the last instance that ran onCreate; onDestroy of any instance sets it back to null.
     */
    private static SetupActivity instance;
    private RelativeLayout markLayout;

    private ImageView shortcutSwitch;
    private ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView powerSwitch;
    private ImageView appCleanSwitch;

    /**
     * In-memory switch states; initViews overwrites these defaults with stored values and onClick
     * flips them before writing back, so each must match the image currently shown.
     */
    private boolean powerOn = false;
    private boolean notificationOn = true;
    private boolean unlockOn = false;// 默认不呼出锁屏开关
    private boolean shortcutOn = false;// 默认不呼出快捷方式开关

    private TextView versionText;// 放version的text

    /**
     * Created in onCreate before initViews, which reads it at its end for the analytics event.
     */
    private LocationInfoBean locationInfo;

    /**
     * Binds the views, then picks switch_on or switch_off for each switch from its stored value.
     * The app-clean image is chosen from AdSwitchChecker.isApkCleanEnabled, while its tap handler
     * reads SettingsStore.isAppCleanEnabled.
     */
    private void initViews() {

        findViewById(R.id.ll_title).setOnClickListener(this);
        markLayout = findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);

        powerSwitch = findViewById(R.id.img_off_on);
        powerSwitch.setOnClickListener(this);

        unlockSwitch = findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        appCleanSwitch = findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        versionText = findViewById(R.id.tv_version);
        versionText.setText(AppHelper.getVersionName());

        // Power state comes from SettingsStore; this field is what onClick later flips.
        powerOn = SettingsStore.isPowerEnabled(this);
        if (powerOn) {
            powerSwitch.setImageResource(R.drawable.switch_on);
        } else {
            powerSwitch.setImageResource(R.drawable.switch_off);
        }




        notificationSwitch = findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = SettingsStore.isNotificationEnabled(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }


        shortcutSwitch = findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = SettingsStore.isShortcutEnabled(this);
        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }


        // Unlike the other switches, the app-clean state is not kept in a field; onClick re-reads
        // it from SettingsStore on every tap.
        if (AdSwitchChecker.isApkCleanEnabled(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockOn = SettingsStore.isUnlockEnabled(this);
        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // 状态为2时显示对应的开关行
        if (AdSwitchChecker.getNotificationState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_notification_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_notification_on_off)).setVisibility(View.GONE);
        }

        // Each row here is shown only when its AdSwitchChecker state equals 2; any other value
        // hides the row with GONE, so its switch, though bound above, cannot be tapped.
        if (AdSwitchChecker.getUnlockState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_unlock_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_unlock_on_off)).setVisibility(View.GONE);
        }


        if (AdSwitchChecker.getShortcutState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_short_cut_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_short_cut_on_off)).setVisibility(View.GONE);
        }

        if (AdSwitchChecker.getBoostChargeState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_boost_charge_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_boost_charge_on_off)).setVisibility(View.GONE);
        }

        if (AdSwitchChecker.getApkCleanState(this) == 2) {
            ((RelativeLayout) findViewById(R.id.rl_apk_clean_on_off)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_apk_clean_on_off)).setVisibility(View.GONE);
        }
        // Reports the screen shown, keyed with the location or its default; it runs last, so an
        // exception in any earlier step of initViews skips it.
        Map<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_SETTING_SHOW, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must be set before anything calls setNotificationEnabled and expects this screen's image
        // to change.
        instance = this;

        // Created before initViews because initViews ends with an analytics event that reads it.
        locationInfo = new LocationInfoBean(this);

        // Any exception from binding is printed and swallowed, so the screen still opens; the
        // steps after the failing one simply do not run.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AApplication.instance.sendScreenView(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops setNotificationEnabled from touching this destroyed
        // activity's views.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        /** Umeng */
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** Umeng */
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(tag);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Can be called from any context. When a live, non-finishing instance exists, it updates that
     * instance's flag and image. In every case it then posts a NotifyEvent carrying the new state
     * on the default EventBus and stores the value. The event is posted before SettingsStore holds
     * the new value.
     */
    public static final void setNotificationEnabled(Context context, boolean enabled) {
        if (instance != null && !instance.isFinishing()) {
            instance.notificationOn = enabled;
            ImageView switchImage = (ImageView) instance.findViewById(R.id.img_notification_off_on);
            if (enabled) {
                switchImage.setImageResource(R.drawable.switch_on);
            } else {
                switchImage.setImageResource(R.drawable.switch_off);
            }
        }
        NotifyEvent notifyEvent = new NotifyEvent();
        notifyEvent.setEnabled(enabled);
        EventBus.getDefault().post(notifyEvent);
        SettingsStore.setNotificationEnabled(context, enabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                finish();
                break;
            case R.id.rl_mark:
                try {
                    // Tries an intent with an explicit class name first; if starting it throws,
                    // the catch retries with the same action and URI but no class name, leaving
                    // the choice of handler to the system.
                    Intent intent = new Intent(StringDecoder.decode(""), AppHelper.parseUri(getApplicationContext().getPackageName()));
                    intent.setClassName(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    Intent intent = new Intent(StringDecoder.decode(""),
                            AppHelper.parseUri(getApplicationContext().getPackageName()));
                    startActivity(intent);
                }

                break;
            case R.id.img_off_on:
                // Turning power on also calls FloatPermissionHelper.ensureOverlayPermission;
                // turning it off only stores false.
                powerOn = !powerOn;
                if (powerOn)
                {
                    powerSwitch.setImageResource(R.drawable.switch_on);
                    SettingsStore.setPowerEnabled(this, true);
                    FloatPermissionHelper.getInstance().ensureOverlayPermission(this);
                } else {
                    powerSwitch.setImageResource(R.drawable.switch_off);
                    SettingsStore.setPowerEnabled(this, false);
                }
                // Reports the toggle with the location and the new state as text, e.g. "true"
                // right after switching on.
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                map.put(StringDecoder.decode(""), String.valueOf(powerOn));
                MobclickAgent.onEvent(this, PrefKeys.EVENT_SETTING_POWER_SWITCH, map);
                break;

            case R.id.img_unlock_off_on:
                // 锁屏开关
                unlockOn = !unlockOn;
                // The image follows the new flag first, then the flag is persisted.
                if (unlockOn)
                {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }
                SettingsStore.setUnlockEnabled(this, unlockOn);
                break;

            case R.id.img_short_off_on:
                // 添加快捷方式开关
                shortcutOn = !shortcutOn;
                // On calls createShortcutOnce and off calls removeQuickShortcut; the stored flag
                // is written after either call.
                if (shortcutOn)
                {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppHelper.createShortcutOnce(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppHelper.removeQuickShortcut(this);
                }
                SettingsStore.setShortcutEnabled(this, shortcutOn);
                break;
            case R.id.img_notification_off_on:
                // 顶部通知开关
                notificationOn = !notificationOn;
                // The field is already flipped here, and setNotificationEnabled assigns the same
                // value again when this is the live instance, so the two stay equal.
                setNotificationEnabled(this, notificationOn);
                break;
            case R.id.f1_appclean_img_off_on:
                // Flips the stored value rather than a field: stored false gives true here, shows
                // switch_on and stores true.
                boolean enableAppClean = !SettingsStore.isAppCleanEnabled(getApplicationContext());
                if (enableAppClean) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }
                SettingsStore.setAppCleanEnabled(this, enableAppClean);
                break;
        }
    }
}
