package com.zoom.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Stand-in for the zoomable image view library (not served) that the app names
 * com.zoom.widget.ZoomImageView: an ImageView that, while zoom is on, zooms with a pinch and pans
 * with a drag when zoomed (neither counts as a tap), tells where it shows on screen (getInfo), and
 * shrinks back onto such a place before it is closed (exitZoom). Written from the app's calls.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final long EXIT_MILLIS = 300;

    /** Where a view shows in its window, in pixels. */
    public static class Info {
        public final RectF rect;

        Info(RectF rect) {
            this.rect = rect;
        }
    }

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private boolean zoomEnabled;
    /** The current touch is a pinch or a drag, so it is no click. */
    private boolean moved;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                moved = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    /** Turns zooming on and shows the image unzoomed. */
    public void resetZoom() {
        zoomEnabled = true;
        restore();
    }

    /** Turns zooming off (a thumbnail) and shows the image unzoomed. */
    public void disableZoom() {
        zoomEnabled = false;
        restore();
    }

    public Info getInfo() {
        int[] at = new int[2];
        getLocationInWindow(at);
        return new Info(new RectF(at[0], at[1], at[0] + getWidth() * getScaleX(), at[1] + getHeight() * getScaleY()));
    }

    /**
     * Shrinks the view onto the place to (centred, keeping its proportions), then shows it
     * unzoomed again and runs done. Without a place, or before layout, done runs at once.
     */
    public void exitZoom(Info to, final Runnable done) {
        animate().cancel();
        if (to == null || !(getParent() instanceof View) || getWidth() == 0 || getHeight() == 0 || to.rect.isEmpty()) {
            restore();
            done.run();
            return;
        }
        RectF from = getInfo().rect;
        PointF base = unzoomedOrigin();
        // the pivot moves to the corner without moving what shows
        setPivotX(0);
        setPivotY(0);
        setTranslationX(from.left - base.x);
        setTranslationY(from.top - base.y);
        float scale = Math.min(to.rect.width() / getWidth(), to.rect.height() / getHeight());
        animate().scaleX(scale).scaleY(scale)
                .translationX(to.rect.centerX() - base.x - getWidth() * scale / 2)
                .translationY(to.rect.centerY() - base.y - getHeight() * scale / 2)
                .setDuration(EXIT_MILLIS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        restore();
                        done.run();
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (getScaleX() > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()
                        && (moved || Math.hypot(dx, dy) > touchSlop)) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        if (!moved) {
            return super.onTouchEvent(event);
        }
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    private void restore() {
        zoomTo(1f);
    }

    /** The view's top left corner in its window when it is neither zoomed nor moved. */
    private PointF unzoomedOrigin() {
        View parent = (View) getParent();
        int[] at = new int[2];
        parent.getLocationInWindow(at);
        return new PointF(at[0] + getLeft() - parent.getScrollX(), at[1] + getTop() - parent.getScrollY());
    }
}
