/*
 * Drives the daily-update archive screen against a local ApiServer whose base URL is stored in
 * PrefsUtil before the activity is built, so every request the screen makes reaches the test's own
 * data. One test checks the first bound row and the extras of the intent that a row's background
 * click starts. The other grows the server's "days" array past one page and uses the shared
 * loadMoreAfterAFailure helper to check that a failed page load is asked for again. Each test
 * starts its own server, and the @After step drains the main looper before stopping it.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.loadMoreAfterAFailure;
import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.prisario.sik.R;
import com.prisario.sik.util.PrefsUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DailyUpdateListActivityTest {
    private ApiServer server;

    @After
    public void stop() {
        // Runs callbacks still queued on the main looper before the server goes away, so none of
        // them outlives the test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void theArchiveListsTheLessonsNewestFirstAndOpensOne() throws Exception {
        server = ApiServer.start();
        // Must be stored before setup(), because the activity makes its first request while it is
        // being created.
        PrefsUtil.put("api_base_url", server.baseUrl());
        DailyUpdateListActivity activity = Robolectric.buildActivity(DailyUpdateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_dailyupdate);
        // Rows are bound only after the response arrives, so the test polls until three children
        // exist instead of asserting straight after setup.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("街道上的冷与暖", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2026-12-15", ((TextView) list.getChildAt(0).findViewById(R.id.txt_time)).getText().toString());

        // The click handler sits on view_bg, not on the row itself, and the third row is expected
        // to carry day_id 81.
        list.getChildAt(2).findViewById(R.id.view_bg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("type_list", next.getStringExtra("type"));
        assertEquals("81", next.getStringExtra("day_id"));
    }

    @Test
    public void aLoadMoreThatFailedAsksForItsPageAgain() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        JSONArray days = server.data.getJSONArray("days");
        // Appends twenty copies of the first day with distinct day_ids 100 to 119, so the server
        // holds more days than the first page shows.
        for (int i = 0; i < 20; i++) {
            days.add(days.getJSONObject(0).clone().fluentPut("day_id", 100 + i));
        }
        DailyUpdateListActivity activity = Robolectric.buildActivity(DailyUpdateListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_dailyupdate);
        // The first page stops at exactly 20 items, so the remaining days can only arrive through
        // load-more.
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        BGARefreshLayout refresh = activity.findViewById(R.id.refreshLayout_dailyupdate);
        // 23 is the three original days plus the twenty added ones, so reaching it means the next
        // page was fetched after the helper's failed attempt.
        loadMoreAfterAFailure(refresh, server, "days", null, "网络请求失败");
        waitFor(() -> list.getAdapter().getItemCount() == 23);
    }
}
