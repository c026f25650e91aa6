/*
 * Mutable holder for a single long byte count, kept in a public field.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

public class ByteCount {
    public long bytes;

    public ByteCount(long bytes) {
        this.bytes = bytes;
    }
}
