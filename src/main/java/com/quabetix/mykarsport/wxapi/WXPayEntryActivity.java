/*
 * The activity has two roles. When the app starts it with the payment extra, it builds a PayReq
 * from that extra and sends it. When WeChat starts it or delivers a new intent to it, the intent
 * goes to handleIntent, which calls onResp with the result. onResp shows a toast, sets the result
 * and finishes.
 */
package com.quabetix.mykarsport.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.mykarsport.protocol.WEIXINREQ;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays with WeChat: sends the request of the "weixinreq" extra to WeChat, which answers by
 * starting this activity again; RESULT_OK only when it is paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WEIXINREQ weixin = (WEIXINREQ) getIntent().getSerializableExtra("weixinreq");
		// On the launch by WeChat there is no extra, so the API is created with a null app id.
		api = WXAPIFactory.createWXAPI(this, weixin == null ? null : weixin.appId);
		// handleIntent returns true when the intent carries a WeChat reply and passes that reply
		// to onResp; only otherwise, and only with a request extra, is a payment sent.
		if (!api.handleIntent(getIntent(), this) && weixin != null) {
			PayReq req = new PayReq();
			req.appId = weixin.appId;
			req.partnerId = weixin.partnerId;
			req.prepayId = weixin.prepayId;
			req.packageValue = weixin.packageValue;
			req.nonceStr = weixin.nonceStr;
			req.timeStamp = weixin.timeStamp;
			req.sign = weixin.sign;
			api.sendReq(req);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than ERR_OK, including a cancel by the user, counts as not paid and gives
		// RESULT_CANCELED.
		boolean paid = resp.errCode == BaseResp.ERR_OK;
		new ToastView(this, paid ? "支付成功" : "支付未完成").show();
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
