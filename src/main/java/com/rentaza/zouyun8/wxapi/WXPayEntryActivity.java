package com.rentaza.zouyun8.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentaza.zouyun8.Pay_Activity;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.IWXAPIEventHandler;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a payment (the SDK opens this activity by its name). After Pay_Activity's
 * recharge (MSysApplication.payType 2) it starts Pay_Activity again with int "result" (0 paid,
 * -1 error, -2 cancelled) and String "orderid"; Order_Activity asks pay_status itself.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || MSysApplication.payType != 2) {
			return;
		}
		MSysApplication.payType = 0;
		Intent intent = new Intent(this, Pay_Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("result", resp.errCode);
		intent.putExtra("orderid", ((PayResp) resp).extData);
		startActivity(intent);
	}
}
