/*
 * A serializable holder of public fields only; nothing here checks or fills them.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import java.io.Serializable;

// one residual rule: a folder under the storage root and the app(s) that own it
public class TextRecord implements Serializable {
    public String title;
    public String packageName;
    public String path;
}
