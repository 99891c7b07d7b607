/*
 * Robolectric tests for a tutor's question list, opened with okami_id "5" as user 1001, and for
 * the thread screen that a question opens. start builds the list and waits for three adapter
 * items: the header at position 0, then the two stored questions. Helpers read adapter counts,
 * scroll a position into view before reading its row, and submit text through the input's IME send
 * action. The tests check both the rows and the server's data after liking, asking, following up,
 * paging and refreshing.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.loadMoreAfterAFailure;
import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OkamiaskListActivityTest {
    private ApiServer server;
    private OkamiaskListActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        // as my course's title bar opens it, for the course's tutor
        Intent intent = new Intent(SdkInitializer.context, OkamiaskListActivity.class).putExtra("okami_id", "5");
        activity = Robolectric.buildActivity(OkamiaskListActivity.class, intent).setup().get();
        waitFor(() -> count(activity) == 3);
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Counts adapter items rather than laid-out children, so off-screen rows count too. It reports
     * 0 while no adapter is attached, so waitFor can keep polling.
     */
    private static int count(android.app.Activity screen) {
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at the position (0 is the header), scrolled into view. */
    private static View row(android.app.Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // Scrolling and then idling lays out the holder for that position.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void send(android.app.Activity screen, String text) {
        EditText edit = screen.findViewById(R.id.edit_comment);
        edit.setText(text);
        // Fires the send action directly, as the keyboard's send key would, so the screen's
        // editor-action listener submits the text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private JSONArray praisesOfAsk81() {
        // The praises of the server's first stored ask, which is the question row 2 shows.
        return server.data.getJSONArray("asks").getJSONObject(0).getJSONArray("praises");
    }

    @Test
    public void aLikeCountsAndAQuestionAskedComesFirst() throws Exception {
        assertEquals("周岚", text(row(activity, 0), R.id.txt_username));
        // Row 1 has no reply yet. Row 2 shows the tutor's answer.
        assertEquals("等待导师回复", text(row(activity, 1), R.id.txt_review));
        assertEquals("让肤色偏暖、背景偏冷，人物自然就从画面里跳出来了。", text(row(activity, 2), R.id.txt_review));

        // Tapping the count itself sends the like. The count goes from 0 to 1, and user 1001 is
        // added to the ask's praises.
        row(activity, 2).findViewById(R.id.txt_zan_num).performClick();
        waitFor(() -> "1".equals(text(row(activity, 2), R.id.txt_zan_num)));
        assertTrue(praisesOfAsk81().contains("1001"));

        send(activity, "冷色调的画面怎样才不显得压抑？");
        // A new question becomes row 1, right under the header, and the count grows from 3 to 4.
        // The server then holds 3 asks.
        waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast()) && count(activity) == 4);
        assertEquals("冷色调的画面怎样才不显得压抑？", text(row(activity, 1), R.id.txt_user_content));
        assertEquals("林晓", text(row(activity, 1), R.id.txt_user_name));
        assertEquals(3, server.data.getJSONArray("asks").size());
    }

    @Test
    public void aFollowUpQuestionJoinsTheThread() throws Exception {
        // Tapping the answered question starts the thread screen. Its intent is then used to build
        // that screen here.
        row(activity, 2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OkamiaskedListActivity.class.getName(), next.getComponent().getClassName());
        OkamiaskedListActivity thread = Robolectric.buildActivity(OkamiaskedListActivity.class, next).setup().get();
        // The thread shows the question at position 0 and the replies below it, with the tutor's
        // reply marked as the tutor's.
        waitFor(() -> count(thread) == 3);
        assertEquals("冷暖对比在人像照片里怎么用？", text(row(thread, 0), R.id.txt_user_content));
        assertEquals("周岚美术学院讲师", text(row(thread, 0), R.id.txt_app_name));
        assertEquals("周岚(导师)", text(row(thread, 2), R.id.txt_user_name));

        send(thread, "灰蓝背景配什么颜色的衣服好？");
        // A follow-up is appended at the end, at position 3, whereas a new question in the list
        // goes to the top.
        waitFor(() -> "追问成功".equals(ShadowToast.getTextOfLatestToast()) && count(thread) == 4);
        assertEquals("灰蓝背景配什么颜色的衣服好？", text(row(thread, 3), R.id.txt_user_content));
        assertEquals("林晓", text(row(thread, 3), R.id.txt_user_name));
    }

    /** Twenty more questions to the tutor, then the list pulled again: a full first page. */
    private BGARefreshLayout withAFullPage() throws Exception {
        // Adds 20 copies of the second ask, each with a distinct ask_id from 100 to 119, giving 22
        // asks. A first page of 20 plus the header gives a count of 21.
        JSONArray asks = server.data.getJSONArray("asks");
        for (int i = 0; i < 20; i++) {
            asks.add(asks.getJSONObject(1).clone().fluentPut("ask_id", 100 + i));
        }
        BGARefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // Pulling again reloads from the first page, so the added asks appear.
        refresh.beginRefreshing();
        waitFor(() -> count(activity) == 21);
        return refresh;
    }

    @Test
    public void aLoadMoreThatFailedAsksForItsPageAgain() throws Exception {
        BGARefreshLayout refresh = withAFullPage();
        // The failed load-more is requested again, and the count goes from 21 to 23 as the last 2
        // asks arrive.
        loadMoreAfterAFailure(refresh, server, "tutors", new JSONArray(), "导师不存在");
        waitFor(() -> count(activity) == 23);
    }

    @Test
    public void aListPulledAgainCanBeScrolledBeforeItReloads() throws Exception {
        withAFullPage().beginRefreshing();
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // Scrolls while the second refresh is in flight. The list still ends at one page plus the
        // header, 21 items.
        rows.scrollBy(0, 3000);
        waitFor(() -> count(activity) == 21);
    }

    @Test
    public void aThreadsFailedLoadMoreIsAskedAgainAndItCanBePulledAndScrolled() throws Exception {
        JSONArray comments = server.data.getJSONArray("asks").getJSONObject(0).getJSONArray("comments");
        // Twenty copies of the first reply give the thread 22 replies. The first page shows the
        // question plus 20 replies (21), and loading more brings all 22 (23).
        for (int i = 0; i < 20; i++) {
            comments.add(comments.getJSONObject(0).clone());
        }
        row(activity, 2).performClick();
        OkamiaskedListActivity thread = Robolectric.buildActivity(OkamiaskedListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> count(thread) == 21);
        BGARefreshLayout refresh = thread.findViewById(R.id.refreshLayout);
        loadMoreAfterAFailure(refresh, server, "asks", new JSONArray(), "问题不存在");
        waitFor(() -> count(thread) == 23);

        // The same refresh-then-scroll check as on the list, this time on the thread screen.
        refresh.beginRefreshing();
        ((RecyclerView) thread.findViewById(R.id.recyclerview)).scrollBy(0, 3000);
        waitFor(() -> count(thread) == 21);
    }

    @Test
    public void likingWhileLoggedOutShowsTheServersMessage() throws Exception {
        // With an empty userId, the server refuses the like and its message is shown as a toast.
        // Neither the count nor the stored praises change.
        PrefsUtil.put("userId", "");
        row(activity, 2).findViewById(R.id.txt_zan_num).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(row(activity, 2), R.id.txt_zan_num));
        assertTrue(praisesOfAsk81().isEmpty());
    }
}
