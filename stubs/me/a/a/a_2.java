package me.a.a;

import android.widget.TextView;

/**
 * Stand-in for an outside helper, under an obfuscated name, that DailyUpdateActivity calls once
 * on its title view before setting the text. The call tells nothing of its work, so this plainest
 * stand-in leaves the view as its layout made it.
 */
public class a_2 {
    public static void a(TextView view) {
    }
}
