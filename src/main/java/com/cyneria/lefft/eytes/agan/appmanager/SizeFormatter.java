/*
 * Turns a byte count into text using 1024-based steps, choosing the GB, MB, KB or bytes branch.
 * Within MB and KB, values above 100 use a different format string: 5242880 gives 5.0 MB on the
 * lower format, while 157286400 gives 150.0 MB on the other.
 */
package com.cyneria.lefft.eytes.agan.appmanager;

import tap.ads.StringDecoder;

public class SizeFormatter {

    public static String formatSize(long size) {
        String strCapacity = "";
        if (size >= 1024 * 1024 * 1024) {
            strCapacity = String.format(StringDecoder.decode(""), (float) size / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float fcapacity = (float) size / (1024 * 1024);
            strCapacity = fcapacity > 100 ?
                    String.format(StringDecoder.decode(""), fcapacity) :
                    String.format(StringDecoder.decode(""), fcapacity);
        } else if (size >= 1024) {
            float fcapacity = (float) size / 1024;
            strCapacity = fcapacity > 100 ?
                    String.format(StringDecoder.decode(""), fcapacity) :
                    String.format(StringDecoder.decode(""), fcapacity);
        } else {
            // Counts below 1024, including 0 and negative values, are formatted as the raw long.
            strCapacity = String.format(StringDecoder.decode(""), size);
        }
        return strCapacity;
    }
}
