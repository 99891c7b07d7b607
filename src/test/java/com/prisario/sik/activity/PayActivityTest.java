/*
 * Robolectric tests for the payment screen, opened as user 1001 with a column's id, name, tutor
 * id, price and type as extras. start waits until the tutor's name has come back from the server,
 * so each test begins with the screen loaded. Paying creates one order on the server and starts
 * the WeChat or Alipay flow. WeChat's answer is delivered by building WXPayEntryActivity with an
 * errCode and then pausing and resuming the pay screen, which is when the outcome takes effect.
 * payAndConfirm packages that sequence for other screens' tests.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private ApiServer server;
    /**
     * Kept so weChatAnswers can pause and resume the same activity instance.
     */
    private ActivityController<PayActivity> controller;
    private PayActivity activity;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        PrefsUtil.put("userId", "1001");
        Intent intent = new Intent(SdkInitializer.context, PayActivity.class)
                .putExtra("column_id", "22").putExtra("column_name", "构图的秘密").putExtra("dashen_id", "5")
                .putExtra("column_img", "").putExtra("money", "19.90").putExtra("type", "6");
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        activity = controller.get();
        // Waiting on the tutor label makes sure the screen's first request has finished before any
        // test taps pay.
        waitFor(() -> "周岚 美术学院讲师".equals(((TextView) activity.findViewById(R.id.tv_dashen_name)).getText().toString()));
    }

    @After
    public void stop() {
        // lets ButterKnife's click debouncing re-enable clicks for the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Pays with WeChat, the preselected way, and returns the request the WeChat stand-in answered. */
    private Intent payWithWeChat() throws Exception {
        // WeChat is already selected, so a plain tap pays with it. The order request is
        // asynchronous, hence the wait for a started activity.
        activity.findViewById(R.id.btn_pay).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still return it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private JSONObject order() {
        // Asserts that exactly one order exists, so every call also checks that paying created no
        // duplicate.
        JSONArray orders = server.data.getJSONArray("orders");
        assertEquals(1, orders.size());
        return orders.getJSONObject(0);
    }

    /**
     * Pays what the PayActivity intent offers with WeChat, as the course screens' tests need:
     * the provider confirms the order (its notification) and WeChat answers paid. Gives the order.
     */
    static JSONObject payAndConfirm(ApiServer server, Intent toPay) throws Exception {
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, toPay).setup();
        pay.get().findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
        // Index 0 is the order just created, as long as the server held no orders before.
        JSONObject order = server.data.getJSONArray("orders").getJSONObject(0);
        // The order is marked paid on the server before WeChat's answer arrives. The unpaid test
        // shows that WeChat's answer alone does not close the screen.
        server.confirmPaid(order.getString("order_id"));
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(SdkInitializer.context, WXPayEntryActivity.class).putExtra("errCode", 0)).setup();
        // The pay screen acts on the answer when it resumes, so this cycle must follow the entry
        // activity.
        pay.pause().resume();
        return order;
    }

    /** WeChat comes back to the app through WXPayEntryActivity with its result code. */
    private void weChatAnswers(Intent answer) {
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        controller.pause().resume();
    }

    @Test
    public void aWeChatPaymentThatWeChatConfirmsClosesTheScreen() throws Exception {
        assertEquals("￥19.90", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        // Collects the actions of local broadcasts sent with the pay-success action. Exactly one
        // must arrive.
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action_update_paysucces"));

        Intent toWeChat = payWithWeChat();
        assertEquals(WXPayEntryActivity.class.getName(), toWeChat.getComponent().getClassName());
        // The order records pay type "2" for WeChat, and its read_id carries column_id 22 from the
        // intent.
        assertEquals("2", order().getString("pay_type"));
        assertEquals(22, order().getIntValue("read_id"));

        weChatAnswers(new Intent(SdkInitializer.context, WXPayEntryActivity.class).putExtra("errCode", 0));

        // Lets the screen's finish and broadcast run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void anUnpaidWeChatAnswerKeepsTheScreen() throws Exception {
        // Answers with the same intent that went out to WeChat while the server's order is still
        // unpaid, so the screen must stay open.
        weChatAnswers(payWithWeChat());

        assertFalse(activity.isFinishing());
        assertEquals("unpaid", order().getString("status"));
    }

    @Test
    public void anUnpaidAlipayAnswerShowsTheFailure() throws Exception {
        activity.findViewById(R.id.tv_paytype_ali).performClick();
        // Lets the switch to Alipay settle before the pay tap.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_pay).performClick();
        // The unpaid Alipay result is reported as a failure toast. That order records pay type
        // "1".
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", order().getString("pay_type"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payingWhileLoggedOutOpensLogin() {
        // With no userId, the tap starts LoginActivity at once, so no wait is needed.
        PrefsUtil.put("userId", "");
        activity.findViewById(R.id.btn_pay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
