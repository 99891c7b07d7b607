/*
 * Handles messages WeChat passes to this app through the ShareSDK handler activity. A get-message
 * request opens the app's launcher screen. A show-message request that carries app-extend data
 * shows its extra info in a short toast.
 */
package com.prisario.sik.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.prisario.sik.log.Logger;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Logger.writeInfo("onGetMessageFromWXReq:" + msg);
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(launchIntent);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		Logger.writeInfo("onShowMessageFromWXReq:" + msg);
		// A null message, or any other media type, is only logged.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
