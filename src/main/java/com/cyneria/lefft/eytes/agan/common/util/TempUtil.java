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
        if (curr <= 0) {
            int curr_sys_1 = findTempFromSysfs(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
            if (curr_sys_1 > 0) {
                return curr_sys_1;
            }
            int curr_sys_2 = findTempFromSysfs(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
            if (curr_sys_2 > 0) {
                return curr_sys_2;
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

            if (TextUtils.isEmpty(AApplication.tempFilePath)) {
                int curr_list = findTempFromList(paths, context);
                curr = curr_list;
            } else {
                if (!isNumeric(readFile(AApplication.tempFilePath).trim())) {
                } else {
                    int curr_file_temp = Integer.parseInt(readFile(AApplication.tempFilePath).trim());
                    while (curr_file_temp > 100) {
                        curr_file_temp /= 10;
                    }
                    while (curr_file_temp > 0 && curr_file_temp <= 20) {
                        curr_file_temp *= 2;
                    }
                    if (curr_file_temp > 0) {
                        curr = curr_file_temp;
                    } else {
                        int curr_list = findTempFromList(paths, context);
                        curr = curr_list;
                    }
                }
            }
        }
        if (curr >= 0 && curr < 125) {
            return curr;
        }
        return 0;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    private static int findTempFromSysfs(String path, String prefix, String typeName, String tempName, Context context) {
        try {
            File dumpDir = new File(path);
            if (dumpDir.exists()) {
                File[] files = dumpDir.listFiles();
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isDirectory() && file.getName().startsWith(prefix)) {
                        File curr_sys = new File(file.getAbsolutePath() + File.separator + typeName);
                        if (curr_sys.exists()) {
                            String tempname = readFile(curr_sys.getAbsolutePath());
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
                                if (tempFile.exists() && !isAlreadyTried(tempFile.getAbsolutePath(), context)) {
                                    String curr = readFile(tempFile.getAbsolutePath());
                                    if (isNumeric(curr.trim())) {
                                        int i1 = Integer.parseInt(curr.trim());
                                        if (i1 > 0) {
                                            int i = Integer.parseInt(curr.trim());
                                            while (i > 100) {
                                                i /= 10;
                                            }
                                            AApplication.tempFilePath = tempFile.getAbsolutePath();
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
    public static String readFile(String f) {
        StringBuffer sb = new StringBuffer();
        File file = new File(f);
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

    private static int findTempFromList(ArrayList<String> paths, Context context) {
        int curr = 0;
        for (String tempFilePath : paths) {
            if (isAlreadyTried(tempFilePath, context)) {
            } else {
                String curr_1 = readFile(tempFilePath);
                if (isNumeric(curr_1.trim())) {
                    int i = Integer.parseInt(curr_1.trim());
                    if (i > 0) {
                        i = Integer.parseInt(curr_1.trim());
                        while (i > 100) {
                            i /= 10;
                        }
                        int i2 = i;
                        while (i2 <= 20) {
                            i2 *= 2;
                        }
                        AApplication.tempFilePath = tempFilePath;
                        getPrefs(context).edit().putString(StringDecoder.decode(""), AApplication.tempFilePath).commit();
                        curr = i2;
                        break;
                    }
                }
            }
        }
        return curr;
    }
    private static boolean isAlreadyTried(String processName, Context context) {
        SharedPreferences prefs = getSharedPrefs(context);
        Map<String, ?> allEntries = prefs.getAll();
        if (allEntries == null) {
            return false;
        }
        if (allEntries.containsValue(processName)) {
            return true;
        }
        return false;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), 0);
    }

    public static final boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.matches(StringDecoder.decode(""));
        }
        return false;
    }
}
