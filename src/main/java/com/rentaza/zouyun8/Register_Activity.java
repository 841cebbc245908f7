/*
 * Registers a user by phone number: a captcha-image dialog gates the SMS code request, then the
 * phone number, SMS code and password are sent as a registration request. If the activity was
 * started with a non-empty "mytype" extra, a successful registration is followed by binding the
 * new account to the openid, nick and image taken from the intent. All three requests go through
 * HttpRequestHelper with one shared callback that switches on the request tag. The SMS request's
 * errmsg and errcode are kept in myReturn and mycode and handed to a Handler that calls isok,
 * which on success starts a 60-second resend countdown. Later, iscode reads mycode to decide
 * whether registration may proceed.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bo.uit.ClearEditText;
import com.bo.uit.Options;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RemeberUserInfo;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

/**
 * Serves as the click listener for the register and SMS-code buttons, which are wired up in
 * initView.
 */
public class Register_Activity extends BaseActivity implements
		View.OnClickListener {

	// 验证码UI

	public EditText register_youhuming_edittext;
	public EditText register_dxyzm_edittext;

	public ClearEditText register_mima_edittext;

	/**
	 * Assigned from the dialog layout each time mydolg runs, and stays null until then; isok
	 * reloads the captcha into whichever image view was created last.
	 */
	public ImageView register_tpyzm_imageview;

	// 输入内容
	public String register_shoujiahao;
	public String register_dxyzm;
	public String register_mima;
	public String register_inviter_userid;// 邀请码
	/**
	 * Filled once in initView from IMEI() and sent unchanged as device_id on registration.
	 */
	public String register_idevice_id;// 设备号
	public Button register_zhuce_button;
	public Button register_dxyzm_button;
	private RemeberUserInfo remeberUserInfo;
	private UserInfo userInfo;// 用户信息

	/**
	 * Request tags passed to HttpRequestHelper.getDatas and read back through response.getWhat();
	 * the Callback switch depends on the three values being distinct.
	 */
	private final int Register = 0x000110;
	private final int Code = 0x000111;
	private final int Bind = 0x00112;

	private DisplayImageOptions options;
	/**
	 * Captcha text typed into the dialog, sent together with the phone number to request the SMS
	 * code.
	 */
	String codess;

	/**
	 * Holds errmsg from the last Code response; isok compares it with the exact success text.
	 */
	private String myReturn;// 判断返回值
	/**
	 * Holds errcode from the last Code response, with 0 meaning success; it starts at 0, so
	 * iscode(1) lets a typed code through before any SMS request has been made.
	 */
	int mycode;
	/**
	 * Null or empty means plain registration; any other value switches the title and makes
	 * registration continue into user_bind with this type.
	 */
	String mytype;
	String openid;
	String imgurl;
	String nick1;

	public String getMyReturn() {
		return myReturn;
	}

	public int getMycode() {
		return mycode;
	}

	public void setMycode(int mycode) {
		this.mycode = mycode;
	}

	public void setMyReturn(String myReturn) {
		this.myReturn = myReturn;
	}

	/**
	 * Points at the most recently created instance, set in onCreate.
	 */
	public static Register_Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android rejects the
		// feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		instance = this;
		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		// Extras that are absent come back null; initTitle and the Register callback test mytype
		// with TextUtils.isEmpty, so null and "" behave alike.
		mytype = intent.getStringExtra("mytype");
		openid = intent.getStringExtra("key");
		nick1 = intent.getStringExtra("nick");
		imgurl = intent.getStringExtra("imgurl");
		System.out.println("****mytype" + mytype + "***openid" + openid
				+ "***nick" + nick1 + "***imgurl" + imgurl);

		register_dxyzm_button = (Button) findViewById(R.id.register_dxyzm_button);
		register_dxyzm_edittext = (EditText) findViewById(R.id.register_dxyzm_edittext);
		register_mima_edittext = (ClearEditText) findViewById(R.id.register_mima_edittext);
		register_youhuming_edittext = (EditText) findViewById(R.id.register_youhuming_edittext);
		register_zhuce_button = (Button) findViewById(R.id.register_zhuce_button);

		register_zhuce_button.setOnClickListener(this);
		register_dxyzm_button.setOnClickListener(this);

		register_idevice_id = IMEI();

		register_dxyzm_button.setText("获取验证码");

		initTitle();
	}

	private void initTitle() {

		if (TextUtils.isEmpty(mytype)) {
			setHeaderTitle("注册");
			setHeaderLeftBtTitle("返回");
		} else {
			setHeaderTitle("完善个人信息");
			setHeaderLeftBtTitle("返回");
		}

	}

	// 获取SIM卡序列号作为设备号

	public String IMEI() {
		// Returns whatever TelephonyManager reports as the SIM serial number; nothing here checks
		// it before it is sent.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	/**
	 * 用来判断输入框是否有内容
	 * 
	 * @return 如果用户名密码都不为空, 返回true *
	 */
	private boolean isConform(int leixin) {
		// Besides validating, this refreshes register_mima and register_shoujiahao from the
		// inputs, and Register's arguments are read from those fields. Mode 0 (SMS button) checks
		// only the phone; mode 1 checks the password first, so when both are empty the password
		// toast wins. Any other mode returns true.
		boolean isConform = false;

		register_mima = register_mima_edittext.getText().toString().trim();
		register_shoujiahao = register_youhuming_edittext.getText().toString()
				.trim();

		if (leixin == 0 && TextUtils.isEmpty(register_shoujiahao)) {
			Toast.makeText(this, R.string.login_username_isnull,
					Toast.LENGTH_LONG).show();
			return isConform;
		}
		if (leixin == 1 && TextUtils.isEmpty(register_mima)) {
			Toast.makeText(this, R.string.login_pwd_isnull, Toast.LENGTH_LONG)
					.show();
			return isConform;
		} else if (leixin == 1 && TextUtils.isEmpty(register_shoujiahao)) {
			Toast.makeText(this, R.string.login_username_isnull,
					Toast.LENGTH_LONG).show();
			return isConform;
		}
		isConform = true;
		return isConform;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;
		case R.id.register_dxyzm_button:// 获取验证码
			// The captcha dialog opens only when a phone number has been typed.
			if (isConform(0)) {
				mydolg();

			}
			break;
		case R.id.register_zhuce_button:// 注册
			System.out.println("输入的密码最少6最大16位1");
			// Registration requires three checks in order: both fields filled, iscode(1) returning
			// false, and a password length of 6 to 16 inclusive. For example, "abc12" (5
			// characters) shows the minimum toast, while a 16-character password is sent.
			if (isConform(1)) {
				System.out.println("输入的密码最少6最大16位2");
				if (!iscode(1)) {
					System.out.println("输入的密码最少6最大16位3");
					if (register_mima.length() < 6) {
						Toast.makeText(Register_Activity.this, "输入的密码最少6位",
								Toast.LENGTH_LONG).show();
					} else if (register_mima.length() > 16) {
						Toast.makeText(Register_Activity.this, "输入的密码最大16位",
								Toast.LENGTH_LONG).show();
					} else {
						// register_dxyzm was filled by the preceding iscode call.
						Register(register_shoujiahao, register_dxyzm,
								register_mima, register_inviter_userid,
								register_idevice_id);
					}

				}

			}
			break;
		default:
			break;
		}
	}

	// 返回false时可以继续注册
	private boolean iscode(int leixin) {

		// Inverted result: false means go ahead. In mode 0, an empty code returns false and a
		// non-empty one falls through to true; in mode 1, an empty code shows the
		// R.string.yanzhengma toast and returns true.
		boolean isConform = false;

		register_dxyzm = register_dxyzm_edittext.getText().toString().trim();
		if (leixin == 0) {
			if (TextUtils.isEmpty(register_dxyzm)) {
				System.out.println("验证码位空");
				return isConform;

			}
		} else if (leixin == 1) {
			// With leixin 1 a non-empty SMS code returns false (go-ahead) unless the last SMS request
			// failed (nonzero mycode): then 验证码错误 is shown and true stops registration.
			if (!TextUtils.isEmpty(register_dxyzm)) {
				if (mycode != 0) {
					Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
					return true;
				}
				return isConform;
			}
			Toast.makeText(Register_Activity.this, R.string.yanzhengma,
					Toast.LENGTH_LONG).show();

		}

		isConform = true;
		return isConform;
	}

	// 已经存在弹话框

	public void mydolg1(String qq) {
		// Asks whether to rebind a phone number already tied to the named account; confirming
		// calls user_bind with force 1 and reads userInfo, which only Register creates.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle("系统提示！")
				.setMessage("该手机号已绑定过" + qq + "账户是否更改！！")
				.setIcon(R.drawable.ic_launcher);

		alertDialog
				.setNegativeButton("立即更改", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("nick1************" + nick1);
						user_bind(userInfo.getUid(), userInfo.getToken(),
								openid, mytype, 1, nick1, imgurl);
						dissmiss();
					}
				});
		alertDialog.create();
		alertDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dissmiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * One callback shared by the Register, Code and Bind requests; a null result item is ignored
	 * in every case.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();

			switch (response.getWhat()) {

			case Register:

				if (item != null) {
					// On errcode 0 the "data" object is copied into two stores: UserInfo, whose
					// registration record is cleared before it is updated, and RemeberUserInfo,
					// which additionally carries last_login and type.
					if (item.getIntValue("errcode") == 0) {

						String UserId = item.getItem("data").getString("uid");
						String userName = item.getItem("data").getString(
								"username");
						String nick2 = item.getItem("data").getString("nick");
						String icon = item.getItem("data").getString("icon");
						int money = item.getItem("data").getIntValue("money");
						int comm = item.getItem("data").getIntValue("comm");
						int score = item.getItem("data").getIntValue("score");
						String exp = item.getItem("data").getString("exp");
						String level = item.getItem("data").getString("level");
						String last_login = item.getItem("data").getString(
								"last_login");
						String type = item.getItem("data").getString("type");
						String token = item.getItem("data").getString("token");

						userInfo.setUid(UserId);
						userInfo.setUsername(userName);
						userInfo.setNick(nick2);
						userInfo.setIcon(icon);
						userInfo.setMoney(money);
						userInfo.setComm(comm);
						userInfo.setScore(score);
						userInfo.setExp(exp);
						userInfo.setLevel(level);
						userInfo.setToken(token);
						UserInfoHelper.clearRegistUserInfo();
						UserInfoHelper.updateRegistUserInfo(userInfo);

						remeberUserInfo.setUid(UserId);
						remeberUserInfo.setUsername(userName);
						remeberUserInfo.setNick(nick2);
						remeberUserInfo.setMoney(money);
						remeberUserInfo.setComm(comm);
						remeberUserInfo.setScore(score);
						remeberUserInfo.setExp(exp);
						remeberUserInfo.setLevel(level);
						remeberUserInfo.setLast_login(last_login);
						remeberUserInfo.setType(type);
						remeberUserInfo.setToken(token);
						UserInfoHelper.rememberUserInfo(remeberUserInfo);

						Register_Activity.this.setResult(RESULT_OK);
						// Plain registration goes to MainActivity1 with CLEAR_TOP and closes this
						// screen; the profile-completion flow instead binds the third-party
						// account with force 0.
						if (TextUtils.isEmpty(mytype)) {
							Intent intent = new Intent(Register_Activity.this,
									MainActivity1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							Toast.makeText(Register_Activity.this,
									item.getString("errmsg"), Toast.LENGTH_LONG)
									.show();
							finish();
						} else {
							System.out.println("nick1**************" + nick1);
							user_bind(userInfo.getUid(), userInfo.getToken(),
									openid, mytype, 0, nick1, imgurl);
						}

					} else {
						Toast.makeText(Register_Activity.this,
								item.getString("errmsg"), Toast.LENGTH_LONG)
								.show();
					}

				}
				break;
			case Code:
				// 取的code

				if (item != null) {

					if (item.getIntValue("errcode") == 0) {

						setMyReturn(item.getString("errmsg"));

						setMycode(item.getIntValue("errcode"));

					}
					// errmsg and errcode are stored whatever errcode is, so failures also reach
					// isok through the handler message with what 1.
					setMyReturn(item.getString("errmsg"));
					setMycode(item.getIntValue("errcode"));
					Message message = new Message();
					message.what = 1;
					message.obj = getResources();
					mHandler.sendMessage(message);

				}

				break;
			case Bind:

				if (item != null) {

					// On success this opens MainActivity1 and finishes; the errmsg toast after the
					// block runs for any errcode.
					if (item.getIntValue("errcode") == 0) {
						Toast.makeText(Register_Activity.this,
								item.getString("errmsg"), Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent(Register_Activity.this,
								MainActivity1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					Toast.makeText(Register_Activity.this,
							item.getString("errmsg"), Toast.LENGTH_LONG)
							.show();

				}
				break;

			default:
				break;

			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {

			// Only an AUTH_ERROR clears the stored registration info; other errors produce no
			// feedback here.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}

		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

	};

	/**
	 * 请求发送短信验证码
	 */
	private void GetCode(String mobile, String code, String type) {

		// Always requests with type "0"; the response is routed back to the Code case.
		HttpRequestHelper.getDatas(Code,
				HttpRequestParamHelper.Getsendcode(mobile, code, type),
				Callback);

	}

	/**
	 * 绑定第三方账户
	 */
	private void user_bind(String uid, String token, String openid,
			String type, int force, String nick, String imageurl) {

		// force is 0 when called from a successful registration and 1 from the rebind confirmation
		// in mydolg1.
		HttpRequestHelper.getDatas(Bind, HttpRequestParamHelper.user_bind(uid,
				token, openid, type, force, nick, imageurl), Callback);

	}

	/**
	 * 用户注册
	 */
	private void Register(String mobile, String code, String password,
			String inviter_userid, String device_id) {
		// 初始化下用户登陆
		userInfo = new UserInfo();
		// New objects are created for each attempt, so the Register response fills the ones from
		// the latest call.
		remeberUserInfo = new RemeberUserInfo();
		HttpRequestHelper.getDatas(Register, HttpRequestParamHelper.Register(
				mobile, code, password, inviter_userid, device_id), Callback);

	}

	protected Bitmap getHttpBitmap(String url) {
		return null;
	}

	public AlertDialog mydolg() {

		// A random integer is appended to the captcha URL so each load asks for a new image,
		// together with the current phone number.
		final String url2 = "https://m.app.example/api/captcha/?r=";
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.mydialog, null);
		final EditText register_tpyzm_edittext = (EditText) textEntryView
				.findViewById(R.id.register_tpyzm_edittext);
		register_tpyzm_imageview = (ImageView) textEntryView
				.findViewById(R.id.register_tpyzm_imageview);
		Button register_zhuce_button = (Button) textEntryView
				.findViewById(R.id.register_zhuce_button);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		options = Options.getListOptions();
		register_shoujiahao = register_youhuming_edittext.getText().toString()
				.trim();

		System.out.println("register_s222houjiahao" + register_shoujiahao);
		Random rd = new Random();
		int r = rd.nextInt();
		imageLoader.displayImage(url2 + r + "&mobile=" + register_shoujiahao,
				register_tpyzm_imageview, options);
		builder.setView(textEntryView);
		// Kept in the dialog field so the handler can pass it to isok for dismissal.
		dialog = builder.show();

		register_zhuce_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				codess = register_tpyzm_edittext.getText().toString().trim();
				if (TextUtils.isEmpty(codess)) {
					System.out.println("rujiahao" + register_shoujiahao);
					Toast.makeText(Register_Activity.this, R.string.yanzhengma,
							Toast.LENGTH_LONG).show();
				} else {
					System.out.println("*********" + codess);
					// Only the length is checked: exactly 11 characters are needed before the SMS
					// code is requested.
					if (register_shoujiahao.length() == 11) {
						GetCode(register_shoujiahao, codess, "0");
					} else {
						Toast.makeText(Register_Activity.this,
								"对不起您输入的手机号码有误！", Toast.LENGTH_LONG).show();
					}

				}
			}
		});
		// Tapping the image reloads the captcha with a fresh random value and the phone number as
		// currently typed.
		register_tpyzm_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Random rd = new Random();
				int r = rd.nextInt();
				register_shoujiahao = register_youhuming_edittext.getText()
						.toString().trim();

				System.out.println("register_s222houjiahao"
						+ register_shoujiahao);
				imageLoader.displayImage(url2 + r + "&mobile="
						+ register_shoujiahao, register_tpyzm_imageview,
						options);
				System.out.println("获取验证码！>>>>>" + url2 + r + "&mobile="
						+ register_shoujiahao);

			}
		});

		return dialog;

	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A message with what 1 comes from the Code response and runs isok on the handler's thread;
	 * other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				isok(dialog);
				break;

			default:
				break;
			}
		}

	};
	AlertDialog dialog;

	/**
	 * Runs for 60000 ms with ticks every 1000 ms; for example, 59000 ms left shows "59秒". The
	 * button stays disabled until onFinish re-enables it with resend text.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onFinish() {

			register_dxyzm_button.setEnabled(true);
			register_dxyzm_button.setText("重新获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			register_dxyzm_button.setText(millisUntilFinished / 1000 + "秒");
			register_dxyzm_button.setEnabled(false);

		}

	};

	/**
	 * Success is decided by an exact match on the errmsg text, not by mycode. On success it shows
	 * the message, starts the countdown and closes the captcha dialog; otherwise it reloads a new
	 * captcha and keeps the dialog open so the user can retry.
	 */
	public void isok(DialogInterface dialog) {

		System.out.println("*****77777" + getMycode());

		if (getMyReturn().equals("短信发送成功")) {

			Toast.makeText(this, getMyReturn(), Toast.LENGTH_LONG).show();
			timer.start();

			dialog.dismiss();
		} else {
			final String url2 = "https://m.app.example/api/captcha/?r=";
			Random rd = new Random();
			int r = rd.nextInt();
			imageLoader.displayImage(url2 + r + "&mobile="
					+ register_shoujiahao, register_tpyzm_imageview, options);
			Toast.makeText(this, getMyReturn(), Toast.LENGTH_LONG).show();
		}

	}

}
