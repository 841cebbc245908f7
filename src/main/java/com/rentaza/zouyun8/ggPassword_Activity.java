/*
 * Resets a forgotten password in two server steps: first an SMS code is requested for a phone
 * number, then the phone, code and new password are sent. onClick validates the input through
 * isConform and iscode. These also copy the trimmed text into the string fields that the requests
 * and the callback read later. One callback serves both requests and tells them apart by the
 * request ids Code and ForgetPassword. A successful code request starts a 60-second countdown that
 * locks the code button, and a successful reset returns to the login screen.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RemeberCheck;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

/**
 * 重置密码
 */
public class ggPassword_Activity extends BaseActivity implements View.OnClickListener {

	private EditText forgetpassword_youhuming_edittext;
	private EditText forgetpassword_mima_edittext;

	private Button forgetpassword_dxyzm_button;
	private EditText forgetpassword_dxyzm_edittext;

	private Button forgetpassword_wanchen_button;
	private String forgetpassword_shoujiahao;
	private String forgetpassword_mima;

	private String forgetpassword_dxyzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword);

		nitView();
		initTitle();

	}

	private void nitView() {
		forgetpassword_youhuming_edittext = (EditText) findViewById(R.id.forgetpassword_youhuming_edittext);
		forgetpassword_mima_edittext = (EditText) findViewById(R.id.forgetpassword_mima_edittext);
		forgetpassword_dxyzm_button = (Button) findViewById(R.id.forgetpassword_dxyzm_button);
		forgetpassword_dxyzm_edittext = (EditText) findViewById(R.id.forgetpassword_dxyzm_edittext);
		forgetpassword_wanchen_button = (Button) findViewById(R.id.forgetpassword_wanchen_button);
		// 获取验证码
		forgetpassword_dxyzm_button.setOnClickListener(this);
		// 完成
		forgetpassword_wanchen_button.setOnClickListener(this);

		forgetpassword_dxyzm_button.setText("获取验证码");
	}

	private void initTitle() {
		this.setHeaderTitle("修改密码");
		this.setHeaderLeftBtTitle("返回");
	}

	/**
	 * leixin selects which fields must be non-empty: 0 checks only the phone, 1 checks the
	 * password first and then the phone, and any other value passes. Both fields are read again on
	 * every call, so later steps always use the current text.
	 */
	private boolean isConform(int leixin) {
		boolean isConform = false;
		forgetpassword_mima = forgetpassword_mima_edittext.getText().toString().trim();
		System.out.println("``````" + forgetpassword_shoujiahao);
		forgetpassword_shoujiahao = forgetpassword_youhuming_edittext.getText().toString().trim();
		System.out.println("``````" + forgetpassword_shoujiahao);
		if (leixin == 0) {
			if (TextUtils.isEmpty(forgetpassword_shoujiahao)) {
				this.showToast(R.string.login_account_isnull);
				isConform = false;
			} else {
				isConform = true;
			}
		} else if (leixin == 1) {
			if (TextUtils.isEmpty(forgetpassword_mima)) {
				this.showToast(R.string.login_pwd_isnull);
				isConform = false;
			} else if (TextUtils.isEmpty(forgetpassword_shoujiahao)) {
				this.showToast(R.string.login_username_isnull);
				isConform = false;
			} else {
				isConform = true;
			}
		} else {
			isConform = true;
		}
		return isConform;
	}

	protected Bitmap getHttpBitmap(String url) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			this.finish();
			break;
		case R.id.forgetpassword_dxyzm_button:

			if (isConform(0)) {
				// Only a length of exactly 11 characters is accepted. A 10-character entry, for
				// example, gets the wrong-number toast, and no request is sent.
				if (forgetpassword_shoujiahao.length() != 11) {
					Toast.makeText(this, "您输入的手机号码有误", Toast.LENGTH_LONG).show();
				} else {
					// The code argument is empty for this request, and type is "1".
					GetCode(forgetpassword_shoujiahao, "", "1");
				}
			}

			break;

		case R.id.forgetpassword_wanchen_button:
			if (isConform(1)) {
				// iscode runs only after isConform(1) succeeds, and it reads forgetpassword_dxyzm
				// fresh before the reset request uses it.
				if (iscode()) {
					showDialog("正在加载", this);
					rest_password(forgetpassword_shoujiahao, forgetpassword_dxyzm, forgetpassword_mima);
				}
			}

			break;
		default:
			break;

		}
	}

	private boolean iscode() {
		boolean iscode = true;
		forgetpassword_dxyzm = forgetpassword_dxyzm_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(forgetpassword_dxyzm)) {
			iscode = false;
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
		} else {
			iscode = true;
		}
		return iscode;
	}

	/**
	 * The two ids must differ because one callback handles both requests: 272 and 0x111 (273).
	 */
	private final int Code = 272;
	private final int ForgetPassword = 0x111;

	private void GetCode(String mobile, String code, String type) {
		HttpRequestHelper.getDatas(Code, HttpRequestParamHelper.Getsendcode(mobile, code, type), Callback);
	}

	private void rest_password(String mobile, String code, String password) {
		HttpRequestHelper.getDatas(ForgetPassword, HttpRequestParamHelper.reset_password(mobile, code, password), Callback);
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem result = response.getResults();
			switch (response.getWhat()) {
			case Code:
				if (result != null) {
					int errcode = result.getIntValue("errcode");
					String errmsg = result.getString("errmsg");
					if (errcode == 0) {
						// The countdown starts only on errcode 0, so after a rejected request the
						// button can be used again at once.
						timer.start();
						Toast.makeText(ggPassword_Activity.this, errmsg, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ggPassword_Activity.this, errmsg, Toast.LENGTH_LONG).show();
					}
				}
				break;
			// In this branch errcode is compared as the string "0", while the Code branch reads it
			// as an int.
			case ForgetPassword:
				if (result != null) {
					if (result.getString("errcode").equals("0")) {
						Toast.makeText(ggPassword_Activity.this, result.getString("errmsg"), Toast.LENGTH_LONG).show();
						Intent intent = new Intent(ggPassword_Activity.this, Login_Activity.class);
						// CLEAR_TOP reuses a login screen already in the back stack and removes
						// the activities above it, instead of stacking a second one.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Stores the phone number with an empty second argument and false, and
						// then finish closes this screen.
						RemeberCheck.setUpdate(forgetpassword_shoujiahao, "", false);

						finish();
					} else {
						Toast.makeText(ggPassword_Activity.this, result.getString("errmsg"), Toast.LENGTH_LONG).show();
					}
				}
				// The dialog is shown only before the reset request, so only this branch dismisses
				// it; the code request opens no dialog.
				dissmiss();
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only an AUTH_ERROR code also clears the stored registration info. Every error then
			// dismisses the dialog.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				// 登录失败，并清空登录信息
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}
	};
	/**
	 * Counts down 60000 ms in ticks of 1000 ms, and the button stays disabled for the whole
	 * countdown.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division gives whole seconds; for example, 59400 ms remaining shows as
			// "59秒".
			forgetpassword_dxyzm_button.setText(millisUntilFinished / 1000 + "秒");
			forgetpassword_dxyzm_button.setEnabled(false);

		}

		@Override
		public void onFinish() {
			// Enables the button again and relabels it so the user can ask for a new code.
			forgetpassword_dxyzm_button.setEnabled(true);
			forgetpassword_dxyzm_button.setText("重新获取验证码");

		}

	};
}
