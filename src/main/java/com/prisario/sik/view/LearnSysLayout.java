/*
 * Row of task labels, each of which opens the exercises screen for the chapter set through
 * setChapterId. setTextLabel replaces the children with one equally weighted TextView per label
 * and thin grey dividers between them. Every label starts the same action with the chapter id as a
 * string and type 1. chapterId is read when a label is clicked, so setting it after the labels are
 * built still takes effect.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.sik.SdkInitializer;

public class LearnSysLayout extends LinearLayout {
    /**
     * Read on each click rather than captured when the labels are built.
     */
    private int chapterId;

    public LearnSysLayout(Context context) {
        super(context);
        initLayout();
    }

    public LearnSysLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public LearnSysLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {

    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setTextLabel(String... labels) {
        // A null or empty array leaves the current labels in place.
        if (labels != null && labels.length != 0) {
            final int count = labels.length;
            removeAllViews();
            // Weight 1 splits the row evenly among the labels, while the dividers keep a fixed
            // width.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            for (int i = 0; i < count; i++) {
                TextView tv = new TextView(getContext());
                tv.setText(labels[i]);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent("com.prisario.sik.activity.ExercisesActivity");
                        // NEW_TASK lets the start go through SdkInitializer.context, which need
                        // not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("chapter_id", String.valueOf(chapterId));
                        intent.putExtra("type", 1);
                        SdkInitializer.context.startActivity(intent);
                    }
                });
                addView(tv, params);
                // Dividers go only between labels; two labels get one divider after the first.
                if (count > i + 1) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(Color.parseColor("#DADADA"));
                    int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
                    LayoutParams lp = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
                    addView(divider, lp);
                }
            }
        }
    }
}
