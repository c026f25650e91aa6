/*
 * Process-wide flag that starts false and is only reset when the process restarts.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

public class JunkCleanState {
    public static boolean cleaned = false;
}
