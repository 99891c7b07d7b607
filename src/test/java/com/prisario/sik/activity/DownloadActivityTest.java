/*
 * Exercises the download screen for one column, opened with extra_id, extra_type and extra_label,
 * and the my-downloads screen that lists what DownloadDao stored. @Before starts the ApiServer,
 * points PrefsUtil at it and waits for the three file rows to be bound. downloadSecondRow taps the
 * second row and polls until the file is recorded and the row is redrawn. Both tests depend on
 * that before they check the stored Download and the intent a second tap starts, or delete through
 * the long-press dialog.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.db.DownloadDao;
import com.prisario.sik.entity.Download;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private ApiServer server;
    private DownloadActivity activity;
    private ViewGroup rows;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        // These extras end up on the stored Download: the first test asserts id 11, type 1 and the
        // label as its name.
        Intent intent = new Intent(SdkInitializer.context, DownloadActivity.class)
                .putExtra("extra_id", 11).putExtra("extra_type", 1).putExtra("extra_label", "色彩入门");
        activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        rows = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 3);
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private String audioUrl() {
        // Built from the running server's port so that it equals the URL the activity downloads
        // from, which is the key DownloadDao stores the record under.
        return "http://127.0.0.1:" + server.port() + "/files/audio51.wav";
    }

    private void downloadSecondRow() throws Exception {
        assertEquals("冷色与暖色.wav", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(1).performClick();
        // Waits on the stored record and on the row's text colour together, so later clicks see
        // the row in its downloaded state rather than a stale binding.
        waitFor(() -> DownloadDao.getInstance().isDownloaded(audioUrl())
                && ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getCurrentTextColor() == 0xFF333333);
    }

    @Test
    public void aTappedFileIsDownloadedAndATappedDownloadOpensTheColumn() throws Exception {
        downloadSecondRow();
        Download download = DownloadDao.getInstance().findByUrl(audioUrl());
        // The saved file must have exactly the asserted length, so a truncated or empty write
        // fails here.
        assertEquals(8044, new File(download.path).length());
        assertEquals("色彩入门", download.name);
        assertEquals(11, download.id);
        assertEquals(1, download.type);

        // A second tap on a row that is already downloaded does not download again; it starts
        // LearnActivity with the column id that came in as extra_id.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("column_id", -1));
    }

    @Test
    public void myDownloadsListsTheColumnAndDeletesItsFiles() throws Exception {
        downloadSecondRow();
        MyDownloadActivity mine = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // The RecyclerView is measured and laid out by hand so that it creates child rows the test
        // can read and click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("色彩入门", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        String path = DownloadDao.getInstance().findByUrl(audioUrl()).path;
        // The long press opens an AlertDialog, and its negative button is the one that deletes, as
        // the assertions below show.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains the work the deletion posted to the main looper before the adapter, the DAO and
        // the file are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DownloadDao.getInstance().getAll().isEmpty());
        assertFalse(new File(path).exists());
    }
}
