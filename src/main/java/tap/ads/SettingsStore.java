/*
 * Reads and writes everything in one private SharedPreferences file through small static helpers,
 * each of which fetches the prefs from the given context. Server values are stored as strings and
 * parsed on read. An absent or malformed number therefore becomes 0, and a flag counts as on only
 * for "1" or "true" in any letter case. User switches and local timestamps are stored as native
 * booleans and longs. Every write commits synchronously.
 */
package tap.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the server config (written by ConfigFetcher through saveConfig, kept as text)
 * and the user's switches. The settings screen's setXEnabled/isXEnabled and the isXOn that the
 * feature checks read share one stored value per feature.
 */
public class SettingsStore {
    /**
     * All three key groups below share this one file, so each key string must be distinct from
     * every other.
     */
    private static final String PREFS = "settings_store";

    // server config
    public static final String BOOST_CHARGE_CONFIG = "boost_charge_config";
    public static final String SHORTCUT_CONFIG = "shortcut_config";
    public static final String UNLOCK_CONFIG = "unlock_config";
    public static final String NOTIFICATION_CONFIG = "notification_config";
    public static final String APK_CLEAN_CONFIG = "apk_clean_config";
    public static final String ONE_TIME_AD_CONFIG = "one_time_ad_config";
    public static final String PRIMARY_LIMIT_CONFIG = "primary_limit_config";
    public static final String SECONDARY_LIMIT_CONFIG = "secondary_limit_config";
    public static final String HOME_AD_SWITCH = "home_ad_switch";
    public static final String GG_SERVICE_MODE = "gg_service_mode";
    public static final String WEATHER_ENABLED = "weather_enabled";
    /**
     * Joined with an index to name one server interval per slot, e.g. interval_3.
     */
    public static final String INTERVAL_PREFIX = "interval_";
    public static final String SETTING_ONE = "setting_one";
    public static final String WIFI_LAUNCH_ENABLED = "wifi_launch_enabled";
    public static final String WIFI_LAUNCH_INTERVAL = "wifi_launch_interval";
    public static final String EXIT_AD_ENABLED = "exit_ad_enabled";
    public static final String INTERSTITIAL_CLOSE_DELAY = "interstitial_close_delay";

    // user switches
    private static final String POWER_ENABLED = "power_enabled";
    private static final String SHORTCUT_ENABLED = "shortcut_enabled";
    private static final String UNLOCK_ENABLED = "unlock_enabled";
    private static final String NOTIFICATION_ENABLED = "notification_enabled";
    private static final String APP_CLEAN_ENABLED = "app_clean_enabled";
    private static final String OVERLAY_ENABLED = "overlay_enabled";

    // local state
    private static final String AD_INIT_FLAG = "ad_init_flag";
    private static final String FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String LAUNCH_TIME = "launch_time";
    private static final String UNLOCK_CLEAN_TIME_2 = "unlock_clean_time_2";
    private static final String UNLOCK_CLEAN_TIME_3 = "unlock_clean_time_3";
    private static final String LAST_WIFI_LAUNCH_TIME = "last_wifi_launch_time";
    private static final String SDK_VERSION = "sdk_version";
    private static final String AD_ID = "ad_id";
    /**
     * Joined with a network group number to give one counter key per group, e.g. counter_2.
     */
    private static final String COUNTER_PREFIX = "counter_";

    /**
     * Fetched anew on each call; Android hands back the same SharedPreferences object for the same
     * name within a process, so this stays cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning, so a caller on the main thread waits for the
        // write.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static long getLong(Context context, String key) {
        // An absent key reads as 0, which callers cannot tell apart from a stored 0.
        return prefs(context).getLong(key, 0);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    // ---- server config ----

    public static void saveConfig(Context context, String key, String value) {
        // Takes any key; the public config constants are the names the getters read back. A null
        // value removes the key, which the getters then treat as absent.
        prefs(context).edit().putString(key, value).commit();
    }

    private static String getConfig(Context context, String key) {
        // Null when the server never sent this key; the parsing helpers below turn that into 0 or
        // false.
        return prefs(context).getString(key, null);
    }

    private static long getConfigLong(Context context, String key) {
        String value = getConfig(context, key);
        if (value == null) {
            return 0;
        }
        // The value is trimmed before parsing, so " 15 " gives 15, while "abc" or a number beyond
        // the long range gives 0.
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean getConfigBoolean(Context context, String key) {
        String value = getConfig(context, key);
        // Boolean.parseBoolean is case-insensitive and returns false for null. A missing key
        // therefore needs no extra check, and "0", "yes" or "" all read as false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public static String getBoostChargeConfig(Context context) {
        return getConfig(context, BOOST_CHARGE_CONFIG);
    }

    public static String getShortcutConfig(Context context) {
        return getConfig(context, SHORTCUT_CONFIG);
    }

    public static String getUnlockConfig(Context context) {
        return getConfig(context, UNLOCK_CONFIG);
    }

    public static String getNotificationConfig(Context context) {
        return getConfig(context, NOTIFICATION_CONFIG);
    }

    public static String getApkCleanConfig(Context context) {
        return getConfig(context, APK_CLEAN_CONFIG);
    }

    public static String getOneTimeAdConfig(Context context) {
        return getConfig(context, ONE_TIME_AD_CONFIG);
    }

    public static String getPrimaryLimitConfig(Context context) {
        return getConfig(context, PRIMARY_LIMIT_CONFIG);
    }

    public static String getSecondaryLimitConfig(Context context) {
        return getConfig(context, SECONDARY_LIMIT_CONFIG);
    }

    public static int getHomeAdSwitch(Context context) {
        // The value is read as a long and cast to int, so a missing or unparsable value gives 0.
        return (int) getConfigLong(context, HOME_AD_SWITCH);
    }

    public static int getGgServiceMode(Context context) {
        return (int) getConfigLong(context, GG_SERVICE_MODE);
    }

    public static boolean isWeatherEnabled(Context context) {
        return getConfigBoolean(context, WEATHER_ENABLED);
    }

    /** The server interval at this index, in seconds; 0 when the config has none. */
    public static long getLongByIndex(Context context, int index) {
        // The key is built by joining, e.g. index 2 reads interval_2.
        return getConfigLong(context, INTERVAL_PREFIX + index);
    }

    public static boolean isSettingOne(Context context) {
        return getConfigBoolean(context, SETTING_ONE);
    }

    public static boolean isWifiLaunchEnabled(Context context) {
        return getConfigBoolean(context, WIFI_LAUNCH_ENABLED);
    }

    public static int getWifiLaunchInterval(Context context) {
        // Parsed like the other numeric config values, so a missing value gives 0.
        return (int) getConfigLong(context, WIFI_LAUNCH_INTERVAL);
    }

    public static boolean isExitAdEnabled(Context context) {
        return getConfigBoolean(context, EXIT_AD_ENABLED);
    }

    public static int getInterstitialCloseDelay(Context context) {
        // Parsed the same way; 0 when the server sent nothing.
        return (int) getConfigLong(context, INTERSTITIAL_CLOSE_DELAY);
    }

    // ---- user switches ----

    public static boolean isPowerEnabled(Context context) {
        // Off by default until the user turns it on.
        return getBoolean(context, POWER_ENABLED, false);
    }

    public static void setPowerEnabled(Context context, boolean enabled) {
        putBoolean(context, POWER_ENABLED, enabled);
    }

    public static boolean isBoostChargeOn(Context context) {
        // The boost-charge feature follows the power switch; there is no separate boost-charge
        // key.
        return isPowerEnabled(context);
    }

    public static boolean isShortcutEnabled(Context context) {
        return getBoolean(context, SHORTCUT_ENABLED, false);
    }

    public static void setShortcutEnabled(Context context, boolean enabled) {
        putBoolean(context, SHORTCUT_ENABLED, enabled);
    }

    public static boolean isShortcutOn(Context context) {
        return isShortcutEnabled(context);
    }

    public static boolean isUnlockEnabled(Context context) {
        return getBoolean(context, UNLOCK_ENABLED, false);
    }

    public static void setUnlockEnabled(Context context, boolean enabled) {
        putBoolean(context, UNLOCK_ENABLED, enabled);
    }

    public static boolean isUnlockOn(Context context) {
        return isUnlockEnabled(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Unlike every other switch here, notifications default to on, so a fresh install has them
        // before the user visits settings.
        return getBoolean(context, NOTIFICATION_ENABLED, true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, NOTIFICATION_ENABLED, enabled);
    }

    public static boolean isNotificationToggleOn(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isAppCleanEnabled(Context context) {
        return getBoolean(context, APP_CLEAN_ENABLED, false);
    }

    public static void setAppCleanEnabled(Context context, boolean enabled) {
        putBoolean(context, APP_CLEAN_ENABLED, enabled);
    }

    public static boolean isApkCleanOn(Context context) {
        // The APK-clean feature check reads the app-clean switch.
        return isAppCleanEnabled(context);
    }

    /** The feature tips were applied: the user has let the overlay features in. */
    public static void setTipsApplied(Context context, boolean applied) {
        // Writes the same key that isOverlayEnabled reads, so applying the tips is what turns the
        // overlay on.
        putBoolean(context, OVERLAY_ENABLED, applied);
    }

    public static boolean isOverlayEnabled(Context context) {
        return getBoolean(context, OVERLAY_ENABLED, false);
    }

    // ---- local state ----

    public static void saveAdInitFlag(Context context, boolean flag) {
        putBoolean(context, AD_INIT_FLAG, flag);
    }

    public static long getFirstLaunchTime(Context context) {
        // 0 when no first launch has been recorded yet.
        return getLong(context, FIRST_LAUNCH_TIME);
    }

    public static void saveFirstLaunchTime(Context context, long time) {
        putLong(context, FIRST_LAUNCH_TIME, time);
    }

    public static void saveLaunchTime(Context context, long time) {
        putLong(context, LAUNCH_TIME, time);
    }

    public static void saveLongDefault2(Context context, long time) {
        // Kept under UNLOCK_CLEAN_TIME_2 as a plain long.
        putLong(context, UNLOCK_CLEAN_TIME_2, time);
    }

    public static void saveLongDefault3(Context context, long time) {
        // Kept under UNLOCK_CLEAN_TIME_3 as a plain long.
        putLong(context, UNLOCK_CLEAN_TIME_3, time);
    }

    public static long getLastWifiLaunchTime(Context context) {
        // 0 until setLastWifiLaunchTime is first called.
        return getLong(context, LAST_WIFI_LAUNCH_TIME);
    }

    public static void setLastWifiLaunchTime(Context context, long time) {
        putLong(context, LAST_WIFI_LAUNCH_TIME, time);
    }

    public static void saveStringAv(Context context, String version) {
        // Stored as a string under the sdk_version key.
        prefs(context).edit().putString(SDK_VERSION, version).commit();
    }

    /** The advertising id fetched on an earlier start; fetches it in the background while there is none. */
    public static String getCachedId(final Context context) {
        String id = prefs(context).getString(AD_ID, "");
        // Every call made before a fetch finishes returns "" and starts another AdIdTask.
        if (id.length() == 0) {
            new AdIdTask(context) {
                @Override
                protected void onPostExecute(Object result) {
                    // Runs when the task finishes and stores the result, so later calls return it.
                    // A null result removes the key, leaving it empty so the next call fetches
                    // again.
                    prefs(context).edit().putString(AD_ID, (String) result).commit();
                }
            }.execute(new Void[0]);
        }
        // Returns at once without waiting for the task.
        return id;
    }

    /** Counts one more ad shown from network group n. */
    public static void nextCounter(int n) {
        // Uses Config.appContext instead of a parameter, so that context must be set before any
        // call.
        SharedPreferences p = prefs(Config.appContext);
        // Reads the current count and writes it back plus one. A stored 4 becomes 5, and a group
        // never counted starts from 0, so its first call stores 1.
        p.edit().putInt(COUNTER_PREFIX + n, p.getInt(COUNTER_PREFIX + n, 0) + 1).commit();
    }
}
