/*
 * Checks that the welcome guide has four pages and shows the go button only on the last one.
 * Tapping that button must open HomeActivity and close the guide.
 */
package com.prisario.sik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prisario.sik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void theLastGuidePageLeadsIntoTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.wel_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_go).getVisibility());

        // false jumps straight to the last page without a scroll animation, so the page change
        // takes effect at once.
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_go).getVisibility());
        activity.findViewById(R.id.btn_go).performClick();
        // Lets the click's posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
