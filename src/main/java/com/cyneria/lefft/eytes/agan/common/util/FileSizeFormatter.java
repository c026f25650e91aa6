/*
 * Turns byte counts into short display strings. Sizes use binary thresholds: 1024 for kilobytes,
 * 1048576 for megabytes, 1073741824 for gigabytes. The number text comes from formatSize and the
 * suffix from getSizeUnit, and formatSizeWithUnit joins the two. Patterns are applied to an
 * English-locale formatter when one is available, so the decimal separator does not depend on the
 * device locale.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import tap.ads.StringDecoder;

public class FileSizeFormatter {
    /**
     * Rounds to a whole number of the chosen unit, then picks one of two decoded patterns
     * depending on whether the result is at least 100. Example: 157286400 bytes is 150 MB, which
     * takes the at-least-100 branch.
     */
    public static String formatSize(int size) {
        DecimalFormat df;
        // Used in place of the new DecimalFormat whenever it is a DecimalFormat, so the pattern
        // applied below gets English symbols.
        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        String formated = null;
        float formatedFl = 0;
        if (size >= 1073741824f) {
            // Math.round already yields a whole number, so the rounding again in the next branch
            // does not change it.
            formatedFl = Math.round(size / 1073741824f);
            if (formatedFl >= 100) {
                df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                formated = df.format(formatedFl);
            } else {
                df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                formated = df.format(Math.round(formatedFl));
            }
        } else if (size >= 1048576f) {
            formatedFl = Math.round(size / 1048576f);
            if (formatedFl >= 100) {
                df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                formated = df.format(formatedFl);
            } else {
                df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                formated = df.format(formatedFl);
            }
        } else {
            formatedFl = Math.round(size / 1024f);
            if (formatedFl >= 100) {
                df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                formated = df.format(formatedFl);
            } else {
                df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                formated = df.format(formatedFl);
            }
        }

        return formated;
    }

    /**
     * Zero returns a decoded constant at once. Every other value is divided down by the largest
     * unit it reaches, formatted with one decoded pattern, then cut to a few characters.
     */
    public static String formatSize(long size) {
        String formated = null;
        float formatedFl = 0;
        if (size == 0) {
            return StringDecoder.decode("");
        }

        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        if (nf instanceof DecimalFormat) {
            df = (DecimalFormat) nf;
            df.applyPattern(StringDecoder.decode(""));
        }

        if (size >= 1073741824f) {
            formatedFl = size / 1073741824f;
        } else if (size >= 1048576f) {
            formatedFl = size / 1048576f;
        } else if (size >= 1024f) {
            formatedFl = size / 1024f;
        } else {
            formatedFl = size;
        }


        formated = df.format((double) formatedFl);

        // keep at most three digits
        int n = formated.indexOf('.');
        // With a point at index 3 (for example "123.4") only the integer part "123" is kept;
        // otherwise four characters remain, as in "12.34" to "12.3" or "1.234" to "1.23".
        if (3 == n) {
            formated = formated.substring(0, 3);
        } else if (formated.length() >= 4) {
            formated = formated.substring(0, 4);
        }

        return formated;
    }

    /**
     * Anything under one megabyte, bytes included, maps to 1; there is no separate index for
     * bytes.
     */
    public static int getSizeUnitIndex(long size) {
        int sizeUnitIndex = 1;

        if (size >= 1073741824f) {
            sizeUnitIndex = 3;
        } else if (size >= 1048576f) {
            sizeUnitIndex = 2;
        }

        return sizeUnitIndex;
    }

    /**
     * Zero and negative sizes get an empty unit.
     */
    public static String getSizeUnit(long size) {
        String unit = "";
        if (size >= 1073741824f) {
            unit = StringDecoder.decode("");
        } else if (size >= 1048576f) {
            unit = StringDecoder.decode("");
        } else if (size >= 1024f) {
            unit = StringDecoder.decode("");
        } else if (size > 0) {
            unit = StringDecoder.decode("");
        }

        return unit;
    }

    /**
     * Zero gets its own decoded text instead of the number plus an empty unit.
     */
    public static String formatSizeWithUnit(long size) {
        String s;
        if (size == 0)
            s = StringDecoder.decode("");
        else
            s = FileSizeFormatter.formatSize(size) + FileSizeFormatter.getSizeUnit(size);
        return s;
    }
}
