/*
 * Builds a WeChat pay request from the order fields the caller supplies and sends it through the
 * SDK, logging each field first. The constructor registers the hard-coded app id. sendPay
 * registers the given appid before sending, so the registered id matches the request's appId.
 */
package com.prisario.sik.wxapi;

import android.content.Context;

import com.prisario.sik.log.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayHelper {
	
	Context context;
	final IWXAPI api;
	PayReq payReq;
	
	public WxPayHelper(Context context) {
		this.context = context;
		payReq = new PayReq();
		api = WXAPIFactory.createWXAPI(context, null);
    	api.registerApp("YOUR_WX_APP_ID");
	}
	
	public void sendPay(String appid,String partnerId, String sign,
			String timestamp, String packageValue, String prepayId,
			String noncestr) {
		api.registerApp(appid);
		PayReq payReq = new PayReq();
		payReq.appId = appid;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;// 微信返回的支付交易会话ID
		payReq.packageValue = packageValue;
		payReq.nonceStr = noncestr;// 随机字符串
		payReq.timeStamp = timestamp;
		payReq.sign = sign;
		Logger.writeInfo("wxpay_resp.appId:"+appid);
		Logger.writeInfo("wxpay_resp.partnerId:"+partnerId);
		Logger.writeInfo("wxpay_resp.prepayId:"+prepayId);
		Logger.writeInfo("wxpay_resp.packageValue:"+packageValue);
		Logger.writeInfo("wxpay_resp.nonceStr:"+noncestr);
		Logger.writeInfo("wxpay_resp.timeStamp:"+timestamp);
		Logger.writeInfo("wxpay_resp.sign:"+sign);
		// The SDK passes this to the WeChat app, and the payment result comes back to
		// WXPayEntryActivity.onResp.
		api.sendReq(payReq);
		Logger.info("TAG", "跳转微信");
	}

}
