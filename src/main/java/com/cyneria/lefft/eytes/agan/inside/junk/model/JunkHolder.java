/*
 * Mutable pair of a BaseJunk node and an int index, set and read through accessors; index starts
 * at 0 and junk starts null.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

public final class JunkHolder {
    private BaseJunk junk;
    private int index = 0;

    public final BaseJunk getJunk() {
        return this.junk;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setJunk(BaseJunk baseJunk) {
        this.junk = baseJunk;
    }

    public final int getIndex() {
        return this.index;
    }
}
