/*
 * Draws a two-state switch and flips it on click. performClick toggles opened through setOpened,
 * which invalidates so that onDraw repaints the track colour and moves the knob. The state lives
 * only in the opened field.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob, on the right and coloured when open. A tap
 * toggles it.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = 0xff4cd864;
    private static final int COLOR_OFF = 0xffe5e5e5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height rounds the track ends fully and is also the knob's radius, so the knob's
        // centre sits one radius in from either end. For example, a 100×40 view puts the centre at
        // x=20 when closed and at x=80 when open.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(opened ? getWidth() - radius : radius, radius, radius - 2, paint);
    }
}
