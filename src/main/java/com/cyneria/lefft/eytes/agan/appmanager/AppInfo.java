/*
 * Mutable holder for one installed package: UserApActivity.loadApps fills it and AppAdapter reads
 * the icon, name, size, package name and storage flag to render a row.
 */
package com.cyneria.lefft.eytes.agan.appmanager;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    /**
     * Bytes summed from cache, code and data sizes. It stays 0 until the asynchronous stats
     * callback sets it while synchronized on this object.
     */
    private long size;
    private String name;
    private String packageName;
    private String versionName;
    private boolean userApp;
    private int uid;
    private boolean externalStorage;

    public AppInfo() {
    }

    public long getSize() {
        return size;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExternalStorage(boolean externalStorage) {
        this.externalStorage = externalStorage;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getName() {
        return name;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isExternalStorage() {
        return externalStorage;
    }
}
