/*
 * Robolectric tests for the screen listing one group's collected items, chosen by the
 * EXTRA_COLUMN_ID string extra. Each test seeds the server through
 * MyCollectActivityTest.serverWithCollections, then opens the screen and waits for its rows.
 * Column "0" selects the daily lessons' group instead of a column. The second test grows the
 * server's data past one page to drive a failed load-more, its retry, a pull-to-refresh and
 * scrolling during the refresh.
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
import com.prisario.sik.SdkInitializer;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectColumnActivityTest {
    private ApiServer server;

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Builds the screen for columnId and waits until count rows are laid out. count must equal the
     * number of rows the server returns for that id.
     */
    private MyCollectColumnActivity open(String columnId, int count) throws Exception {
        MyCollectColumnActivity activity = Robolectric.buildActivity(MyCollectColumnActivity.class,
                new Intent(SdkInitializer.context, MyCollectColumnActivity.class).putExtra(MyCollectColumnActivity.EXTRA_COLUMN_ID, columnId)).setup().get();
        RecyclerView items = activity.findViewById(R.id.recyclerview_column);
        waitFor(() -> items.getChildCount() == count);
        return activity;
    }

    private static String text(RecyclerView items, int row, int id) {
        return ((TextView) items.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aColumnsItemsShowAndOpenTheirLessons() throws Exception {
        server = MyCollectActivityTest.serverWithCollections();
        MyCollectColumnActivity activity = open("11", 2);
        RecyclerView items = activity.findViewById(R.id.recyclerview_column);
        assertEquals("色彩入门", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("第二课 冷暖对比", text(items, 0, R.id.txt_title));
        assertEquals("第一课 认识色彩", text(items, 1, R.id.txt_title));

        // Row 1 holds chapter 31's lesson. The lesson screen receives the column id as an int
        // extra under "column_id", unlike the string extra used to open this screen.
        items.getChildAt(1).findViewById(R.id.view_bg).performClick();
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnActivity.class.getName(), learn.getComponent().getClassName());
        assertEquals(11, learn.getIntExtra("column_id", -1));

        // the daily lessons' row: its items open the lesson
        MyCollectColumnActivity days = open("0", 1);
        // Runs any remaining posted work before the row is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) days.findViewById(R.id.recyclerview_column)).getChildAt(0).findViewById(R.id.view_bg).performClick();
        Intent day = shadowOf(days).getNextStartedActivity();
        assertEquals(DailyUpdateActivity.class.getName(), day.getComponent().getClassName());
        // Daily items open DailyUpdateActivity with the day id as a string and a type extra naming
        // the collection as the source.
        assertEquals("type_collection", day.getStringExtra("type"));
        assertEquals("82", day.getStringExtra("day_id"));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndTheListCanBePulledAndScrolled() throws Exception {
        server = MyCollectActivityTest.serverWithCollections();
        JSONArray collections = server.findUser("userid", "1001").getJSONArray("collections");
        // Twenty copies of chapter 31 give column 11 twenty-two entries: a full first page of 20,
        // plus 2 for the next page.
        for (int i = 0; i < 20; i++) {
            collections.add(collections.getJSONObject(0).clone());
        }
        MyCollectColumnActivity activity = Robolectric.buildActivity(MyCollectColumnActivity.class,
                new Intent(SdkInitializer.context, MyCollectColumnActivity.class).putExtra(MyCollectColumnActivity.EXTRA_COLUMN_ID, "11")).setup().get();
        RecyclerView items = activity.findViewById(R.id.recyclerview_column);
        waitFor(() -> items.getAdapter().getItemCount() == 20);
        BGARefreshLayout refresh = activity.findViewById(R.id.refreshLayout_column);
        // Drives a load-more that first fails with the given message. The list then reaches 22, so
        // the failed page was requested again rather than skipped.
        loadMoreAfterAFailure(refresh, server, "chapters", null, "网络请求失败");
        waitFor(() -> items.getAdapter().getItemCount() == 22);

        // The list is scrolled far while the refresh is still in flight. It still settles back to
        // one page of 20 items.
        refresh.beginRefreshing();
        items.scrollBy(0, 30000);
        waitFor(() -> items.getAdapter().getItemCount() == 20);
    }
}
