/*
 * Builds an Alipay order string from the five pay arguments and runs the payment call away from
 * the caller's thread. The Alipay client is shown from the activity given here, and the handler
 * receives its answer.
 */
package com.prisario.sik.pay;

import android.app.Activity;
import android.os.Handler;

import com.prisario.sik.SdkInitializer;

import alipay.AlipayClient;

/**
 * Pays an order with Alipay off the main thread, then hands Alipay's raw result string to the
 * handler as message 1, which PayResult parses.
 */
public class AlipayPayment {
    private final Activity activity;
    private final Handler handler;

    public AlipayPayment(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void pay(String subject, String body, String price, String orderNo, String notifyUrl) {
        // The fields join in this fixed order as key=value pairs separated by '&', with each value
        // inserted exactly as given.
        final String orderInfo = "out_trade_no=" + orderNo + "&subject=" + subject + "&body=" + body
                + "&total_fee=" + price + "&notify_url=" + notifyUrl;
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                String result = AlipayClient.pay(activity, orderInfo);
                // The raw string becomes the message's obj, so the handler reads it back as
                // (String) msg.obj.
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        });
    }
}
