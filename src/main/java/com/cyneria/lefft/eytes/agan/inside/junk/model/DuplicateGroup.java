/*
 * Node whose names list records package names already counted for one shared path, so
 * JunkCategory.add adds each package's size only once.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class DuplicateGroup extends BaseJunk implements Serializable {
    List names = null;

    public DuplicateGroup() {
        this.names = new ArrayList();
    }

    public final List getNames() {
        return this.names;
    }
}
