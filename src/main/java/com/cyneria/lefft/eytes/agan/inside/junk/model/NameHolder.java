/*
 * Write-only holder of one name string, set through setName.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

public final class NameHolder {
    private String name;

    public final void setName(String name) {
        this.name = name;
    }
}
