/*
 * Shared base of the app's screens, adding a lookup of the system status bar's height.
 */
package com.prisario.sik.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The system status bar's height in pixels, 0 where the system names none.
     */
    public int getStatusBarHeight() {
        // getIdentifier gives 0 when no such resource exists.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
