/*
 * A serializable bag of public fields with no logic; count, title, mimeType and the dimensions
 * travel alongside the package and path.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import java.io.Serializable;

// one cache rule of the rule config: a package and a path under the storage root
public class DataRecord implements Serializable {
    public int count;
    public String packageName;
    public String title;
    public String mimeType;
    public String path;
    public int width;
    public int height;
}
