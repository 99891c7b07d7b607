/*
 * Tests LoginActivity against ApiServer, and also holds waitFor and loadMoreAfterAFailure, the
 * static helpers the other activity tests import. Phone login goes through requestCode, which
 * types a number, asks for a code and reads the code the server recorded for that number. The
 * tests then submit that code or a corrupted copy. QQ login uses a ShareSDK platform whose account
 * the test sets, and stop() removes that account so it does not carry into the next test. A
 * successful login finishes the activity and stores the user's id and name in PrefsUtil, plus the
 * phone number for phone login.
 */
package com.prisario.sik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.prisario.sik.R;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        ShareSDK.getPlatform(QQ.NAME).removeAccount();
        server.stop();
    }

    /** Runs the main looper until the background work has posted its result. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times with 20 ms sleeps, about 10 s in all. It idles the main looper
        // between polls so results posted from background threads run. The final check fails with
        // "timed out" if the condition still does not hold.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /**
     * A load-more while the server's data under the key is broken, which fails with the error, then
     * one after the data is back: the second must ask again for the page the first failed on.
     */
    static void loadMoreAfterAFailure(BGARefreshLayout refresh, ApiServer server, String key, Object broken, String error) throws Exception {
        // put returns the previous value, which is kept so the good data can be restored once the
        // failure has been seen.
        Object kept = server.data.put(key, broken);
        refresh.beginLoadingMore();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Restored before the second load-more, so that request can succeed.
        server.data.put(key, kept);
        // The failed load-more's footer hides after 300 ms, and the list's scroll to its end may
        // set off a load-more of its own (the clock moves with each frame drawn): another one can
        // start only when none is under way.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refresh.isLoadingMore();
        });
        // This second load-more has to request the same page the first one failed on.
        refresh.beginLoadingMore();
        // the scroll to the list's end that the load-more posted runs while the list still has rows
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String requestCode(final String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        activity.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // codes maps each phone number to the code the server issued for it.
        return server.codes.get(phone);
    }

    @Test
    public void aNewUserLogsInWithTheCodeTheServerSent() throws Exception {
        String code = requestCode("13900000002");
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code);
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> activity.isFinishing());

        String userId = PrefsUtil.getString("userId", "");
        // The stored userId is the id of the user the server created for that number.
        assertEquals(userId, server.findUser("mobile", "13900000002").getString("userid"));
        // The expected name ends with the number's last four digits, here 0002.
        assertEquals("用户0002", PrefsUtil.getString("userName", ""));
        assertEquals("13900000002", PrefsUtil.getString("phone", ""));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStoresNothing() throws Exception {
        String code = requestCode("13800000001");
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "手机号或验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        // A failed login leaves userId at its default empty value.
        assertEquals("", PrefsUtil.getString("userId", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aQqAccountLogsInThroughThirdLogin() throws Exception {
        // Sets the QQ platform's account up front; its first field, qq-7, is the openid the server
        // later records.
        ShareSDK.getPlatform(QQ.NAME).setAccount("qq-7", "小青", "http://127.0.0.1/head.png");

        activity.findViewById(R.id.tv_qq_login).performClick();
        waitFor(() -> activity.isFinishing());

        // The server's user found by openid qq-7 is the one whose id was stored.
        assertEquals(server.findUser("openid", "qq-7").getString("userid"), PrefsUtil.getString("userId", ""));
        assertEquals("小青", PrefsUtil.getString("userName", ""));
    }
}
