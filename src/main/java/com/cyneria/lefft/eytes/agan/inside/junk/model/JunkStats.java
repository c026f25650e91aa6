/*
 * Plain counters used as a category payload, mainly total and checked byte sizes.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

public final class JunkStats {
    public long checkedSize;
    public int count;
    public long totalSize;
    public int titleRes;
}
