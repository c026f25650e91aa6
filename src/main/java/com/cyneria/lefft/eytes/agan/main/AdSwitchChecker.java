/*
 * Works out the on or off state of several optional features and two ad switches from
 * configuration strings kept by SettingsStore. Each state getter reads one feature's config
 * string, wraps it in a DisplayLimitBean and returns that bean's shownToday field. The matching
 * isXEnabled method maps that state as described below. FinishBaseActivity and TipsDialog treat
 * state 2 together with a toggle that is off as a pending feature tip.
 */
package com.cyneria.lefft.eytes.agan.main;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.ads.internal.bean.DisplayLimitBean;

import tap.ads.SettingsStore;

public class AdSwitchChecker {
    // A state of 0 forces the feature off, 1 forces it on, anything else defers to the user's setting.
    public static boolean isBoostChargeEnabled(Context context) {
        int state = getBoostChargeState(context);
        boolean enabled;
        if (state == 0) {
            enabled = false;
        } else if (state == 1) {
            enabled = true;
        } else {
            enabled = SettingsStore.isBoostChargeOn(context);
        }

        return enabled;
    }

    /**
     * A new bean is built on every call, so the result follows the stored config string as it is
     * at call time; nothing is cached here.
     */
    public static int getBoostChargeState(Context context) {
        String config = SettingsStore.getBoostChargeConfig(context);
        DisplayLimitBean bean = new DisplayLimitBean(config);
        return bean.shownToday;
    }

    public static boolean isShortcutEnabled(Context context) {
        int state = getShortcutState(context);
        boolean enabled;
        if (state == 0) {
            enabled = false;
        } else if (state == 1) {
            enabled = true;
        } else {
            enabled = SettingsStore.isShortcutOn(context);
        }

        return enabled;
    }

    public static int getShortcutState(Context context) {
        String config = SettingsStore.getShortcutConfig(context);
        DisplayLimitBean bean = new DisplayLimitBean(config);
        return bean.shownToday;
    }

    /**
     * Unlock has a state getter but no isUnlockEnabled method here; callers pair it with
     * SettingsStore.isUnlockOn themselves.
     */
    public static int getUnlockState(Context context) {
        String config = SettingsStore.getUnlockConfig(context);
        DisplayLimitBean bean = new DisplayLimitBean(config);
        return bean.shownToday;
    }

    public static boolean isNotificationEnabled(Context context) {
        int state = getNotificationState(context);
        boolean enabled;
        if (state == 0) {
            enabled = false;
        } else if (state == 1) {
            enabled = true;
        } else {
            enabled = SettingsStore.isNotificationToggleOn(context);
        }

        return enabled;
    }

    public static int getNotificationState(Context context) {
        String config = SettingsStore.getNotificationConfig(context);
        DisplayLimitBean bean = new DisplayLimitBean(config);
        return bean.shownToday;
    }

    public static boolean isApkCleanEnabled(Context context) {
        int state = getApkCleanState(context);
        boolean enabled;
        if (state == 0) {
            enabled = false;
        } else if (state == 1) {
            enabled = true;
        } else {
            enabled = SettingsStore.isApkCleanOn(context);
        }

        return enabled;
    }

    public static int getApkCleanState(Context context) {
        String config = SettingsStore.getApkCleanConfig(context);
        DisplayLimitBean bean = new DisplayLimitBean(config);
        return bean.shownToday;
    }

    /**
     * Any non-zero shownToday counts as true, so state 2 reads as shown here, unlike the feature
     * methods where 2 falls back to the user toggle.
     */
    public static boolean isOneTimeAdShown(Context context) {
        String config = SettingsStore.getOneTimeAdConfig(context);
        DisplayLimitBean bean = new DisplayLimitBean(config);
        return bean.shownToday != 0;
    }

    /**
     * Only the exact value 1 turns the home ad on; 0, 2 or any other value reads as off.
     */
    public static boolean isHomeAdEnabled(Context context) {
        return SettingsStore.getHomeAdSwitch(context) == 1;
    }
}
