/*
 * Holds one JunkItem, set once by the constructor and read through getItem.
 */
package tap.ads;

import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;

public final class ItemHolder {
    private JunkItem item = null;

    public ItemHolder(JunkItem junkItem) {
        this.item = junkItem;
    }

    public final JunkItem getItem() {
        return this.item;
    }
}
