/*
 * Drives HomeWebForJieDuActivity under Robolectric against a local ApiServer and checks what its
 * join button does for a free reading and for a paid, unbought one. Each test starts the server
 * and points the app at it through the "api_base_url" preference. It logs in as user 1001 with an
 * empty joined_reads list, then opens the activity with a one-entry JSON extra naming the reading.
 * open() blocks until the header name has loaded, so the click that follows acts on data fetched
 * from the server. After each test the main looper is idled before the server stops.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWebForJieDuActivityTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        // Empties joined_reads on the server's user record, so the later contains(21) check can
        // only pass because of the click.
        server.findUser("userid", "1001").getJSONArray("joined_reads").clear();
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Builds the activity through create, start and resume, then pumps the main looper until the
     * name view shows the expected prefix, which only happens once the server's reply has been
     * bound.
     */
    private HomeWebForJieDuActivity open(int readId) throws Exception {
        // The homeOkamiList extra is a JSON object holding only read_id as a string; for example,
        // readId 21 gives {"read_id":"21"}.
        Intent intent = new Intent(SdkInitializer.context, HomeWebForJieDuActivity.class)
                .putExtra("homeOkamiList", "{\"read_id\":\"" + readId + "\"}").putExtra("index", 0);
        final HomeWebForJieDuActivity activity = Robolectric.buildActivity(HomeWebForJieDuActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_okami_name)).getText().toString().startsWith("周岚"));
        return activity;
    }

    @Test
    public void aFreeReadingIsJoinedAndOpened() throws Exception {
        HomeWebForJieDuActivity activity = open(21);
        assertEquals("色彩的故事", ((TextView) activity.findViewById(R.id.tv_read_title)).getText().toString());

        // For a free reading the click sends the join to the server and then finishes the
        // activity, so the wait covers that round trip.
        activity.findViewById(R.id.view_addstudy).performClick();
        waitFor(() -> activity.isFinishing());

        // Checks the server-side record first, proving the join request arrived, and only then the
        // navigation on the app side.
        assertTrue(server.findUser("userid", "1001").getJSONArray("joined_reads").contains(21));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JieDuActivity.class.getName(), next.getComponent().getClassName());
        // The reading id is passed on as the string "21", not as an int.
        assertEquals("21", next.getStringExtra("read_id"));
    }

    @Test
    public void aPaidUnboughtReadingOpensPayment() throws Exception {
        HomeWebForJieDuActivity activity = open(22);
        // The bottom label text marks the unbought paid state before anything is clicked.
        assertEquals("购买书籍", ((TextView) activity.findViewById(R.id.tv_bottom)).getText().toString());

        activity.findViewById(R.id.view_addstudy).performClick();
        // The started intent is read right after the click with no waiting, so the payment screen
        // is started within the click itself.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // PayActivity gets type "6", the reading id as column_id and the price as text with two
        // decimals, all as strings.
        assertEquals("6", pay.getStringExtra("type"));
        assertEquals("22", pay.getStringExtra("column_id"));
        assertEquals("19.90", pay.getStringExtra("money"));
    }
}
