/*
 * Tests posting a thread from the board. It covers opening the post screen from the board's add
 * button, and picking photos through GalleryActivity or through a faked picker result. It also
 * checks the thumbnails the post screen writes to the public Downloads folder and the submit
 * checks. Each test starts a fresh server as user 1001 and waits for the board's 3 rows before
 * opening the post screen, so the board stays alive to show the new thread.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.BBSActivityTest.open;
import static com.prisario.sik.activity.BBSActivityTest.rows;
import static com.prisario.sik.activity.BBSActivityTest.text;
import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.util.PrefsUtil;
import com.solbeto.telegramgallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BBSCreateActivityTest {
    private ApiServer server;
    private BBSActivity board;
    private BBSCreateActivity create;

    /** Opens the post screen from the board's button, as the user does. */
    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        board = open(BBSActivity.class, null);
        rows(board, R.id.recyclerview_bbs, 3);
        board.findViewById(R.id.view_add).performClick();
        // The post screen is built from the intent the add button started, as the system would do.
        create = open(BBSCreateActivity.class, shadowOf(board).getNextStartedActivity());
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Puts a photo on the device and in its media index, as the camera and the media scanner do. */
    private File indexPhoto(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The inserted row's DATA column gives the path where the file must sit for the picker's
        // query to find a real image; the bundled PNG is copied there.
        Uri photo = create.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = create.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
             InputStream png = getClass().getResourceAsStream("/server/files/pic51.png")) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            // The parent folders may not exist yet on the test's external storage.
            file.getParentFile().mkdirs();
            Files.copy(png, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        }
    }

    @Test
    public void aThreadWithAPickedPhotoIsPostedAndTopsTheBoard() throws Exception {
        String name = indexPhoto("sketch.png").getName();
        // Thumbnails are looked up by the photo's name without its extension plus an underscore,
        // so sketch.png gives sketch_.
        String thumbnailName = name.substring(0, name.lastIndexOf('.')) + "_";
        rows(create, R.id.recyclerview, 1).getChildAt(0).findViewById(R.id.img_add).performClick();
        ShadowActivity.IntentForResult toGallery = shadowOf(create).getNextStartedActivityForResult();
        GalleryActivity gallery = open(GalleryActivity.class, toGallery.intent);
        GridView photos = gallery.findViewById(R.id.gallery_grid);
        // The indexed photo is the only one the picker lists.
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        gallery.findViewById(R.id.gallery_done).performClick();
        // Robolectric does not deliver results by itself, so the gallery's result code and intent
        // are handed back to the post screen by hand.
        shadowOf(create).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // One picked photo adds a row after the add cell, and exactly one thumbnail with the
        // prefix appears in Downloads.
        rows(create, R.id.recyclerview, 2);
        File[] thumbnails = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, file) -> file.startsWith(thumbnailName));
        assertEquals(1, thumbnails.length);
        File thumbnail = thumbnails[0];

        ((EditText) create.findViewById(R.id.edit_content)).setText("构图总是太满怎么办？");
        // The counter reads 130 after the ten characters typed.
        assertEquals("130", text(create.getWindow().getDecorView(), R.id.txt_num));
        create.findViewById(R.id.btn_subimt).performClick();
        // The post has gone through once the screen finishes itself.
        waitFor(create::isFinishing);

        assertEquals("提问成功，请等待导师回复", ShadowToast.getTextOfLatestToast());
        JSONArray questions = server.data.getJSONArray("bbs_questions");
        // The new thread is appended last in the server's data and carries one big and one small
        // image name.
        JSONObject posted = questions.getJSONObject(questions.size() - 1);
        assertEquals("1001", posted.getString("userid"));
        assertEquals(1, posted.getString("quiz_big_img").split(",").length);
        assertEquals(1, posted.getString("quiz_small_img").split(",").length);
        // The thumbnail is deleted once the post is sent.
        assertFalse(thumbnail.exists());
        // The open board picks up the new thread without a manual refresh and lists it first.
        RecyclerView list = rows(board, R.id.recyclerview_bbs, 4);
        assertEquals("构图总是太满怎么办？", text(list.getChildAt(0), R.id.txt_user_content));
    }

    /** Photos from two folders, both named without a dot, come back from the picker. */
    static void pickSameNamedPhotos(android.app.Activity screen) throws Exception {
        // Skips the gallery screen: it takes the pending picker request and answers it with
        // RESULT_OK and two paths, a/sketch and b/sketch, under the app's external files folder.
        ShadowActivity.IntentForResult toGallery = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<String> photos = new ArrayList<>();
        for (String folder : new String[]{"a", "b"}) {
            File photo = new File(screen.getExternalFilesDir(folder), "sketch");
            try (InputStream png = BBSCreateActivityTest.class.getResourceAsStream("/server/files/pic51.png")) {
                Files.copy(png, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            photos.add(photo.getPath());
        }
        shadowOf(screen).receiveResult(toGallery.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));
    }

    @Test
    public void twoPhotosOfOneNameWithoutADotKeepThumbnailsOfTheirOwn() throws Exception {
        rows(create, R.id.recyclerview, 1).getChildAt(0).findViewById(R.id.img_add).performClick();
        pickSameNamedPhotos(create);
        // Two photos make three rows: the add cell and one row per photo. Two thumbnails starting
        // with sketch_ show that the second did not overwrite the first, even though both files
        // are named sketch with no extension.
        rows(create, R.id.recyclerview, 3);
        File[] thumbnails = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, name) -> name.startsWith("sketch_"));
        assertEquals(2, thumbnails.length);
    }

    @Test
    public void aThreadWithoutTextIsNotSent() throws Exception {
        create.findViewById(R.id.btn_subimt).performClick();
        // Empty content is refused with a toast and nothing is stored: the server still holds its
        // 3 threads.
        assertEquals("请填写你的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.data.getJSONArray("bbs_questions").size());
    }
}
