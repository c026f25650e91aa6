/*
 * Builds sets of package names: two empty lists and the installed packages flagged as system apps.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PackageScanner {

    // fixed lists of packages never to kill; both are empty
    public static Set<String> getKnownPackages() {
        // Each call returns a new HashSet, so a caller may add to it without affecting other
        // callers.
        return new HashSet<String>();
    }

    public static Set<String> getExcludedPackages() {
        return new HashSet<String>();
    }

    // installed packages that belong to the system image
    public static Set<String> getSystemPackages(Context context) {
        Set<String> packages = new HashSet<String>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            // This is a bit test on FLAG_SYSTEM: updated system apps keep the flag, and
            // user-installed apps lack it.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }
}
