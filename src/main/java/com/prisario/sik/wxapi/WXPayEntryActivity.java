/*
 * Receives the WeChat payment result, hands its error code to the payment screen through the
 * static PayActivity.wxPayErrCode, and then closes itself. The SDK handle is created in onCreate
 * and reused in onNewIntent, so each intent that starts or reuses this activity is sent to onReq
 * or onResp.
 */
package com.prisario.sik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.sik.R;
import com.prisario.sik.activity.PayActivity;
import com.prisario.sik.log.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payresult);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent() return the latest launch instead of the
		// first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.writeInfo("wxpay_onPayFinish");
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.writeInfo("wxpay_onPayFinish, errCode = " + resp.errCode);
		
		// The field is overwritten only while it still holds 200. Once a code is stored, later
		// responses leave it unchanged until it is set back to 200.
		if(PayActivity.wxPayErrCode == 200){
			PayActivity.wxPayErrCode = resp.errCode;
		}
		Logger.writeInfo("wxpay_resp.errCode:"+resp.errCode);
		Logger.writeInfo("wxpay_resp.errStr:"+resp.errStr);
		
		this.finish();
	}

	private IWXAPI api;
	
}
