package me.a.a;

import android.widget.TextView;

/**
 * Stand-in for an outside helper under an obfuscated name (not served) that the app calls once,
 * on the daily lesson's title TextView (activity.DailyUpdateActivity). Its work is not decoded;
 * the plainest stand-in leaves the view as the layout and the caller set it.
 */
public class a_2 {
    public static void a(TextView view) {
    }
}
