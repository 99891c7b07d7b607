/*
 * Tests the feedback screen's camera path, through the picker dialog and the crop screen, and its
 * text-only path, reading results from the ApiServer's "feedbacks" array. The camera test takes
 * the EXTRA_OUTPUT file from the capture intent and writes a 1200x1500 image there with the shared
 * writeImage helper. It then reports RESULT_OK and lets cropOnTheCropScreen finish the crop before
 * submitting. The upload is verified by fetching the stored feed_img and comparing its bytes with
 * the cropped file in the public downloads directory.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static com.prisario.sik.activity.SettingActivityTest.cropOnTheCropScreen;
import static com.prisario.sik.activity.SettingActivityTest.fetch;
import static com.prisario.sik.activity.SettingActivityTest.latestDialog;
import static com.prisario.sik.activity.SettingActivityTest.withText;
import static com.prisario.sik.activity.SettingActivityTest.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import server.ApiServer;

// ImageView.setImageURI decodes through ImageDecoder, which needs the native graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private ApiServer server;
    private FeedbackActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        // Built after userId is set, so the screen sends its feedback for that user.
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private JSONArray feedbacks() {
        return server.data.getJSONArray("feedbacks");
    }

    @Test
    public void feedbackWithAPhotoFromTheCameraIsUploaded() throws Exception {
        activity.findViewById(R.id.img_add).performClick();
        withText(latestDialog(), "相机").performClick();
        // The activity asks for the photo with startActivityForResult, so the intent comes from
        // the result-request queue, not from getNextStartedActivity.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Creates the file at the path the activity told the camera to write to, before reporting
        // success.
        writeImage(new File(output.getPath()), 1200, 1500);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        cropOnTheCropScreen(activity);
        assertNotNull(((ImageView) activity.findViewById(R.id.img_add)).getDrawable());

        EditText text = activity.findViewById(R.id.edit_feedback);
        text.setText("希望增加夜间模式");
        // The text is 8 characters and the counter reads 77, so it counts down from 85.
        assertEquals("77", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        activity.findViewById(R.id.btn_subimt).performClick();
        // Submission runs in the background and the activity finishes only after the server
        // answers, so the test polls isFinishing.
        waitFor(() -> activity.isFinishing());

        JSONObject feedback = feedbacks().getJSONObject(0);
        assertEquals("希望增加夜间模式", feedback.getString("feed_content"));
        File sent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SikCropImage.png");
        // The server must hold exactly the bytes of the cropped file, not those of the original
        // 1200x1500 photo.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(feedback.getString("feed_img")));
        // the whole photo, scaled down to fit 1000x1000
        BufferedImage image = ImageIO.read(sent);
        // Scaling 1200x1500 by 1000/1500 gives 800x1000, which keeps the aspect ratio within the
        // 1000x1000 bound.
        assertEquals(800, image.getWidth());
        assertEquals(1000, image.getHeight());
    }

    @Test
    public void textOnlyFeedbackIsPostedAndEmptyTextIsRefused() throws Exception {
        activity.findViewById(R.id.btn_subimt).performClick();
        // Empty text is refused locally: a toast appears, nothing is posted and the activity stays
        // open.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedbacks().size());
        assertFalse(activity.isFinishing());
        // Drains the main looper between the two clicks, as the @After step does between tests, so
        // the second click is handled.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("课程很好");
        activity.findViewById(R.id.btn_subimt).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("课程很好", feedbacks().getJSONObject(0).getString("feed_content"));
        // Without a photo the feedback is still sent, with an empty feed_img.
        assertEquals("", feedbacks().getJSONObject(0).getString("feed_img"));
    }
}
