/*
 * Container node that keeps every child in children and, while enabled, a parallel copy in
 * visibleChildren for display; close empties the copy and open refills it from children.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import java.util.ArrayList;
import java.util.List;

public class JunkGroup extends BaseJunk {
    public boolean enabled = true;
    public List<BaseJunk> children = new ArrayList();
    protected List visibleChildren = new ArrayList();

    public void add(BaseJunk baseJunk) {
        this.children.add(baseJunk);
        if (this.enabled) {
            this.visibleChildren.add(baseJunk);
        }
    }

    public void insert(BaseJunk baseJunk, int index) {
        // Both lists take the same index, which lines up only while visibleChildren mirrors
        // children.
        this.children.add(index, baseJunk);
        if (this.enabled) {
            this.visibleChildren.add(index, baseJunk);
        }
    }

    public void clear() {
        this.children.clear();
        // When disabled, visibleChildren is already empty from close, so only children needs
        // clearing.
        if (this.enabled) {
            this.visibleChildren.clear();
        }
    }

    public List getVisibleChildren() {
        return this.visibleChildren;
    }

    /**
     * Hiding drops only the visible copy; children and any later additions are kept so that open
     * can restore them.
     */
    public void close() {
        this.enabled = false;
        this.visibleChildren.clear();
    }

    public List<BaseJunk> getChildren() {
        return this.children;
    }

    public void open() {
        this.enabled = true;
        this.visibleChildren.addAll(this.children);
    }
}
