/*
 * Holds one TextView reference in a public field; it has no logic.
 */
package com.cyneria.lefft.eytes.agan.common.view;

import android.widget.TextView;

public class ItemHolder {
    public TextView label;
}
