/*
 * Serializable display entry for one page: label, icon, size and package, plus a groupKey and a
 * subItems list of package names used when grouped pages are merged by JunkCategory.addPageGroup.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkPage implements Serializable {
    public boolean checked;
    public boolean grouped = false;
    public Bitmap icon;
    public String label;
    public String packageName;
    public String path;
    public boolean ready;
    public long size;
    public String groupKey = "";
    public List subItems = null;

    public final void createSubItems() {
        // Replaces any existing list with a new empty one, so calling it again discards earlier
        // entries.
        this.subItems = new ArrayList();
    }
}
