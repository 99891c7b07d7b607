/*
 * Builds a bottom-sheet dialog from a layout with a container for the items and a cancel row.
 * createSheet inflates the layout and makes the Dialog. After that, addItem appends rows, the
 * setters adjust the dialog and show displays it. All of them use the dialog or the container, so
 * calling any of them before createSheet throws a NullPointerException.
 */
package com.prisario.sik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.util.ViewFinder;

/**
 * A sheet of choices that slides up from the bottom, with a cancel row under them. Tapping a
 * choice closes the sheet and calls its listener with the choice's position (0 for the first).
 */
public class ActionSheet {
    public enum SheetColor {
        /**
         * Passed to setTextColor as an ARGB int.
         */
        Blue(0xff037bff);

        final int color;

        SheetColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int itemPosition);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;

    public ActionSheet(Context context) {
        this.context = context;
    }

    /**
     * Builds the sheet; call it before the other methods.
     */
    public ActionSheet createSheet() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // The screen-wide minimum width, together with the MATCH_PARENT layout below, keeps the
        // sheet edge to edge.
        view.setMinimumWidth(ViewFinder.getScreenWidth());
        itemsLayout = ViewFinder.find(view, R.id.sheet_items);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        ViewFinder.find(view, R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Pinned to the bottom left of the screen, the window opens as a bottom sheet.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheet setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheet addItem(String text, SheetColor color, final OnSheetItemClickListener listener) {
        // The position is the number of rows already added, so the first item gets 0 and the third
        // gets 2; it is fixed here, not at click time.
        final int position = itemsLayout.getChildCount();
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_action_sheet, itemsLayout, false);
        item.setText(text);
        item.setTextColor(color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener is called.
                dialog.dismiss();
                listener.onItemClick(position);
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
