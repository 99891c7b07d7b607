/*
 * Turns timestamps held as text into formatted dates in the device's default locale and time zone;
 * every failure gives "".
 */
package com.prisario.sik.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Formats a time given in milliseconds; text that is no number gives "".
     */
    public static String format(String millis, String pattern) {
        try {
            // Surrounding spaces are trimmed; null text or an invalid pattern also lands in the
            // catch.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a server time, given in seconds since 1970; text that is no number gives "".
     */
    public static String formatTime(String seconds, String pattern) {
        try {
            // Seconds are scaled to milliseconds and passed on as text, so "1500000000" reaches
            // format as "1500000000000".
            return format(String.valueOf(Long.parseLong(seconds.trim()) * 1000), pattern);
        } catch (Exception e) {
            return "";
        }
    }

    public static String nowDate() {
        return format(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd");
    }
}
