/*
 * Robolectric tests for the settings screen: profile and reminder editing, the avatar
 * pick-crop-upload flow, logout, the share sheet and the credit rules page. start copies user
 * 1001's record from the server into PrefsUtil under the keys the screen reads, then builds
 * SettingActivity, so the screen shows the server's values. Static helpers find views by type or
 * text in any view tree, write and fetch images, and pass a crop request to CropActivity and its
 * result back to the calling screen. They are static so other screens' tests can share them.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.view.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ApiServer server;
    private SettingActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        // the user's info as login stores it (LoginPresenter.loadUserInfo)
        JSONObject user = server.user("1001");
        PrefsUtil.put("userId", "1001");
        PrefsUtil.put("userName", user.getString("user_name"));
        PrefsUtil.put("headimg", user.getString("head_img"));
        PrefsUtil.put("learnto", user.getString("learn_to"));
        PrefsUtil.put("phone", user.getString("mobile"));
        // The four reminder fields are stored in the prefs under the same names as the server's
        // keys.
        for (String field : new String[]{"date_type", "date_hour", "date_min", "is_reminder"}) {
            PrefsUtil.put(field, user.getString(field));
        }
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The first view under root that shows the text. */
    static View withText(View root, String text) {
        // Walks the list from views, which is in depth-first pre-order, so the first match in tree
        // order wins. It throws rather than returning null, so a missing label fails with its text
        // in the message.
        for (View view : views(root, TextView.class)) {
            if (text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static List<View> views(View root, Class<?> type) {
        // Collects root and every descendant that is an instance of type, in depth-first
        // pre-order.
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        // The instanceof check comes first in the condition, so the cast only runs on ViewGroups.
        // A leaf root ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    static View latestDialog() {
        // The dialog is searched from its window's decor view, which contains both the buttons and
        // any custom content.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void writeImage(File file, int width, int height) throws Exception {
        // Creates any missing parent folders before ImageIO writes the file.
        file.getParentFile().mkdirs();
        // A blank RGB image of the given size. Only its dimensions matter to the crop checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole response over java.net in 8 KB chunks, until read returns -1.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Hands the screen's crop request to the crop screen, taps "确定" and returns its answer. */
    static void cropOnTheCropScreen(Activity screen) {
        // Takes the pending startActivityForResult request, so the screen must already have asked
        // for a crop.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), request.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        // CropActivity can finish during setup, as it does for a file that does not exist. In that
        // case there is no button to tap, and whatever result it set is passed back.
        if (!crop.isFinishing()) {
            crop.findViewById(R.id.crop_done).performClick();
        }
        // Delivers the crop's result code and data to the calling screen, as its onActivityResult
        // would receive them.
        shadowOf(screen).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Picks the image from the gallery in the avatar's action sheet. */
    private void pickAvatar(File image) {
        // Opens the avatar's action sheet, picks the gallery entry, answers the pick with the
        // file, then runs the crop.
        activity.findViewById(R.id.img_user_avatar).performClick();
        withText(latestDialog(), "相册").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a file Uri pointing at the given image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        cropOnTheCropScreen(activity);
    }

    @Test
    public void profileAndReminderAreSavedOnBack() throws Exception {
        TextView time = activity.findViewById(R.id.tv_time);
        SwitchView reminder = activity.findViewById(R.id.view_switch);
        // The stored reminder time shows as 20:30 with the switch on.
        assertEquals("下午 20:30", time.getText().toString());
        assertTrue(reminder.isOpened());

        ((EditText) activity.findViewById(R.id.edit_name)).setText("晓晓");
        time.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time dialog's pickers in tree order: hour first, then minute.
        List<View> wheels = views(latestDialog(), NumberPicker.class);
        ((NumberPicker) wheels.get(0)).setValue(7);
        ((NumberPicker) wheels.get(1)).setValue(5);
        withText(latestDialog(), "确定").performClick();
        // Hour 7 and minute 5 are shown zero-padded, with the morning label.
        assertEquals("上午 07:05", time.getText().toString());
        reminder.performClick();
        activity.findViewById(R.id.btn_back).performClick();
        // Nothing is saved until back is tapped. Waiting for date_hour "07" in the prefs waits for
        // the save round trip to finish.
        waitFor(() -> "07".equals(PrefsUtil.getString("date_hour", "")));

        JSONObject user = server.user("1001");
        assertEquals("晓晓", user.getString("user_name"));
        // The chosen time saves date_type "1" and minute "05". Turning the switch off stores
        // is_reminder "2".
        assertEquals("1", user.getString("date_type"));
        assertEquals("05", user.getString("date_min"));
        assertEquals("2", user.getString("is_reminder"));
        assertEquals("晓晓", PrefsUtil.getString("userName", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedImageIsCroppedSquareAndUploadedAsTheAvatar() throws Exception {
        File image = new File(activity.getCacheDir(), "picked.png");
        // A 40 by 30 image. The square crop takes the shorter side, so the upload must be 30 by
        // 30.
        writeImage(image, 40, 30);
        pickAvatar(image);
        // The stored avatar URL ends with /avatar.png. A different ending means the upload
        // finished and the new URL was saved.
        waitFor(() -> !PrefsUtil.getString("headimg", "").endsWith("/avatar.png"));

        String headImg = server.user("1001").getString("head_img");
        assertEquals(headImg, PrefsUtil.getString("headimg", ""));
        // The cropped file in the public Downloads folder is what gets uploaded. Its bytes must
        // equal what the server now serves at the new URL.
        File uploaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SikCropImage.png");
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()), fetch(headImg));
        BufferedImage cropped = ImageIO.read(uploaded);
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
    }

    @Test
    public void aCropThatFailsShowsItsErrorAndUploadsNothing() throws Exception {
        // This file was never written, so the crop fails.
        pickAvatar(new File(activity.getCacheDir(), "gone.png"));

        // The error toast names the missing file, and the server's avatar stays the one it already
        // had.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.user("1001").getString("head_img").endsWith("/avatar.png"));
    }

    @Test
    public void loggingOutClearsTheUserAndTheQqAccountAndTellsTheApp() {
        // Gives the QQ platform an account, so logout has an account to clear.
        ShareSDK.getPlatform(QQ.NAME).setAccount("qq-7", "小青", "");
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action_outlogin"));

        activity.findViewById(R.id.btn_outLogin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // userId is left as an empty string rather than removed: with a null default, removal
        // would return null.
        assertEquals("", PrefsUtil.getString("userId", null));
        assertFalse(ShareSDK.getPlatform(QQ.NAME).isValid());
        assertEquals(1, broadcasts.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingTheAppShowsTheShareSheetOverTheDimmedScreen() {
        // The dimming view behind the sheet appears with it and is hidden once a share target is
        // tapped.
        View dim = activity.findViewById(R.id.img_actinfo_bg);
        activity.findViewById(R.id.tv_setting_share).performClick();
        // The most recent popup window the application has shown.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, dim.getVisibility());

        // Choosing WeChat closes the sheet and hides the dimming view.
        sheet.getContentView().findViewById(R.id.share_btn_weixin).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(View.GONE, dim.getVisibility());
    }

    @Test
    public void theCreditRulesOpenInAWebPageFromTheServer() throws Exception {
        activity.findViewById(R.id.tv_setting_rules).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity web = controller.get();

        assertEquals("学分规则", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = web.findViewById(R.id.webView_home);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL is built from the stored api_base_url, so it points at the test server.
        assertEquals(server.baseUrl() + "/WebView/credit_ules", url);
        // The URL is actually fetched, to confirm the server serves the rules text.
        assertTrue(new String(fetch(url), "UTF-8").contains("完成一节课"));

        // closing the page destroys its WebView
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }
}
