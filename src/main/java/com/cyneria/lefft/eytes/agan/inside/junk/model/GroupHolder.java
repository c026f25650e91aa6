/*
 * Read-only wrapper exposing a single PageGroup reference through its getter.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

public final class GroupHolder {
    private PageGroup group;

    public final PageGroup getGroup() {
        return this.group;
    }
}
