/*
 * Robolectric tests for the collections screen, run against a local ApiServer that holds three
 * collections for user 1001. serverWithCollections sets PrefsUtil's base URL and userId before any
 * activity is built, so every screen built afterwards sends its requests to this server as that
 * user. start then builds MyCollectActivity and waits until its list holds two rows, one per
 * group. The tests act through touches and dialog confirmation, then poll with waitFor until the
 * asynchronous responses show up both in the views and in the server's stored collections.
 * serverWithCollections, longPress and confirm are static so the column screen's tests can reuse
 * them.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    private ApiServer server;
    private MyCollectActivity activity;
    /**
     * The collections list. start waits until it has two children, so every test begins with the
     * daily group at child 0 and column 11's row at child 1.
     */
    private RecyclerView rows;

    /** What the user has collected: chapters 31 and 32 of column 11, then daily lesson 82. */
    static ApiServer serverWithCollections() throws Exception {
        ApiServer server = ApiServer.start();
        // Both prefs are written before the server is returned, so an activity built afterwards
        // talks to this server as user 1001.
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        // The entries are added straight into user 1001's collections array. The tests' row counts
        // show the two chapter entries grouped into one row and the day entry into another.
        for (String entry : new String[]{"{chapter_id:31}", "{chapter_id:32}", "{day_id:82}"}) {
            server.findUser("userid", "1001").getJSONArray("collections").add(JSONObject.parseObject(entry).fluentPut("create_time", 1797163200));
        }
        return server;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void longPress(View view) {
        // Both events use down as their down time, so the view treats them as one gesture. The UP
        // event's own time is read after the looper has advanced.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper 100 ms past the long-press timeout lets the view's pending
        // long-press callback run while the finger is still down. Without it, the UP would arrive
        // first and count as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the UP and the long-press handler posted, such as the dialog that confirm
        // then taps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the positive button of the most recently shown dialog, so it must follow the action
     * that showed that dialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Before
    public void start() throws Exception {
        server = serverWithCollections();
        activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        rows = activity.findViewById(R.id.recyclerview_collect);
        // The list loads asynchronously. Without waiting for both rows, getChildAt below would
        // return null.
        waitFor(() -> rows.getChildCount() == 2);
    }

    @After
    public void stop() {
        // Runs the main-thread work this test has queued while the server is still up, before
        // stopping it.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * row is a child index among the laid-out views, not an adapter position.
     */
    private String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theCollectionsShowByColumnAndARowOpensItsItems() throws Exception {
        // Child 0 is the daily lessons' group with its single item, day 82. Child 1 is column 11
        // with its two chapters.
        assertEquals("每日精选", text(0, R.id.txt_title));
        assertEquals("已收藏1件", text(0, R.id.txt_num));
        assertEquals("色彩入门", text(1, R.id.txt_title));
        assertEquals("已收藏2件", text(1, R.id.txt_num));

        // The click is sent to view_bg inside the row. The next screen receives the column id as
        // the string "11".
        rows.getChildAt(1).findViewById(R.id.view_bg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCollectColumnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra(MyCollectColumnActivity.EXTRA_COLUMN_ID));
    }

    @Test
    public void removingARowAsksFirstThenDropsAllItsItems() throws Exception {
        longPress(rows.getChildAt(1).findViewById(R.id.view_bg));
        // The long press shows a dialog and starts no activity, so it was not also treated as a
        // click.
        assertNull(shadowOf(activity).getNextStartedActivity());
        confirm();
        // Removing column 11's row deletes both of its chapter entries on the server, leaving day
        // 82 as the only collection.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("每日精选", text(0, R.id.txt_title));
        assertEquals(1, server.findUser("userid", "1001").getJSONArray("collections").size());
        assertEquals(82, server.findUser("userid", "1001").getJSONArray("collections").getJSONObject(0).getIntValue("day_id"));

        // the daily lessons' row goes the same way (its own endpoint)
        longPress(rows.getChildAt(0).findViewById(R.id.view_bg));
        confirm();
        // Removing the last row empties both the list and the server's collections array.
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals(0, server.findUser("userid", "1001").getJSONArray("collections").size());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAnItemOnTheColumnScreenUpdatesItsCount() throws Exception {
        // The column screen is opened while the collections screen from start stays alive, so the
        // wait below can observe that screen's row changing too.
        MyCollectColumnActivity column = Robolectric.buildActivity(MyCollectColumnActivity.class,
                new Intent(SdkInitializer.context, MyCollectColumnActivity.class).putExtra(MyCollectColumnActivity.EXTRA_COLUMN_ID, "11")).setup().get();
        RecyclerView items = column.findViewById(R.id.recyclerview_column);
        waitFor(() -> items.getChildCount() == 2);
        longPress(items.getChildAt(0).findViewById(R.id.view_bg));
        // the long press is consumed: no lesson opens behind the dialog
        assertNull(shadowOf(column).getNextStartedActivity());
        confirm();
        // Waits until the column screen has lost one item, the collections screen still has two
        // rows, and column 11's row shows a count of one. The main screen's count changes without
        // the test touching that screen.
        waitFor(() -> items.getChildCount() == 1 && rows.getChildCount() == 2 && "已收藏1件".equals(text(1, R.id.txt_num)));
        // Chapter 31 survives, so the item long-pressed at position 0 was chapter 32.
        assertEquals(31, server.findUser("userid", "1001").getJSONArray("collections").getJSONObject(0).getIntValue("chapter_id"));
    }

    @Test
    public void aStaleLoginShowsTheServersMessage() throws Exception {
        // A user id the server does not know. The server answers with its message, which is shown
        // as a toast, and no rows appear.
        PrefsUtil.put("userId", "999");
        activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_collect)).getChildCount());
        // The stored login is cleared after the server rejects it.
        assertEquals("", PrefsUtil.getString("userId", ""));
    }
}
