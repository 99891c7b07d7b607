package alipay;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK (billing; not served), called by pay.AlipayPayment. There is
 * no Alipay here, so every payment comes back unpaid: result status 6001, left by the user.
 */
public class AlipayClient {

    public static String pay(Activity activity, String orderInfo) {
        return "resultStatus={6001};memo={未完成支付};result={}";
    }
}
