/*
 * Reads memory figures in bytes: total memory from the first line of a file, available memory from
 * ActivityManager, and a process's proportional set size from its memory info. The three static
 * methods are independent and keep no state.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

import tap.ads.StringDecoder;

public class MemoryUtil {
    public static long getTotalMemory() {
        long total = 0;
        try (FileReader fileReader = new FileReader(StringDecoder.decode(""));
             BufferedReader reader = new BufferedReader(fileReader, 8192)) {
            // The first line is split into fields, and the second field is parsed and multiplied
            // by 1024. Any exception leaves total at 0, so callers get 0 rather than an error.
            total = Long.parseLong(reader.readLine().split("")[1]) * 1024;
            reader.close();
            fileReader.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return total;
    }


    public static long getAvailableMemory(final Context context) {
        final ActivityManager activityManager = ((ActivityManager) context.getSystemService(StringDecoder.decode("")));
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }


    public static long getProcessPss(Context context, int pid) {
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(StringDecoder.decode("")));
        android.os.Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
        android.os.Debug.MemoryInfo memoryInfo = null;
        // getTotalPss is in kilobytes, so 1500 kB returns 1536000 bytes. A null or empty result
        // array returns 0.
        if (memoryInfos != null && memoryInfos.length > 0) {
            memoryInfo = memoryInfos[0];
            return memoryInfo.getTotalPss() * 1024;
        }
        return 0;
    }
}
