/*
 * Works out a temperature reading in whole degrees from text files, trying the saved path first,
 * then two directory scans, then a fixed list of paths. getBatteryTemp drives the search.
 * findTempFromSysfs and findTempFromList read candidate files through readFile and skip any path
 * that isAlreadyTried finds in the preferences. On success they store the chosen path both in the
 * static AApplication.tempFilePath and in preferences, so later calls try it first. Raw readings
 * are divided by 10 until they are at most 100, and on every route except the directory scan they
 * are also doubled while small. Anything outside 0 to 124 becomes 0.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyneria.lefft.eytes.agan.main.AApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import tap.ads.StringDecoder;

public final class TempUtil {
    public static int getBatteryTemp(Context context) {
        // The saved path is reloaded from preferences on every call, overwriting any static value
        // another call has set.
        AApplication.tempFilePath = getPrefs(context).getString(StringDecoder.decode(""), "");
        int curr = 0;
        if (!TextUtils.isEmpty(AApplication.tempFilePath) && isNumeric(readFile(AApplication.tempFilePath).trim())) {
            int temp = Integer.parseInt(readFile(AApplication.tempFilePath).trim());
            // 规整读数的数量级
            while (temp > 100) {
                temp /= 10;
            }
            while (temp > 0 && temp <= 19) {
                temp <<= 1;
            }
            if (temp > 0) {
                curr = temp;
            }
        }
        // A nonpositive reading, or a missing or non-numeric saved file, falls through to the
        // searches. The two scans return their value directly and skip the final range check.
        if (curr <= 0) {
            int firstSysfsTemp = findTempFromSysfs(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
            if (firstSysfsTemp > 0) {
                return firstSysfsTemp;
            }
            int secondSysfsTemp = findTempFromSysfs(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
            if (secondSysfsTemp > 0) {
                return secondSysfsTemp;
            }

            ArrayList<String> paths = new ArrayList<>();
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));

            // With no saved path, the fixed list is scanned. Otherwise the saved file is read
            // again: the list scan runs only when the file is numeric but not positive after
            // scaling, and a non-numeric file leaves curr at 0.
            if (TextUtils.isEmpty(AApplication.tempFilePath)) {
                curr = findTempFromList(paths, context);
            } else {
                if (!isNumeric(readFile(AApplication.tempFilePath).trim())) {
                } else {
                    int savedTemp = Integer.parseInt(readFile(AApplication.tempFilePath).trim());
                    while (savedTemp > 100) {
                        savedTemp /= 10;
                    }
                    while (savedTemp > 0 && savedTemp <= 20) {
                        savedTemp *= 2;
                    }
                    if (savedTemp > 0) {
                        curr = savedTemp;
                    } else {
                        curr = findTempFromList(paths, context);
                    }
                }
            }
        }
        // Readings of 125 or more, or below 0, return 0, so callers see 0 as no reading.
        if (curr >= 0 && curr < 125) {
            return curr;
        }
        return 0;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Walks the children of path in name order and, for each directory whose name starts with
     * prefix, reads its typeName file. The first sensor whose type is not in the skip list and
     * whose tempName file holds a positive number wins. Here readings are only divided down to at
     * most 100, with no doubling, so 7 returns 7. Any exception, including a null child list
     * reaching Arrays.sort, ends the scan with 0.
     */
    private static int findTempFromSysfs(String path, String prefix, String typeName, String tempName, Context context) {
        try {
            File dumpDir = new File(path);
            if (dumpDir.exists()) {
                File[] files = dumpDir.listFiles();
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isDirectory() && file.getName().startsWith(prefix)) {
                        File typeFile = new File(file.getAbsolutePath() + File.separator + typeName);
                        if (typeFile.exists()) {
                            // readFile appends a newline to each line, which is why the listed
                            // type names end in a newline.
                            String tempname = readFile(typeFile.getAbsolutePath());
                            // 跳过列出的传感器类型
                            if (tempname.equalsIgnoreCase("battery\n") || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("ti-charger\n")
                                    || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("")
                                    || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("mtktsbattery\n")
                                    || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("GPU-therm\n")
                                    || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("Tboard-therm\n")
                                    || tempname.equalsIgnoreCase("Tboard_tegra\n") || tempname.equalsIgnoreCase("Tdiode_tegra\n") || tempname.equalsIgnoreCase("")
                                    || tempname.equalsIgnoreCase("") || tempname.startsWith(StringDecoder.decode("")) || tempname.equalsIgnoreCase("pa_therm\n")
                                    || tempname.equalsIgnoreCase("") || tempname.equalsIgnoreCase("") || tempname.contains(StringDecoder.decode("")) ||
                                    tempname.contains(StringDecoder.decode(""))) {
                            } else {
                                File tempFile = new File(file.getAbsolutePath() + File.separator + tempName);
                                // Paths that already appear as a value in the preferences read by
                                // getSharedPrefs are passed over.
                                if (tempFile.exists() && !isAlreadyTried(tempFile.getAbsolutePath(), context)) {
                                    String reading = readFile(tempFile.getAbsolutePath());
                                    if (isNumeric(reading.trim())) {
                                        int value = Integer.parseInt(reading.trim());
                                        if (value > 0) {
                                            int i = Integer.parseInt(reading.trim());
                                            while (i > 100) {
                                                i /= 10;
                                            }
                                            AApplication.tempFilePath = tempFile.getAbsolutePath();
                                            // commit writes synchronously, so the chosen path is
                                            // stored before the value is returned.
                                            getPrefs(context).edit().putString(StringDecoder.decode(""), AApplication.tempFilePath).commit();
                                            return i;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }
    /**
     * Returns the file's text with each line followed by a newline, or an empty string when the
     * file is absent. An IOException returns whatever was read before it, so callers trim before
     * parsing.
     */
    public static String readFile(String path) {
        StringBuffer sb = new StringBuffer();
        File file = new File(path);
        if (!file.exists()) {
            return sb.toString();
        }
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            while (true) {
                String temp = br.readLine();
                if (temp == null) {
                    br.close();
                    break;
                }
                sb.append(temp + "\n");
            }
        } catch (IOException ie) {
        }
        return sb.toString();
    }

    /**
     * Takes the first path, in list order, that is not already tried and holds a positive number.
     * That number is divided down to at most 100 and doubled while it is at most 20, so 5 becomes
     * 10, then 20, then 40. Returns 0 when no path qualifies.
     */
    private static int findTempFromList(ArrayList<String> paths, Context context) {
        int curr = 0;
        for (String tempFilePath : paths) {
            if (isAlreadyTried(tempFilePath, context)) {
            } else {
                String reading = readFile(tempFilePath);
                if (isNumeric(reading.trim())) {
                    int i = Integer.parseInt(reading.trim());
                    if (i > 0) {
                        i = Integer.parseInt(reading.trim());
                        while (i > 100) {
                            i /= 10;
                        }
                        int temp = i;
                        while (temp <= 20) {
                            temp *= 2;
                        }
                        AApplication.tempFilePath = tempFilePath;
                        getPrefs(context).edit().putString(StringDecoder.decode(""), AApplication.tempFilePath).commit();
                        curr = temp;
                        break;
                    }
                }
            }
        }
        return curr;
    }
    /**
     * True when any value stored in the getSharedPrefs file equals path. Keys are not checked, so
     * a path stored under any key counts.
     */
    private static boolean isAlreadyTried(String path, Context context) {
        SharedPreferences prefs = getSharedPrefs(context);
        Map<String, ?> allEntries = prefs.getAll();
        if (allEntries == null) {
            return false;
        }
        if (allEntries.containsValue(path)) {
            return true;
        }
        return false;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        // Mode 0 is the same as Context.MODE_PRIVATE.
        return context.getSharedPreferences(StringDecoder.decode(""), 0);
    }

    public static final boolean isNumeric(String str) {
        // Null or empty input returns false without the pattern being applied.
        if (!TextUtils.isEmpty(str)) {
            return str.matches(StringDecoder.decode(""));
        }
        return false;
    }
}
