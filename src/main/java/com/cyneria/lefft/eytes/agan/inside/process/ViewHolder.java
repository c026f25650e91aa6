/*
 * Holds one task-list row's child views so ProcessListAdapter can rebind recycled rows without
 * calling findViewById again. owner points back to the adapter that created it.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    final ProcessListAdapter owner;
    View checkLayout;
    TextView checkBox;
    ImageView icon;
    TextView memory;
    TextView name;
    View front;

    ViewHolder(ProcessListAdapter owner) {
        this.owner = owner;
    }
}
