/*
 * BaseJunk that holds an ordered list of items. While tracking is set, addItem also appends each
 * new element to trackedItems, so that list keeps the additions made during tracking in order.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkCollection extends BaseJunk implements Serializable {
    List items = new ArrayList();
    boolean tracking = false;
    List trackedItems = new ArrayList();

    public List getItems() {
        return this.items;
    }

    public void addItem(Object element) {
        this.items.add(element);
        if (this.tracking) {
            this.trackedItems.add(element);
        }
    }
}
