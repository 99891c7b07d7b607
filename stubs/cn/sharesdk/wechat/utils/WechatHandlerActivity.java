package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in (see cn.sharesdk.framework.ShareSDK): the screen WeChat opens with a message. No
 * WeChat runs here, so no message arrives.
 */
public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
