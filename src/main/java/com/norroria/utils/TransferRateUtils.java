/*
 * Formats a transfer rate as text with one decimal place and a binary unit (B, KB, MB or GB),
 * optionally converting bytes to bits first.
 */
package com.norroria.utils;

import java.util.Locale;

public class TransferRateUtils {
    private static final long B = 1;
    private static final long KB = B * 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    // Private constructor to prevent instantiation
    private TransferRateUtils() {
        // This class is not meant to be instantiated
    }

    /**
     * Multiplies by 8 when isBit is set, then picks the largest unit below the value: 2048 gives
     * "2.0 KB /s", or as bits 16384 gives "16.0 Kb /s".
     */
    public static String parseSpeed(double speed, boolean isBit) {
        if (isBit) speed = speed * 8;
        if (speed < KB) {
            return String.format(Locale.getDefault(), isBit ? "%.1f b /s" : "%.1f B /s", speed);
        } else if (speed < MB) {
            return String.format(Locale.getDefault(), isBit ? "%.1f Kb /s" : "%.1f KB /s", speed / KB);
        } else if (speed < GB) {
            return String.format(Locale.getDefault(), isBit ? "%.1f Mb /s" : "%.1f MB /s", speed / MB);
        } else {
            return String.format(Locale.getDefault(), isBit ? "%.1f Gb /s" : "%.1f GB /s", speed / GB);
        }
    }

}
