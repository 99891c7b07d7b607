package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in (see cn.sharesdk.framework.ShareSDK): the screen WeChat opens with a message. No
 * WeChat runs here: whoever plays its part opens the screen with the extras "ext_info" (the
 * message's extra info) and "show" (true: WeChat asks to show the message; otherwise it asks the
 * app for one). The message is handed on as a WXAppExtendObject and the screen finishes.
 */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAppExtendObject object = new WXAppExtendObject();
        object.extInfo = getIntent().getStringExtra("ext_info");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = object;
        if (getIntent().getBooleanExtra("show", false)) {
            onShowMessageFromWXReq(msg);
        } else {
            onGetMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
