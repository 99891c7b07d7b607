/*
 * Alternates two share buttons inside one container with a flip. The flip runnable runs one round
 * and swaps the buttons halfway through. After each round it re-posts itself on the container, so
 * the loop lives in the container's message queue. The stopped flag and the detach listener end
 * it.
 */
package com.prisario.sik.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * The floating share button of a course sold at a reduced price: the container shows its two
 * share buttons in turn, flipping about its vertical axis from fromDegrees to toDegrees, swapping
 * the buttons, and turning back from -toDegrees. It starts after startDelay ms and repeats until
 * the container leaves the window.
 */
public class FloatingShareAnimation {
    private static final long FLIP_MILLIS = 300;
    private static final long SHOW_MILLIS = 2000;

    private final int fromDegrees;
    private final int toDegrees;
    private final FrameLayout container;
    private final ImageButton first;
    private final ImageButton second;
    /**
     * Set once on detach and never cleared, so the animation does not restart if the container is
     * attached again.
     */
    private boolean stopped = false;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            // Catches a round that was already queued when the container detached.
            if (stopped) {
                return;
            }
            // Take fromDegrees 0 and toDegrees 90: the container turns until edge-on, and the
            // buttons swap while it is invisible. It then jumps to -90 and turns back to 0, which
            // looks like one continuous turn. A round takes 600 ms plus the 2000 ms pause before
            // the next.
            container.setRotationY(fromDegrees);
            container.animate().rotationY(toDegrees).setDuration(FLIP_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    boolean firstShown = first.getVisibility() == View.VISIBLE;
                    first.setVisibility(firstShown ? View.GONE : View.VISIBLE);
                    second.setVisibility(firstShown ? View.VISIBLE : View.GONE);
                    container.setRotationY(-toDegrees);
                    container.animate().rotationY(fromDegrees).setDuration(FLIP_MILLIS).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The next round is scheduled only after both halves finish, so rounds
                            // never overlap.
                            container.postDelayed(flip, SHOW_MILLIS);
                        }
                    });
                }
            });
        }
    };

    public FloatingShareAnimation(int startDelay, int fromDegrees, int toDegrees, FrameLayout container, ImageButton first, ImageButton second) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.container = container;
        this.first = first;
        this.second = second;
        container.setVisibility(View.VISIBLE);
        // The first button starts out visible, and each swap toggles from this state.
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.GONE);
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                stopped = true;
                view.removeCallbacks(flip);
                // Cancelling skips the pending end actions, so no new round gets posted.
                view.animate().cancel();
            }
        });
        // The first flip waits startDelay plus the normal showing time, so a startDelay of 500
        // starts it after 2500 ms.
        container.postDelayed(flip, startDelay + SHOW_MILLIS);
    }
}
