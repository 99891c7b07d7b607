/*
 * Static helpers for finding views, converting dp to pixels, building per-state icons and showing
 * or hiding the soft keyboard.
 */
package com.prisario.sik.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

/**
 * View lookups, sizes, state icons and the soft keyboard.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        // The cast is unchecked, so a wrong type only fails where the caller assigns the result.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, so 1 dp at density 1.5 gives
        // 2.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // System resources need no context; the width reflects the current orientation.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives the view one icon per state: normal, pressed, selected and disabled; -1 leaves a state
     * out.
     */
    public static void setDrawables(ImageView view, int normal, int pressed, int selected, int disabled) {
        Resources res = view.getResources();
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so pressed wins over selected,
        // and selected over disabled.
        if (pressed != -1) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(pressed));
        }
        if (selected != -1) {
            drawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selected));
        }
        if (disabled != -1) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, res.getDrawable(disabled));
        }
        // The empty state matches anything, so normal must be added last to act as the fallback.
        drawable.addState(new int[]{}, res.getDrawable(normal));
        view.setImageDrawable(drawable);
    }

    public static void showSoftInput(View view, Context context) {
        // The view takes focus first, since the keyboard is shown for a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus there is nothing to hide.
        if (focus != null) {
            hideSoftInput(focus, activity);
        }
    }
}
