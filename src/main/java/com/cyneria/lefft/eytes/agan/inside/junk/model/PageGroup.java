/*
 * JunkCollection whose items are JunkPage entries; addPage delegates to addItem, so pages are also
 * tracked while tracking is on.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import java.io.Serializable;

public final class PageGroup extends JunkCollection implements Serializable {
    public final void addPage(JunkPage junkPage) {
        super.addItem(junkPage);
    }
}
