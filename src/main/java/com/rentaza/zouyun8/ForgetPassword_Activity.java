/*
 * Lets a user reset a forgotten password in two steps: request an SMS code for a phone number,
 * then submit that code with a new password. Both requests go through HttpRequestHelper.getDatas
 * with the single shared Callback, which tells them apart by their request id. A successful code
 * request starts a 60-second countdown that locks the code button. A successful reset returns to
 * Login_Activity and clears the locally remembered entry for that phone number. The input fields
 * are re-read into the String fields right before each request, so each request sends what is
 * currently typed.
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

//其实是“忘记密码”

public class ForgetPassword_Activity extends BaseActivity implements View.OnClickListener{

	private EditText forgetpassword_youhuming_edittext;//用户名
	private EditText forgetpassword_mima_edittext;//密码
	private EditText forgetpassword_dxyzm_edittext;//短信验证码
	private String forgetpassword_shoujiahao;//手机号
	private String forgetpassword_mima;//密码
	private String forgetpassword_dxyzm;//验证码
	private Button forgetpassword_dxyzm_button;//短信验证
	private Button forgetpassword_wanchen_button;//完成
	
	/**
	 * Request ids passed to getDatas and returned by result.getWhat(), so the one Callback can
	 * branch on which request answered.
	 */
	private final int Code=0x110;
	private final int ForgetPassword=0x111;
	
	/**
	 * Shared by both requests; onScuess switches on the request id, while onError handles both
	 * requests the same way.
	 */
	private RequestCallBack<ResultItem> Callback=new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> result) {
			
		}
		
		@Override
		public void onScuess(RequestResopnse<ResultItem> result) {

			ResultItem res=result.getResults();
			switch (result.getWhat()) {
			case Code:////获取验证码
				if (res!=null) {
					// Only errcode 0 starts the countdown, so a failed send leaves the button
					// usable; errmsg is shown in both cases.
					if (res.getIntValue("errcode")==0) {
						timer.start();
						Toast.makeText(ForgetPassword_Activity.this, res.getString("errmsg"), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ForgetPassword_Activity.this,res.getString("errmsg"), Toast.LENGTH_LONG).show();
					}
				}
				break;
			case ForgetPassword:////重置密码
				if (res!=null) {
					// Unlike the code branch above, errcode is compared here as the string "0".
					if (res.getString("errcode").equals("0")) {
						Toast.makeText(ForgetPassword_Activity.this,res.getString("errmsg"), 2000).show();
						Intent intent=new Intent(ForgetPassword_Activity.this, Login_Activity.class);
						// With CLEAR_TOP, a Login_Activity already in the back stack is reused and
						// the activities above it are closed.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// Uses the phone number that isConform stored just before the reset
						// request was sent.
						RemeberCheck.setUpdate(forgetpassword_shoujiahao, "", false);// 删除本地记录
						finish();
					} else {
						Toast.makeText(ForgetPassword_Activity.this,res.getString("errmsg"), Toast.LENGTH_LONG).show();
					}
				}
				// Closes the loading dialog opened in onClick before the reset request; the code
				// request opens no dialog, so its branch does not dismiss one.
				dissmiss();
				break;
			}
		
		}			
		@Override
		public void onError(RequestResopnse<ResultItem> result) {
			// An auth error also clears the stored registration info; the dialog is dismissed for
			// any error.
			if (CommonError.AUTH_ERROR.name().equals(result.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}
	}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.activity_forgetpassword);
		nitView();
		initTitle();
	}

	private void nitView() {
		forgetpassword_youhuming_edittext=(EditText)findViewById(R.id.forgetpassword_youhuming_edittext);//用户名
		forgetpassword_mima_edittext=(EditText)findViewById(R.id.forgetpassword_mima_edittext);//密码
		forgetpassword_dxyzm_button=(Button)findViewById(R.id.forgetpassword_dxyzm_button);//短信验证
		forgetpassword_dxyzm_edittext=(EditText)findViewById(R.id.forgetpassword_dxyzm_edittext);//短信验证码
		forgetpassword_wanchen_button=(Button)findViewById(R.id.forgetpassword_wanchen_button);//完成
		
		forgetpassword_dxyzm_button.setOnClickListener(this);
		forgetpassword_wanchen_button.setOnClickListener(this);
		forgetpassword_dxyzm_button.setText("获取验证码");
	}
	private void initTitle() {
		setHeaderTitle("忘记密码");
		setHeaderLeftBtTitle("返回");
	}

	/**
	 * Always reads both the password and phone fields. With leixin 0, only the phone must be
	 * non-empty (code request). With leixin 1, the password is checked first, then the phone, and
	 * only the first failure's message is shown.
	 */
	private  boolean isConform(int leixin) {	// 判断不能为空
		forgetpassword_mima=forgetpassword_mima_edittext.getText().toString().trim();
		System.out.println("``````"+forgetpassword_shoujiahao);
		forgetpassword_shoujiahao=forgetpassword_youhuming_edittext.getText().toString().trim();
		System.out.println("``````"+forgetpassword_shoujiahao);
		if(leixin==0){
			if (TextUtils.isEmpty(forgetpassword_shoujiahao)) {
				showToast(R.string.login_account_isnull);
				return false;
			}
		} else if(leixin==1){
		 	if (TextUtils.isEmpty(forgetpassword_mima)) {
		 	showToast(R.string.login_pwd_isnull);
			return false;
	 	 } else if ( TextUtils.isEmpty(forgetpassword_shoujiahao)) {
			showToast(R.string.login_username_isnull);
			return false;
	   	}
		}
		return true;
    }
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;
			
		//获取验证码
		 case R.id.forgetpassword_dxyzm_button: 
			    if(isConform(0)){
			    	// The number must be exactly 11 characters after trimming; for example "12345"
			    	// (5 characters) shows the error and sends nothing.
			    	if (forgetpassword_shoujiahao.length()!=11) {
						Toast.makeText(ForgetPassword_Activity.this, "您输入的手机号码有误", Toast.LENGTH_LONG).show();
					} else {
						GetCode(forgetpassword_shoujiahao, "", "1");
					}
				}
				break;
		 case R.id.forgetpassword_wanchen_button:	
			 if(isConform(1)){		
				 // Order matters: isConform(1) fills the phone and password fields and iscode
				 // fills the code field, so all three are current when rest_password runs.
				 if (iscode()) {
					 showDialog("正在加载", this);
					 rest_password(forgetpassword_shoujiahao, forgetpassword_dxyzm, forgetpassword_mima);			 
				}						
			 }
			 			 
			break;
		
		}

	}
	private boolean iscode() {
		  forgetpassword_dxyzm=forgetpassword_dxyzm_edittext.getText().toString().trim();
		   if(TextUtils.isEmpty(forgetpassword_dxyzm)){
		    	Toast.makeText(ForgetPassword_Activity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
		    	return false;
			}
		return true;
	}
	
	private void GetCode(String mobile,String username,String repa){
		HttpRequestHelper.getDatas(Code, HttpRequestParamHelper.Getsendcode(mobile, username, repa), Callback);
	}
	private void rest_password(String mobile,String vcode,String password){
		HttpRequestHelper.getDatas( ForgetPassword, HttpRequestParamHelper.reset_password(mobile, vcode, password), Callback);
	}	
	/**
	 * Runs for 60000 ms and ticks every 1000 ms, showing whole seconds left; for example 59500 ms
	 * remaining gives 59500/1000 = 59, shown as "59秒".
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			forgetpassword_dxyzm_button.setText(millisUntilFinished/1000+"秒");
			// Re-disabled on every tick, so the button stays locked for the whole countdown until
			// onFinish enables it.
			forgetpassword_dxyzm_button.setEnabled(false);
			
		}
		@Override
		public void onFinish() {
			forgetpassword_dxyzm_button.setEnabled(true);
			forgetpassword_dxyzm_button.setText("重新获取验证码");
			
		}
	};

	protected Bitmap getHttpBitmap(String url) {
		return null;
	}
}
