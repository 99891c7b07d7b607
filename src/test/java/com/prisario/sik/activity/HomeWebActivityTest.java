/*
 * Tests the course introduction page as it is opened from the tutors' list, taking course data
 * from the ApiServer's "courses" array by one-based id. open packs the course row into the
 * homeOkamiList JSON extra with type DaShenFragment and index 3. It then waits until the subscribe
 * view is visible, which happens once the page has loaded the course. The tests cover subscribing
 * to a free course, the pay path for a paid one through PayActivityTest.payAndConfirm, and the
 * share popup.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWebActivityTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private JSONObject course(int courseId) {
        // Assumes that course ids in the fixture follow their array order, so id 1 is element 0.
        return server.data.getJSONArray("courses").getJSONObject(courseId - 1);
    }

    /** Opens the course page as the tutors' list does: the list row (HomeOkamiList) as JSON. */
    private HomeWebActivity open(int courseId) throws Exception {
        JSONObject course = course(courseId);
        // course_id and is_derate are passed as strings and okami_id as an int, copied from the
        // fixture's course entry.
        JSONObject row = new JSONObject().fluentPut("course_id", course.getString("course_id"))
                .fluentPut("live_name", course.getString("live_name")).fluentPut("live_img", course.getString("live_img"))
                .fluentPut("okami_id", course.getIntValue("okami_id")).fluentPut("okami_name", "周岚")
                .fluentPut("is_derate", course.getString("is_derate"));
        Intent intent = new Intent(SdkInitializer.context, HomeWebActivity.class)
                .putExtra("homeOkamiList", row.toJSONString()).putExtra("type", "DaShenFragment").putExtra("index", 3);
        final HomeWebActivity activity = Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.view_addstudy).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(HomeWebActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreeCourseIsSubscribedAndOpensMyCourse() throws Exception {
        final List<Intent> broadcasts = new ArrayList<>();
        // A local receiver records action_update_dashen broadcasts so the test can check the index
        // the page sends after subscribing.
        LocalBroadcastManager.getInstance(SdkInitializer.context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("action_update_dashen"));
        HomeWebActivity activity = open(1);
        WebView page = activity.findViewById(R.id.webView_home);
        // The page's WebView loads the course's introduce_url taken from the server data.
        assertEquals(course(1).getString("introduce_url"), shadowOf(page).getLastLoadedUrl());
        assertEquals("免费订阅", text(activity, R.id.txt_price));
        // txt_sdid is shown for the free course, while the paid course test expects it to be gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_sdid).getVisibility());

        activity.findViewById(R.id.view_addstudy).performClick();
        // Subscribing posts to the server and finishes the activity only after the reply, so
        // polling isFinishing waits for both.
        waitFor(activity::isFinishing);

        assertEquals(1, server.findUser("userid", "1001").getJSONArray("collections").getJSONObject(0).getIntValue("course_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeCourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("course_id"));
        assertEquals("1", next.getStringExtra("is_derate"));
        // The index extra given at open, 3, comes back in the broadcast that tells the list to
        // update.
        assertEquals(3, broadcasts.get(0).getIntExtra("index", -1));
    }

    @Test
    public void buyingAPaidCourseOpensMyCourse() throws Exception {
        HomeWebActivity activity = open(2);
        assertEquals("订阅￥29.00", text(activity, R.id.txt_price));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_sdid).getVisibility());

        activity.findViewById(R.id.view_addstudy).performClick();
        Intent toPay = shadowOf(activity).getNextStartedActivity();
        // A paid course goes to payment instead of subscribing; the extras carry type "10", the
        // column id and the price without a currency sign.
        assertEquals("10", toPay.getStringExtra("type"));
        assertEquals("2", toPay.getStringExtra("column_id"));
        assertEquals("29.00", toPay.getStringExtra("money"));

        // payAndConfirm completes the payment in PayActivity and returns the recorded purchase,
        // whose course_id must be 2.
        assertEquals(2, PayActivityTest.payAndConfirm(server, toPay).getIntValue("course_id"));
        // Drains the main looper so that the effects of the completed payment reach this activity
        // before its finish and next start are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(MeCourseInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingTheCourseShowsTheSharePopup() throws Exception {
        HomeWebActivity activity = open(1);
        ((ViewGroup) activity.findViewById(R.id.layout_right)).getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.img_actinfo_bg).getVisibility() == View.VISIBLE);
        // The popup is checked through the application shadow because it is not part of the
        // activity's view tree.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
