/*
 * Caches the three views of one app row, so a recycled row skips the findViewById lookups.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder {
    final AppListAdapter adapter;
    ImageView iconView;
    TextView nameView;
    ImageView stateView;

    AppItemHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }

}
