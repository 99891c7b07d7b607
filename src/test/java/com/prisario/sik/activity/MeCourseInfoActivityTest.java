/*
 * Tests MeCourseInfoActivity for course 1 as user 1001, who already has that course in
 * collections. It covers opening the columns, paying for a locked one, the completion-test button,
 * leaving the course and the floating share button. setUp opens the activity with is_derate "1"
 * and waits for both the course title and a first RecyclerView row. The row helpers scroll the
 * list so the needed view holder exists: row 0 is the classification, whose course_layout holds
 * one cell per column, and row 1 is the footer with the test and delete buttons. clicked() presses
 * a view, idles the looper and returns the activity that was started.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
public class MeCourseInfoActivityTest {
    private ApiServer server;
    private MeCourseInfoActivity activity;
    private RecyclerView rows;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        // Course 1 in the user's collections makes it the user's course and gives deleting
        // something to remove.
        server.findUser("userid", "1001").getJSONArray("collections").add(new JSONObject().fluentPut("course_id", 1));
        // as the course page opens it after subscribing
        Intent intent = new Intent(SdkInitializer.context, MeCourseInfoActivity.class)
                .putExtra("course_id", "1").putExtra("is_derate", "1");
        activity = Robolectric.buildActivity(MeCourseInfoActivity.class, intent).setup().get();
        rows = activity.findViewById(R.id.recycler_view);
        waitFor(() -> "色彩基础课".equals(((TextView) activity.findViewById(R.id.tv_course_title)).getText().toString())
                && rows.getChildCount() > 0);
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The row at the position (the classification, then the footer), scrolled into view. */
    private View row(int position) {
        // Scrolling and idling first makes the RecyclerView lay out the holder;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The cell of the index-th column of the classification. */
    private View column(int index) {
        return ((ViewGroup) row(0).findViewById(R.id.course_layout)).getChildAt(index);
    }

    private Intent clicked(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest queued started intent off the shadow, so each call here sees the one
        // launched by its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myCourseOpensItsColumnsItsTestAndLeavesTheCourse() throws Exception {
        // Column 0 is unlocked, while column 1 shows the lock icon and its price.
        assertEquals(View.GONE, column(0).findViewById(R.id.img_bug).getVisibility());
        assertEquals(View.VISIBLE, column(1).findViewById(R.id.img_bug).getVisibility());
        assertEquals("￥9.90", ((TextView) column(1).findViewById(R.id.tv_column_money)).getText().toString());

        Intent learn = clicked(column(0));
        assertEquals(LearnActivity.class.getName(), learn.getComponent().getClassName());
        // An unlocked column opens LearnActivity with column_id as an int, here 11.
        assertEquals(11, learn.getIntExtra("column_id", -1));
        Intent pay = clicked(column(1));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // A locked column opens PayActivity with type "9", the column id and dashen_id 5, all as
        // strings.
        assertEquals("9", pay.getStringExtra("type"));
        assertEquals("12", pay.getStringExtra("column_id"));
        assertEquals("5", pay.getStringExtra("dashen_id"));
        Intent test = clicked(row(1).findViewById(R.id.btn_jieyeceshi));
        assertEquals(ExercisesActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("course_id"));
        // The test screen receives the course id as a string and type 0 as an int.
        assertEquals(0, test.getIntExtra("type", -1));

        row(1).findViewById(R.id.btn_delete).performClick();
        // Leaving the course finishes the activity only after the server has replied, and the
        // collections then end up empty.
        waitFor(activity::isFinishing);
        assertTrue(server.findUser("userid", "1001").getJSONArray("collections").isEmpty());
    }

    @Test
    public void payingForAColumnUnlocksItOnMyCourse() throws Exception {
        // payAndConfirm completes payment for the PayActivity intent and returns a JSON object
        // whose section_id must be the paid column, 12.
        assertEquals(12, PayActivityTest.payAndConfirm(server, clicked(column(1))).getIntValue("section_id"));

        // column() rescrolls on every poll, so the cell checked is the one bound after the
        // refresh.
        waitFor(() -> column(1).findViewById(R.id.img_bug).getVisibility() == View.GONE);
        Intent learn = clicked(column(1));
        assertEquals(LearnActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(12, learn.getIntExtra("column_id", -1));
    }

    @Test
    public void leavingACourseNotInTheListShowsTheServersMessage() throws Exception {
        // Emptying collections on the server makes the leave fail with the server's message, and
        // the activity stays open.
        server.findUser("userid", "1001").getJSONArray("collections").clear();
        row(1).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "你还没有收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theFloatingShareButtonOfAReducedCourseShares() throws Exception {
        // The floating container is visible for this course before its share button is pressed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        activity.findViewById(R.id.right_image_one).performClick();
        waitFor(() -> activity.findViewById(R.id.img_actinfo_bg).getVisibility() == View.VISIBLE);
        // The share shows a popup window, checked as the application's latest one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
