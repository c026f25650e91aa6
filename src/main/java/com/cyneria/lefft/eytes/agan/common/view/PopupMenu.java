/*
 * Keeps the entry list public and builds a PopupMenuAdapter over the same list, passing itself in;
 * the adapter stays private, with no accessor.
 */
package com.cyneria.lefft.eytes.agan.common.view;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.inside.process.PopupMenuAdapter;

import java.util.List;

import tap.ads.PopupItem;

public class PopupMenu {
    public List<PopupItem> entries;
    private PopupMenuAdapter adapter;

    public PopupMenu(Context context, List<PopupItem> entries) {
        this.entries = entries;
        this.adapter = new PopupMenuAdapter(this, context, entries);
    }
}
