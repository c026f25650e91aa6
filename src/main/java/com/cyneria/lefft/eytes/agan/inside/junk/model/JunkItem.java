/*
 * Serializable payload for one junk entry. It holds identity fields (key, path, packageName,
 * type), a byte size, display data, and optional process and path sets that JunkCategory reads and
 * mutates while merging. The constructor fills the identity and display fields and seeds pages
 * with one checked JunkPage that carries the given icon, title and package name.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tap.ads.StringDecoder;

public class JunkItem implements Serializable {
    public int count;
    public Set excludedPaths;
    public Set files;
    public boolean flagged;
    public Drawable icon;
    public Set includedPaths;
    public boolean ready;
    public boolean system;
    public String title;
    public int type;
    public List pages;
    public boolean grouped = false;
    public boolean hidden = false;
    public boolean sticky = false;
    public int kind = 0;
    public int level = 1;
    public String path;
    public String packageName;
    public Set processes;
    public Set tags;
    public List<RunningProcessBean> runningProcesses;
    public String summary = "";
    public String subtitle = "";
    public int priority;
    public Bitmap thumbnail;
    public long size;
    public String key;

    public final boolean hasSameKey(JunkItem other) {
        // Throws NullPointerException when this item's key is null; a null key on the other item
        // just yields false.
        return key.equals(other.key);
    }

    @Override
    public String toString() {
        // Concatenates key, path, title, packageName, type and size in that order, with decoded
        // literal segments between them.
        return StringDecoder.decode("") + key + StringDecoder.decode("") + path + StringDecoder.decode("") + title + StringDecoder.decode("") + packageName + StringDecoder.decode("") + type + StringDecoder.decode("") + size + StringDecoder.decode("");
    }

    public JunkItem(int type, Bitmap thumbnail, long size, String key, int priority, boolean system, String title, String path, String pkg, Bitmap icon) {
        this.type = type;
        this.thumbnail = thumbnail;
        this.size = size;
        this.key = key;
        this.priority = priority;
        this.system = system;
        this.title = title;
        this.path = path;
        // ready and count start false and zero whatever the arguments are.
        ready = false;
        count = 0;
        packageName = pkg;
        pages = new ArrayList();
        // The icon argument goes to this first page, while thumbnail stays on the item itself.
        JunkPage junkPage = new JunkPage();
        junkPage.icon = icon;
        junkPage.checked = true;
        junkPage.label = title;
        junkPage.packageName = packageName;
        pages.add(junkPage);
    }
}
