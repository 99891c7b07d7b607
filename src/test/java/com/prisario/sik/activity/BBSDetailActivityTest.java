/*
 * Tests the thread detail screen opened from the board's second row, thread 302, which holds the
 * tutor's voice reply. It covers liking, sharing, playing the voice, replying to a comment, photo
 * thumbnails in a comment, paging comments and a reply to a removed comment. Setup registers the
 * voice file with Robolectric's media player, starts a fresh server as user 1001 and waits for the
 * thread's 3 rows.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.BBSActivityTest.open;
import static com.prisario.sik.activity.BBSActivityTest.question;
import static com.prisario.sik.activity.BBSActivityTest.rows;
import static com.prisario.sik.activity.BBSActivityTest.text;
import static com.prisario.sik.activity.LoginActivityTest.loadMoreAfterAFailure;
import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.player.AudioPlayer;
import com.prisario.sik.util.PrefsUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BBSDetailActivityTest {
    private ApiServer server;
    private BBSActivity board;
    private BBSDetailActivity detail;
    private RecyclerView thread;

    /** Opens the thread with the voice reply from the board, as a tap on its row does. */
    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        // Robolectric's MediaPlayer only plays data sources it has been told about. This one lasts
        // 1000 ms, prepares with no delay, and sits at the address from which the server serves
        // files.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/files/audio51.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        board = open(BBSActivity.class, null);
        rows(board, R.id.recyclerview_bbs, 3).getChildAt(1).performClick();
        detail = open(BBSDetailActivity.class, shadowOf(board).getNextStartedActivity());
        thread = rows(detail, R.id.recyclerview, 3);
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void aThreadIsLikedSharedAndItsVoiceReplyPlayed() throws Exception {
        assertEquals("风景速写怎么取景？", text(thread.getChildAt(0), R.id.txt_user_content));
        assertEquals("我也想知道", text(thread.getChildAt(1), R.id.txt_user_content));
        // Rows are the thread itself followed by its comments, and the thread's author is marked
        // by a suffix on the name.
        assertEquals("陈默（题主）", text(thread.getChildAt(2), R.id.txt_user_name));

        thread.getChildAt(0).findViewById(R.id.txt_zan_num).performClick();
        waitFor(() -> "2".equals(text(thread.getChildAt(0), R.id.txt_zan_num)));
        assertTrue(question(server, 302).getJSONArray("praised_by").contains("1001"));
        // The like also updates the board's row for the same thread, which is still open behind
        // the detail.
        assertEquals("2", text(rows(board, R.id.recyclerview_bbs, 3).getChildAt(1), R.id.txt_zan_num));

        thread.getChildAt(0).findViewById(R.id.view_review_voice).performClick();
        // The shared AudioPlayer reports playing once the voice view is tapped, using the
        // registered media source.
        waitFor(() -> AudioPlayer.getInstance().isPlaying());
        // The voice icon gets a drawee controller once playback starts.
        assertNotNull(((SimpleDraweeView) thread.getChildAt(0).findViewById(R.id.icon_voice)).getController());

        ((ViewGroup) detail.findViewById(R.id.layout_right)).getChildAt(0).performClick();
        // The first view in the right-hand title group opens the share popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aReplyToACommentIsStoredAndShownFirst() throws Exception {
        thread.getChildAt(2).performClick();
        // Tapping a comment row aims the reply at that comment's author, as the hint shows.
        assertEquals("回复[陈默]", ((TextView) detail.findViewById(R.id.edit_comment)).getHint().toString());
        detail.findViewById(R.id.edit_comment).performClick();
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        // type_menu is 2 for a reply to a comment.
        assertEquals("2", toComment.getStringExtra("type_menu"));

        BBSAddCommentActivity comment = open(BBSAddCommentActivity.class, toComment);
        ((EditText) comment.findViewById(R.id.edit_content)).setText("谢谢，很清楚");
        comment.findViewById(R.id.btn_subimt).performClick();
        waitFor(comment::isFinishing);

        JSONArray comments = server.data.getJSONArray("bbs_comments");
        // The stored reply is appended last and names the author of the comment it answers.
        JSONObject stored = comments.getJSONObject(comments.size() - 1);
        assertEquals("谢谢，很清楚", stored.getString("comment"));
        assertEquals("陈默", stored.getString("reply_name"));
        assertEquals("1001", stored.getString("userid"));
        RecyclerView shown = rows(detail, R.id.recyclerview, 4);
        // The detail shows the new reply directly after the thread row, ahead of older comments,
        // and the board's comment count goes to 3.
        assertEquals("回复陈默：谢谢，很清楚", text(shown.getChildAt(1), R.id.txt_user_content));
        assertEquals("3", text(rows(board, R.id.recyclerview_bbs, 3).getChildAt(1), R.id.txt_comment_num));
    }

    @Test
    public void aCommentsTwoPhotosOfOneNameWithoutADotKeepThumbnailsOfTheirOwn() throws Exception {
        detail.findViewById(R.id.edit_comment).performClick();
        BBSAddCommentActivity comment = open(BBSAddCommentActivity.class, shadowOf(detail).getNextStartedActivity());
        rows(comment, R.id.recyclerview, 1).getChildAt(0).findViewById(R.id.img_add).performClick();
        // The comment screen uses the same picker flow as the post screen, so the same-name case
        // is checked through it too.
        BBSCreateActivityTest.pickSameNamedPhotos(comment);
        rows(comment, R.id.recyclerview, 3);
        File[] thumbnails = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, name) -> name.startsWith("sketch_"));
        assertEquals(2, thumbnails.length);
    }

    @Test
    public void aFailedLoadMoreOfCommentsIsAskedAgainAndTheThreadCanBePulledAndScrolled() throws Exception {
        JSONArray comments = server.data.getJSONArray("bbs_comments");
        // Twenty copies of the first comment with new ids make 22 comments, since the last test
        // shows one left after removing one. Together with the thread row, that is 23 rows in all.
        for (int i = 0; i < 20; i++) {
            comments.add(comments.getJSONObject(0).clone().fluentPut("comment_id", 500 + i));
        }
        BGARefreshLayout refresh = detail.findViewById(R.id.refreshLayout);
        refresh.beginRefreshing();
        // After a refresh 21 rows show: the thread plus a first page of 20 comments.
        waitFor(() -> thread.getAdapter().getItemCount() == 21);
        // The first attempt is made to fail through the server's bbs_questions data and must show
        // the given message. Reaching 23 rows shows that the retry loaded the last two comments.
        loadMoreAfterAFailure(refresh, server, "bbs_questions", new JSONArray(), "问题不存在");
        waitFor(() -> thread.getAdapter().getItemCount() == 23);

        // A refresh while scrolled to the end drops the list back to the thread and its first 20
        // comments.
        refresh.beginRefreshing();
        thread.scrollBy(0, 30000);
        waitFor(() -> thread.getAdapter().getItemCount() == 21);
    }

    @Test
    public void aReplyToACommentGoneFromTheServerShowsItsMessage() throws Exception {
        thread.getChildAt(2).performClick();
        detail.findViewById(R.id.edit_comment).performClick();
        BBSAddCommentActivity comment = open(BBSAddCommentActivity.class, shadowOf(detail).getNextStartedActivity());
        // Removing a stored comment after the reply target is chosen makes the server refuse the
        // reply.
        server.data.getJSONArray("bbs_comments").remove(0);
        ((EditText) comment.findViewById(R.id.edit_content)).setText("谢谢");
        comment.findViewById(R.id.btn_subimt).performClick();
        waitFor(() -> "回复的评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On that error the comment screen stays open and nothing is stored, so only one comment
        // is left.
        assertFalse(comment.isFinishing());
        assertEquals(1, server.data.getJSONArray("bbs_comments").size());
    }
}
