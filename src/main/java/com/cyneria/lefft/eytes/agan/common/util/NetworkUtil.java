/*
 * Decides whether a clean should run, each check first waiting out a random number of minutes
 * since a stored timestamp. shouldCleanByUsage then looks at combined storage, and
 * shouldCleanByIdle looks at memory use. Both return false while their interval has not yet
 * passed.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;

import java.util.Random;

import tap.ads.StorageStats;

public class NetworkUtil {

    private static long randomIntervalMs() {
        // nextInt(15) gives 0 to 14 and % 6 maps it to 0 to 5, so the wait is 10 to 15 minutes. A
        // draw of 13 gives 11 minutes, which is 660000 ms.
        return (new Random().nextInt(15) % 6 + 10) * 60 * 1000;
    }


    public static boolean shouldCleanByUsage(Context context) {
        boolean usage = true;

        long saveTime = AppHelper.getLongPref(context);

        long current = System.currentTimeMillis();

        if (current - saveTime < randomIntervalMs()) {
            return false;
        }

        StorageStats storageStats = DeviceStorage.getExternalStorageStats();
        StorageStats internalStorageStats = DeviceStorage.getInternalStorageStats(context);
        long available = 0, total = 0;
        if (storageStats != null) {
            // External and internal storage are added together when external stats exist;
            // otherwise internal storage is used alone.
            available = storageStats.available + internalStorageStats.available;
            total = storageStats.total + internalStorageStats.total;
        }else {
            available = internalStorageStats.available;
            total = internalStorageStats.total;
        }
        // percent is the free share. With 100 GB total and 30 GB free, 70 percent is used, so
        // percent is 30 and usage stays true. With more than 50 percent free, usage becomes false.
        int percent = 100 - Long.valueOf(((total - available) * 100) / total).intValue();

        if (percent > 50) {
            usage = false;
        }

        return usage;
    }

    private static long randomShortIntervalMs() {
        // Draws 0 to 9 and maps it to 0 to 5, giving a wait of 5 to 10 minutes.
        return (new Random().nextInt(10) % 6 + 5) * 60 * 1000;
    }

    public static boolean shouldCleanByIdle(Context context) {
        boolean idle = false;

        long saveTime = AppHelper.getSavedTimestamp(context);
        long current = System.currentTimeMillis();

        if (current - saveTime < randomShortIntervalMs()) {
            return idle;
        }

        long available = DeviceStorage.getAvailableMemory(context);
        long total = DeviceStorage.getTotalMemory(context);

        // This is used memory as a percentage. With 4 GB total and 1 GB available it is 75, which
        // reaches 60, so the method returns true.
        long percent = Long.valueOf(((total - available) * 100) / total);
        if (percent >= 60) {
            idle = true;
        }
        return idle;
    }


}
