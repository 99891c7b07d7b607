/*
 * Tests the board, the user's own thread list and likes against a local ApiServer whose data the
 * tests read and change directly. Each test starts a fresh server, points the app at it and logs
 * in as user 1001. open, rows, text and question are shared helpers that the other screen tests
 * import.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.loadMoreAfterAFailure;
import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.util.PrefsUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BBSActivityTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * A null intent opens the screen plainly; a captured intent replays a navigation the app
     * itself started.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(SdkInitializer.context, screen) : intent).setup().get();
    }

    /** The list once it shows count rows (the tests' screen is tall enough for all). */
    static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        // Both the adapter count and the laid-out child count must match, so getChildAt(i) is
        // valid for every row afterwards.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Finds the stored thread by question_id in the server's data, so a test can check what a
     * request changed there. A missing id fails the test.
     */
    static JSONObject question(ApiServer server, int id) {
        for (Object o : server.data.getJSONArray("bbs_questions")) {
            if (((JSONObject) o).getIntValue("question_id") == id) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no question " + id);
    }

    @Test
    public void theBoardListsThreadsLikesOneAndZoomsItsPhoto() throws Exception {
        BBSActivity activity = open(BBSActivity.class, null);
        final RecyclerView list = rows(activity, R.id.recyclerview_bbs, 3);
        // newest first; the second thread has the tutor's voice reply, the third a text reply
        assertEquals("陈默", text(list.getChildAt(1), R.id.txt_user_name));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view_review_voice).getVisibility());
        assertEquals("亮部再提一点，暗部的反光不要太亮。", text(list.getChildAt(2), R.id.txt_review));

        // The like count goes from 1 to 2 and user 1001 joins thread 302's praised_by, which shows
        // that the row at index 1 is thread 302.
        list.getChildAt(1).findViewById(R.id.txt_zan_num).performClick();
        waitFor(() -> "2".equals(text(list.getChildAt(1), R.id.txt_zan_num)));
        assertTrue(question(server, 302).getJSONArray("praised_by").contains("1001"));

        ViewGroup photos = list.getChildAt(1).findViewById(R.id.view_imgList);
        ((ViewGroup) photos.getChildAt(1)).getChildAt(0).performClick();
        View viewer = activity.findViewById(R.id.parent);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        assertEquals("2/2", text(activity.getWindow().getDecorView(), R.id.txt_num));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Idling lets the pager settle on the page it was sent to before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // a tap on the photo shrinks it back onto its thumbnail and closes the viewer
        pager.findViewWithTag(1).performClick();
        // idleFor runs the work posted within 500 ms, which must include the closing animation for
        // the viewer to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, viewer.getVisibility());
    }

    @Test
    public void myThreadsFollowALikeMadeInTheirDetail() throws Exception {
        BBSActivity board = open(BBSActivity.class, null);
        RecyclerView all = rows(board, R.id.recyclerview_bbs, 3);
        // Only user 1001's threads show here: 2 of the board's 3.
        BBSforMyselfActivity mine = open(BBSforMyselfActivity.class, null);
        final RecyclerView list = rows(mine, R.id.recyclerview_bbs, 2);
        assertEquals("色彩练习每天画多久合适？", text(list.getChildAt(0), R.id.txt_user_content));
        assertEquals("这张静物的明暗关系处理得对吗？", text(list.getChildAt(1), R.id.txt_user_content));

        list.getChildAt(1).performClick();
        // The detail is built from the intent that the row tap started.
        BBSDetailActivity detail = open(BBSDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView thread = rows(detail, R.id.recyclerview, 1);
        thread.getChildAt(0).findViewById(R.id.txt_zan_num).performClick();

        // The like made in the detail reaches the already open own-threads list without a reload,
        // so its row for thread 301 reads 1.
        waitFor(() -> list.getChildCount() == 2 && "1".equals(text(list.getChildAt(1), R.id.txt_zan_num)));
        assertTrue(question(server, 301).getJSONArray("praised_by").contains("1001"));
        // the board's row at the same index is another thread and keeps its count
        assertEquals("1", text(all.getChildAt(1), R.id.txt_zan_num));
    }

    @Test
    public void myThreadsFailedLoadMoreIsAskedAgainAndTheyCanBePulledAndScrolled() throws Exception {
        JSONArray questions = server.data.getJSONArray("bbs_questions");
        // Ten copies of thread 301 with new ids give user 1001 twelve threads. The first load
        // shows 10, so one more page should bring the count to 12.
        for (int i = 0; i < 10; i++) {
            questions.add(question(server, 301).clone().fluentPut("question_id", 600 + i));
        }
        BBSforMyselfActivity mine = open(BBSforMyselfActivity.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerview_bbs);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        BGARefreshLayout refresh = mine.findViewById(R.id.refreshLayout_bbs);
        // loadMoreAfterAFailure drives a load-more whose first answer is a failure with the given
        // message. The count reaching 12 shows that the retry fetched the second page.
        loadMoreAfterAFailure(refresh, server, "bbs_questions", null, "网络请求失败");
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // A refresh started while scrolled to the end drops the list back to its first page of 10.
        refresh.beginRefreshing();
        list.scrollBy(0, 30000);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void theBoardForAnUnknownUserShowsTheServersMessage() throws Exception {
        PrefsUtil.put("userId", "9999");
        BBSActivity activity = open(BBSActivity.class, null);
        // An unknown userId gets the server's message as a toast, no rows, and the stored userId
        // cleared to empty.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_bbs)).getAdapter().getItemCount());
        assertEquals("", PrefsUtil.getString("userId", ""));
    }
}
