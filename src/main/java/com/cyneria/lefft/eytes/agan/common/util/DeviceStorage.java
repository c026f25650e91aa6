/*
 * Reads device memory and storage sizes: available RAM from ActivityManager, total RAM from the
 * first line of a decoded file path, and storage totals from StatFs block counts multiplied by
 * block size.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import tap.ads.StorageStats;
import tap.ads.StringDecoder;

public class DeviceStorage {
    public static long getAvailableMemory(Context context) {
        ActivityManager ac = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ac.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Returns null unless external storage is both removable and mounted, or if StatFs rejects the
     * path. Example: 1,000,000 blocks of 4096 bytes gives total 4,096,000,000.
     */
    public static StorageStats getExternalStorageStats() {
        if (Environment.isExternalStorageRemovable() &&
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File path = Environment.getExternalStorageDirectory();
            try {
                StatFs stats = new StatFs(path.getPath());
                long blockCount = stats.getBlockCount();
                long blockSize = stats.getBlockSize();
                long availableBlocks = stats.getAvailableBlocks();
                long freeBlocks = stats.getFreeBlocks();


                StorageStats ss = new StorageStats();
                ss.total = blockCount * blockSize;
                ss.available = availableBlocks * blockSize;
                return ss;
            } catch (IllegalArgumentException e) {
            }
        }
        return null;
    }

    /**
     * Takes the second whitespace-separated field of the file's first line as kilobytes. Example:
     * a first line "name 4000 unit" gives 4000 × 1024 = 4,096,000 bytes. Any failure, including a
     * missing field or a non-integer value, returns 0.
     */
    public static long getTotalMemory(Context context) {
        String filePath = StringDecoder.decode("");
        String line = "";

        long totalKb = 0;

        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            line = bufferedReader.readLine();

            // the second whitespace-separated field of the first line, in kilobytes
            String[] fields = line.split("\\s+");

            totalKb = Integer.valueOf(fields[1]).intValue();

            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // totalKb is a long, so the multiplication is done in long arithmetic.
        return totalKb * 1024;
    }

    /**
     * Unlike the external variant, there is no try block here, so a StatFs exception reaches the
     * caller.
     */
    public static StorageStats getInternalStorageStats(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stats = new StatFs(path.getPath());
        long blockSize = stats.getBlockSize();
        long blockCount = stats.getBlockCount();
        long availableBlocks = stats.getAvailableBlocks();

        StorageStats ss = new StorageStats();
        ss.total = blockCount * blockSize;
        ss.available = availableBlocks * blockSize;
        return ss;
    }
}
