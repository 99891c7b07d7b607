/*
 * Tests the daily lesson screen against a fresh local server. It covers which lesson and chrome
 * show for each kind of opening intent, collecting while logged in and out, the share popup, and
 * an unknown lesson. open builds the screen with an intent's extras retargeted to
 * DailyUpdateActivity and waits until the title matches, so later checks see a loaded lesson.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DailyUpdateActivityTest {
    private ApiServer server;
    private DailyUpdateActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
    }

    @After
    public void stop() {
        // Runs any pending main-thread work before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Opens the screen with the intent's extras and waits for the lesson's title. */
    private void open(Intent intent, final String title) throws Exception {
        // setClass keeps the caller's extras but points the intent at this screen.
        activity = Robolectric.buildActivity(DailyUpdateActivity.class, intent.setClass(SdkInitializer.context, DailyUpdateActivity.class)).setup().get();
        // Matching the exact title shows that the expected lesson arrived, not just any lesson.
        waitFor(() -> activity.findViewById(R.id.txt_title) != null
                && title.equals(((TextView) activity.findViewById(R.id.txt_title)).getText().toString()));
    }

    @Test
    public void todaysLessonOpensAndIsCollected() throws Exception {
        // HomeActivity opens it without extras: the newest lesson, no title bar, the archive link shown
        open(new Intent(), "街道上的冷与暖");
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_list).getVisibility());

        // Logging in after the screen is open is enough, because the collect tap reads userId from
        // PrefsUtil when it is clicked.
        PrefsUtil.put("userId", "1001");
        activity.findViewById(R.id.txt_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection stored for user 1001 is day 83, the lesson that opens without extras.
        assertEquals(83, server.findUser("userid", "1001").getJSONArray("collections").getJSONObject(0).getIntValue("day_id"));
    }

    @Test
    public void sharingShowsThePopupAndTappingTheBackdropClosesIt() throws Exception {
        // Opening from the archive passes type_list and a day_id, and the archive link is then
        // hidden.
        open(new Intent().putExtra("type", "type_list").putExtra("day_id", "81"), "早晨的光是什么颜色");
        assertEquals(View.GONE, activity.findViewById(R.id.txt_list).getVisibility());
        activity.findViewById(R.id.txt_share).performClick();
        View backdrop = activity.findViewById(R.id.img_actinfo_bg);
        waitFor(() -> backdrop.getVisibility() == View.VISIBLE);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // Pending work from showing the popup runs before the backdrop is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        backdrop.performClick();
        // One tap on the backdrop both dismisses the popup and hides the backdrop.
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, backdrop.getVisibility());
    }

    @Test
    public void collectingWhileLoggedOutOpensLogin() throws Exception {
        open(new Intent(), "街道上的冷与暖");
        activity.findViewById(R.id.txt_collect).performClick();
        // Without a stored userId, the collect tap starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLessonTheServerDoesNotKnowClosesTheScreen() throws Exception {
        activity = Robolectric.buildActivity(DailyUpdateActivity.class,
                new Intent(SdkInitializer.context, DailyUpdateActivity.class).putExtra("day_id", "99")).setup().get();
        // A day_id the server lacks makes the screen finish itself. open is not used here because
        // no title ever appears.
        waitFor(() -> activity.isFinishing());
    }
}
