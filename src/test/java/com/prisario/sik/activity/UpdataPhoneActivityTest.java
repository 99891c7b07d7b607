/*
 * Checks the phone-change screen against a fresh ApiServer, with user 1001 signed in under
 * 13800000001. Each test requests a code for a new number and types a code. The right code must
 * run the get-code countdown, bind the number on the server and in PrefsUtil, and close the
 * screen. A wrong code must change nothing and toast the server's message.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UpdataPhoneActivityTest {
    private ApiServer server;
    private UpdataPhoneActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        // Stored before the activity is built, so its requests go to this test's server.
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        PrefsUtil.put("phone", "13800000001");
        activity = Robolectric.buildActivity(UpdataPhoneActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Runs what is still queued on the main thread while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Asks for a code for the phone and types the given code. */
    private void requestCodeAndType(String phone, String code) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        activity.findViewById(R.id.tv_getCode).performClick();
        // The code appears in server.codes only once the server has handled the request.
        waitFor(() -> server.codes.containsKey(phone));
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code == null ? server.codes.get(phone) : code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNewNumberIsBoundWithTheCodeSentToIt() throws Exception {
        requestCodeAndType("13900000009", null);
        TextView getCode = activity.findViewById(R.id.tv_getCode);
        // the countdown's first tick comes a second after the server's answer
        waitFor(() -> {
            // Each poll moves the main looper's clock by 50 ms, so the delayed first tick can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !getCode.isEnabled();
        });
        assertEquals("29s", getCode.getText().toString());
        // Twenty-nine more seconds run the countdown out, and that enables the view again.
        for (int second = 0; second < 29; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(getCode.isEnabled());

        activity.findViewById(R.id.tv_subimt_login).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("13900000009", server.user("1001").getString("mobile"));
        assertEquals("13900000009", PrefsUtil.getString("phone", ""));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndKeepsTheNumber() throws Exception {
        requestCodeAndType("13900000009", "wrong");
        activity.findViewById(R.id.tv_subimt_login).performClick();
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("13800000001", server.user("1001").getString("mobile"));
        assertEquals("13800000001", PrefsUtil.getString("phone", ""));
        assertFalse(activity.isFinishing());
    }
}
