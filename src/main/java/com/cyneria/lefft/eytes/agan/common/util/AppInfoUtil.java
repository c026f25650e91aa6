/*
 * Label helpers over PackageManager, each giving a fallback value instead of throwing.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppInfoUtil {

    // label of an installed app, "" when it is not installed
    public static String getAppLabel(Context context, String packageName) {
        // The catch takes every exception, not only a missing package, so any failed lookup also
        // yields "".
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (Exception e) {
            return "";
        }
    }

    // label of an APK file, its file name when the archive cannot be read
    public static String getArchiveLabel(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            // For example, an unreadable "/sdcard/app.apk" gives "app.apk".
            return new File(apkPath).getName();
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // loadLabel reads the label from the app's resources, which for an uninstalled archive are
        // found only once both source paths point at the file.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        return appInfo.loadLabel(pm).toString();
    }

    public static String sanitize(String label) {
        // Null becomes "", and surrounding whitespace is cut.
        return label == null ? "" : label.trim();
    }

    // a rule path as the config gives it, for the package it belongs to
    public static String resolvePath(String rawPath, String packageName) {
        return rawPath;
    }
}
