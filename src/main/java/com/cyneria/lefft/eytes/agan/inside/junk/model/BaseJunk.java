/*
 * Serializable tree node that wraps an arbitrary payload object, with a public selected flag and
 * position that group code reads when summing checked sizes.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import java.io.Serializable;

public class BaseJunk implements Serializable {
    Object item;
    public boolean selected = false;
    public int position = 0;

    public Object getItem() {
        return this.item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
