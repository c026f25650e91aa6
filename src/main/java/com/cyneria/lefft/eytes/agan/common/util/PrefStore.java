/*
 * Stores a counter together with the time it was last written, in private preferences, and tells
 * whether a full day has passed since that write.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boost counter: counted at most once a day.
 */
public class PrefStore {
    private static final String PREFS_NAME = "boost_counter_prefs";
    private static final String KEY_COUNTER = "boost_counter";
    private static final String KEY_COUNTED_AT = "boost_counted_at";
    private static final long PERIOD = 24 * 60 * 60 * 1000L;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isExpired(Context context) {
        // A never-written timestamp reads 0, so the first check is expired; after a write at
        // 10:00, it becomes expired again at 10:00 the next day.
        return System.currentTimeMillis() - getPrefs(context).getLong(KEY_COUNTED_AT, 0L) >= PERIOD;
    }

    public static int getCounter(Context context) {
        return getPrefs(context).getInt(KEY_COUNTER, 0);
    }

    public static void setCounter(Context context, int counter) {
        // Counter and time go in one commit, so any write, even of the same value, restarts the
        // day; keeping the count to once a day depends on callers checking isExpired first.
        getPrefs(context).edit()
                .putInt(KEY_COUNTER, counter)
                .putLong(KEY_COUNTED_AT, System.currentTimeMillis())
                .commit();
    }
}
