/*
 * Wraps device queries around one application context: storage roots and relative paths, installed
 * app labels, running processes and services, the home app and the foreground app. stripPrefix
 * expects roots in the form getStorageRoots returns them, without a trailing separator. Lookups
 * that find nothing return false or an empty string, not null.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facts about the device the cleaners need: storage roots, installed apps, running processes.
 */
public class SystemInfo {
    private final Context context;

    public SystemInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /** The roots of the mounted external storages, primary first, without a trailing separator. */
    public List<String> getStorageRoots() {
        List<String> roots = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Each entry is this app's directory on one storage volume; an entry is null when its
        // volume is not available, so null entries are skipped along with unmounted ones.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int end = path.indexOf(File.separator + "Android" + File.separator + "data");
            // Cutting at "/Android/data" turns "/storage/ABCD-1234/Android/data/pkg/files" into
            // "/storage/ABCD-1234"; the end > 0 test keeps the whole path when the marker is
            // missing or would leave an empty root.
            String root = end > 0 ? path.substring(0, end) : path;
            // The primary volume usually yields the root already added first, so this check keeps
            // each root once.
            if (!roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The path relative to the root it lies under (starting with a separator), or the path itself. */
    public String stripPrefix(List<String> roots, String path) {
        for (String root : roots) {
            // Matching the root plus a separator stops "/storage/emulated/0" from claiming
            // "/storage/emulated/01/x"; the first matching root wins, and
            // "/storage/emulated/0/DCIM/a.jpg" becomes "/DCIM/a.jpg".
            if (path.startsWith(root + File.separator)) {
                return path.substring(root.length());
            }
        }
        return path;
    }

    /** Package name to lower-case label of every installed app. */
    public Map<String, String> getInstalledAppLabels() {
        PackageManager pm = context.getPackageManager();
        Map<String, String> labels = new HashMap<String, String>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Labels are lower-cased so that callers can compare them without regard to case.
            labels.put(info.packageName, pm.getApplicationLabel(info).toString().toLowerCase());
        }
        return labels;
    }

    public boolean isProcessRunning(String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A match on the process name or on any package loaded into the process counts; a
                // null process list means false.
                if (process.processName.equals(packageName)
                        || (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName))) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isServiceRunning(String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the platform will report.
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service != null && service.service.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** The package of the home screen app, or "" if there is none. */
    public String getDefaultLauncherPackage() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to the activity the home intent would start, or to null when
        // nothing handles it.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return "";
        }
        return info.activityInfo.packageName;
    }

    /** The package of the app in the foreground, or "" if none is known. */
    public String getForegroundPackage() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first foreground process wins; its first package is preferred, and the
                // process name is used when the package list is missing or empty.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName;
                }
            }
        }
        return "";
    }
}
