/*
 * Plain Serializable holder with public fields. Booleans start false and references start null
 * until a caller sets them, and the whole bean, path list included, can travel through Java
 * serialization.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

// a junk path the user or the server declared
public class JunkItemBean implements Serializable {
    public String appName;
    public String packageName;
    public boolean checked;
    public boolean enabled;
    public boolean selected;
    public boolean system;
    public boolean visible;
    public boolean expanded;
    public ArrayList<String> paths;
    public String path;
    public boolean recursive;
    public boolean includePath;
    public boolean matchAll;
    public Collection<String> extensions;
}
