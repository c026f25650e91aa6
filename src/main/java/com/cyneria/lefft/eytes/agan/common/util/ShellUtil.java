/*
 * Runs a command through sh -c, blocks until it exits and returns its exit code, or -1 when
 * starting or waiting throws.
 */
package com.cyneria.lefft.eytes.agan.common.util;

public class ShellUtil {

    public static int run(String command) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
