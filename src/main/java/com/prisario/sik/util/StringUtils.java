/*
 * String checks and conversions that return a fallback instead of throwing.
 */
package com.prisario.sik.util;

import java.text.DecimalFormat;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * A price or amount that parses as a number.
     */
    public static boolean isValid(String s) {
        try {
            // Null or text such as "12a" ends in the catch and gives false, while "1e3" and " 5 "
            // count as numbers.
            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String valueOrDefault(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // The text is trimmed first; null, "1.5" or a value beyond the int range give the
            // default.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals.
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Each unit is 1024 of the one below, so 1536 gives "1.50KB". Sizes under 1024 show as
        // whole bytes, and the decimal separator follows the default locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
