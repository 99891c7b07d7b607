/*
 * Exercises JieDuActivity for reading 21: sequential audio playback, and leaving the reading from
 * its delete button. setUp starts ApiServer and registers both audio URLs with ShadowMediaPlayer
 * as 1000 ms clips, so Robolectric's fake player can prepare and complete them. It then opens the
 * activity and waits until one item row has been built from the server's reply. The two deletion
 * tests share confirmDelete(), which presses delete and then the dialog's positive button. Whether
 * a userId preference is set decides between leaving the reading and showing a login message.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class JieDuActivityTest {
    private ApiServer server;
    private JieDuActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        // Robolectric's player only knows data sources registered here, and the 1000 ms duration
        // is what lets a test finish a clip by advancing the clock. This must happen before the
        // activity is built.
        for (String name : new String[]{"audio61.wav", "audio62.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/files/" + name),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        Intent intent = new Intent(SdkInitializer.context, JieDuActivity.class)
                .putExtra("read_id", "21").putExtra("read_title", "色彩的故事");
        activity = Robolectric.buildActivity(JieDuActivity.class, intent).setup().get();
        // A single child in layout_items means the reading's content request has completed and
        // been bound.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout_items)).getChildCount() == 1);
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private String headTitle() {
        return ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString();
    }

    @Test
    public void aReadingPlaysItsAudiosOneAfterAnother() throws Exception {
        // Before playback, the header shows the title of the first audio.
        assertEquals("天然颜料", headTitle());
        ((ViewGroup) activity.findViewById(R.id.layout_audios)).getChildAt(0).performClick();
        // Idling runs the posted prepare and start steps, so the header icon has switched before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView headPlay = activity.findViewById(R.id.iv_head_play);
        // The stop drawable in the header signals that playback is under way.
        assertEquals(R.drawable.audio_stop, shadowOf(headPlay.getDrawable()).getCreatedFromResId());

        // Advancing 1500 ms passes the 1000 ms clip length, so the first clip completes and the
        // activity moves on to the second, whose title the header then shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> "合成染料".equals(headTitle()));
    }

    private void confirmDelete() {
        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingTheReadingLeavesItAndCloses() throws Exception {
        // With a user id set, the delete is sent to the server for user 1001.
        PrefsUtil.put("userId", "1001");
        confirmDelete();
        waitFor(() -> activity.isFinishing());

        // 21 missing from joined_reads proves the server processed the leave request.
        assertFalse(server.findUser("userid", "1001").getJSONArray("joined_reads").contains(21));
    }

    @Test
    public void deletingWhileLoggedOutShowsTheMessageAndStays() throws Exception {
        // No userId is put in this test, so the delete ends in the login message instead of a
        // server call that closes the screen.
        confirmDelete();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // Checked after the toast has appeared, so the activity has had its chance to finish and
        // did not.
        assertFalse(activity.isFinishing());
    }
}
