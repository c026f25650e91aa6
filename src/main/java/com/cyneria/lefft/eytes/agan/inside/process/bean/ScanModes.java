/*
 * Integer scan mode constants: kill is 1, clean is 2 and locked is 3. The private MODES array
 * holds only kill and clean.
 */
package com.cyneria.lefft.eytes.agan.inside.process.bean;

import java.io.Serializable;

public class ScanModes implements Serializable {
    private static final int[] MODES;
    public static final int MODE_KILL;
    public static final int MODE_CLEAN;
    public static final int MODE_LOCKED;

    static {
        MODE_KILL = 1;
        MODE_CLEAN = 2;
        MODE_LOCKED = 3;
        MODES = new int[]{MODE_KILL, MODE_CLEAN};
    }
}
