/*
 * Opens WXEntryActivity the way the WechatHandlerActivity stub expects WeChat to, and checks both
 * requests: showing a message and asking the app for one.
 */
package com.prisario.sik.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private WXEntryActivity openAsWeChat(boolean show) {
        // ext_info is the message's extra info, and show picks which of the two requests onCreate
        // passes on.
        Intent intent = new Intent(SdkInitializer.context, WXEntryActivity.class)
                .putExtra("ext_info", "course=2").putExtra("show", show);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aMessageToShowIsToastedAndARequestForOneBringsUpTheApp() {
        WXEntryActivity shown = openAsWeChat(true);
        assertEquals("course=2", ShadowToast.getTextOfLatestToast());
        // The stub's onCreate finishes the screen after either request.
        assertTrue(shown.isFinishing());

        WXEntryActivity asked = openAsWeChat(false);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(asked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(asked.isFinishing());
    }
}
