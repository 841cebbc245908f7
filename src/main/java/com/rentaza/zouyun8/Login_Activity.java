/*
 * Runs the login screen: password login goes through HttpRequestHelper, while QQ (QZone), WeChat
 * and Sina Weibo authorization goes through ShareSDK and is followed by an openid login on the
 * server. Every server reply lands in the one Callback, which tells the Login, Openid1 and Bind
 * requests apart by request id and stores the user through UserInfoHelper on success. ShareSDK
 * results are posted through UIHandler to handleMessage, which starts the openid login. When the
 * server reports that an openid has no account, the user can register, or reopen this screen in
 * binding mode (a non-empty bangdin extra), where a password login is followed by a bind of the
 * third-party id. The fields key, mytype, nick, imgurl and platformName carry that third-party
 * identity across these steps.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.bo.uit.ClearEditText;
import com.rentaza.zouyun8.logic.BeanUtils;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.FilePathUtil;
import com.rentaza.zouyun8.logic.HeaderImageHelper;
import com.rentaza.zouyun8.logic.HttpHelper;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.HttpStringResult;
import com.rentaza.zouyun8.logic.RemeberCheck;
import com.rentaza.zouyun8.logic.RemeberUserInfo;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cyrevo.common.util.ImageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 登录界面
 */
public class Login_Activity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	private EditText usernameEt;
	private ClearEditText passwordEt;
	RelativeLayout qita;
	// 记住密码勾选框
	private CheckBox mCheckBox;
	String img;
	private TextView login_zhuce_text, login_wangjimima_text;
	private Button login_denglu_buttn, login_qq_buttn,
			login_weixin_buttn, login_xinliang_buttn;
	// 简单用户信息
	private UserInfo userInfo;
	// 记住密码的用户信息
	private RemeberUserInfo remeberUserInfo;
	/**
	 * Filled by isConform from the trimmed text fields and read by both Login variants, so
	 * isConform must run before any password login request.
	 */
	private String usernameStr;
	private String passwordStr;
	Intent intent;
	/**
	 * Set in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static Login_Activity instance = null;
	/**
	 * A non-empty value switches the screen into binding mode; mydolg starts a new instance with
	 * "0", which counts as non-empty.
	 */
	private String bangding;
	/**
	 * Third-party identity: set by onComplete from the platform's PlatformDb, or by initTitle from
	 * intent extras in binding mode, and forwarded as extras again by mydolg.
	 */
	private String platformName, key, mytype, imgurl, nick;
	/**
	 * Written to msg.what by the three platform callbacks, but handleMessage dispatches on
	 * msg.arg1 instead.
	 */
	private static final int MSG_ACTION_CCALLBACK = 1;
	/**
	 * Read once when the activity object is constructed, before any login on this screen; mydolg1
	 * reads both again before it binds.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	String sourceExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	       // Window features must be requested before setContentView, otherwise Android throws
	       // when the feature is requested.
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Initializes ShareSDK before any ShareSDK.getPlatform call made by the three third-party
		// login methods.
		ShareSDK.initSDK(this);
		instance = this;
		intent = getIntent();
		// The extra name "bangdin" matches the one mydolg puts when it relaunches this screen for
		// binding.
		bangding = intent.getStringExtra("bangdin");
		sourceExtra = intent.getStringExtra("s");
		// Both calls depend on bangding, so it must be read from the intent first.
		initTitle();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		/* 获取文本框对象(EditText) */
		usernameEt = (EditText) findViewById(R.id.login_yonhuming_edit);
		passwordEt = (ClearEditText) findViewById(R.id.login_mima_edit);
		mCheckBox = (CheckBox) findViewById(R.id.login_ziddl_chekbox);
		login_denglu_buttn = (Button) findViewById(R.id.login_denglu_buttn);
		login_zhuce_text = (TextView) findViewById(R.id.login_zhuce_text);
		login_wangjimima_text = (TextView) findViewById(R.id.login_wangjimima_text);
		login_qq_buttn = (Button) findViewById(R.id.login_qq_buttn);
		login_weixin_buttn = (Button) findViewById(R.id.login_weixin_buttn);
		login_xinliang_buttn = (Button) findViewById(R.id.login_xinliang_buttn);
		qita = (RelativeLayout) findViewById(R.id.qita);
		login_denglu_buttn.setOnClickListener(this);
		login_wangjimima_text.setOnClickListener(this);
		login_zhuce_text.setOnClickListener(this);
		login_qq_buttn.setOnClickListener(this);
		login_weixin_buttn.setOnClickListener(this);
		login_xinliang_buttn.setOnClickListener(this);
		// In binding mode the third-party buttons and the qita area are hidden, leaving only
		// account and password login to attach the pending third-party id.
		if (TextUtils.isEmpty(bangding)) {
			login_qq_buttn.setVisibility(View.VISIBLE);
			login_weixin_buttn.setVisibility(View.VISIBLE);
			login_xinliang_buttn.setVisibility(View.VISIBLE);
			qita.setVisibility(View.VISIBLE);
		} else {
			qita.setVisibility(View.GONE);
			login_qq_buttn.setVisibility(View.GONE);
			login_weixin_buttn.setVisibility(View.GONE);
			login_xinliang_buttn.setVisibility(View.GONE);
		}
		// Ticked by default, so isConform remembers the credentials unless the user clears the
		// box.
		mCheckBox.setChecked(true);
		// 光标放在文本框最后面
		usernameEt.setSelection(usernameEt.getText().length());
		passwordEt.setSelection(passwordEt.getText().length());
		// Restores the last remembered username and password when remembering was on.
		if (RemeberCheck.isCheck()) {
			System.out.println("RemeberCheck.isCheck()"
					+ RemeberCheck.isCheck());
			// 带出上一次的用户名和密码
			usernameEt.setText(RemeberCheck.getUserName());
			passwordEt.setText(RemeberCheck.getPassWord());
		}
		System.out.println("22222222222222222");
	}

	/**
	 * 判断文本框内容是否符合要求
	 * 
	 * @return a bollean
	 * 
	 */

	private boolean isConform() {
		// The remembered state is updated before the emptiness checks, so with the box ticked an
		// empty username still overwrites the stored one with "". The method returns true only
		// when both trimmed fields are non-empty; for example " abc " becomes "abc".
		boolean isConform = false;
		usernameStr = usernameEt.getText().toString().trim();
		passwordStr = passwordEt.getText().toString().trim();
		// 若是勾选状态，则记住密码，并把用户名密码保存起来
		// 反之，取消勾选，清空用户名密码

		if (mCheckBox.isChecked()) {
			System.out.println("12****" + mCheckBox.isChecked());
			RemeberCheck.setUpdate(usernameStr, passwordStr, true);
			System.out.println("13****" + usernameStr);
		} else {
			RemeberCheck.setUpdate("", "", false);
		}
		// Username is checked first, so when both fields are empty only the username toast
		// appears.
		if (TextUtils.isEmpty(usernameStr)) {
			showToast(R.string.login_username_isnull);
		} else if (TextUtils.isEmpty(passwordStr)) {
			showToast(R.string.login_pwd_isnull);
		} else {
			isConform = true;
		}
		return isConform;
	}

	private void initTitle() {
		System.out.println("/*/*/*" + bangding);
		if (TextUtils.isEmpty(bangding)) {
			setHeaderTitle("登录");
			setHeaderLeftBtTitle("返回");
		} else {
			setHeaderTitle("完善个人资料");
			setHeaderLeftBtTitle("返回");

			// These extra names match the ones put by mydolg, so the identity chosen on the
			// earlier screen arrives here unchanged.
			key = intent.getStringExtra("key");
			mytype = intent.getStringExtra("mytype");
			platformName = intent.getStringExtra("str");
			nick = intent.getStringExtra("nick");
			imgurl = intent.getStringExtra("imgurl");
			System.out.println("key****" + key + "mytype*****" + mytype
					+ "str*************" + platformName + "****nick" + nick
					+ "****imgurl" + imgurl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回文字按钮
		case R.id.titleBt_left:
			finish();
			break;

		case R.id.titleImb_left:
			finish();
			break;
		// 登入 按钮一
		case R.id.login_denglu_buttn:
			// The request is sent only after validation, which also fills usernameStr and
			// passwordStr.
			if (isConform()) {
				showDialog("正在加载", this);
				if (TextUtils.isEmpty(bangding)) {
					Login();
				} else {
					Login(bangding);
				}
			}
			break;
		// 忘记密码按钮
		case R.id.login_wangjimima_text:
			Intent intent = new Intent(this,
					ForgetPassword_Activity.class);
			startActivity(intent);
			break;
		// 注册按钮
		case R.id.login_zhuce_text:
			Intent intentRegist = new Intent(this,
					Register_Activity.class);
			startActivity(intentRegist);
			break;
		// qq按钮
		case R.id.login_qq_buttn:
			platformName = "QQ";
			showDialog("正在调用请稍后", this);
			QQLogin();
			break;
		// 微信按钮
		case R.id.login_weixin_buttn:
			platformName = "微信";
			// WeChat authorization starts only when the client is installed and supports the API;
			// otherwise a toast appears and no loading dialog is shown.
			if (this.isWXAppInstalledAndSupported()) {
				showDialog("正在调用请稍后", this);
				WeiXinLogin();
			} else {
				Toast.makeText(
						this,
						"目前您的微信版本过低或未安装微信，需要安装微信才能使用",
						Toast.LENGTH_LONG).show();
			}
			break;
		// 新浪按钮
		case R.id.login_xinliang_buttn:
			platformName = "新浪";
			showDialog("正在调用请稍后", this);
			XinLangLogin();
			break;

		}

	}

	/**
	 * 登录信息，一般程序，这里是需要联网验证是否登录成功 联网验证通过后，需要保存用户信息
	 */
	private final int Login = 0x110;
	/**
	 * Request ids passed to HttpRequestHelper.getDatas and read back through getWhat in Callback:
	 * Login is 0x110 (272), Openid1 17 and Bind 18, so they must stay distinct.
	 */
	private final int Openid1 = 17;

	/**
	 * Fresh holders are created before the request; the Login branch of Callback fills them on
	 * success.
	 */
	private void Login() {
		userInfo = new UserInfo();
		remeberUserInfo = new RemeberUserInfo();
		HttpRequestHelper.getDatas(Login,
				HttpRequestParamHelper.Login(usernameStr, passwordStr),
				Callback);

	}

	/**
	 * Sends the same request as Login(); the bind step is chosen later in Callback by checking the
	 * bangding field.
	 */
	private void Login(String bangding) {
		userInfo = new UserInfo();
		remeberUserInfo = new RemeberUserInfo();
		HttpRequestHelper.getDatas(Login,
				HttpRequestParamHelper.Login(usernameStr, passwordStr),
				Callback);

	}

	/**
	 * 绑定第三方账号
	 * 
	 * @param uid
	 * @param token
	 * @param openid
	 * @param type
	 * @param confirm
	 * @param nick
	 * @param imgurl
	 */
	private final int Bind = 18;

	/**
	 * confirm is 0 on the first attempt after a binding-mode login and 1 from mydolg1 once the
	 * user agrees to replace an existing binding; replies arrive under Bind (18).
	 */
	private void user_bind(String uid, String token, String openid,
			String type, int confirm, String nick, String imgurl) {
		HttpRequestHelper.getDatas(Bind, HttpRequestParamHelper.user_bind(uid,
				token, openid, type, confirm, nick, imgurl), Callback);
	}

	/**
	 * 请求 openid登入
	 * 
	 * @param openid
	 * @param type
	 */
	private void Openid(String openid, String type) {
		// Creates the holders that the Openid1 branch of Callback fills when the server knows this
		// openid.
		userInfo = new UserInfo();
		remeberUserInfo = new RemeberUserInfo();
		HttpRequestHelper.getDatas(Openid1,
				HttpRequestParamHelper.Openid(openid, type), Callback);

	}

	/**
	 * Shared by all three requests; dispatch is on the request id from getWhat.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case Bind:
				if (item != null) {
					// errcode 0 opens MainActivity1 with CLEAR_TOP; 10019 asks through mydolg1
					// whether to replace the existing binding; any other code shows a failure
					// toast.
					if (item.getIntValue("errcode") == 0) {
						Intent intent = new Intent(Login_Activity.this,
								MainActivity1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else if (item.getIntValue("errcode") == 10019) {

						mydolg1(platformName);

					} else if (item.getIntValue("errcode") != 0
							|| item.getIntValue("errcode") != 10019) {
						Toast.makeText(Login_Activity.this, "绑定账户失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Runs whether or not a result item came back, so the loading dialog is always
				// closed.
				dissmiss();
				break;
			case Openid1:
				if (item != null) {
					System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
							+ "请完善个人信息");
					// errcode is compared as a string; "10018" means the openid has no linked
					// account and leads to mydolg, while other codes only close the dialog.
					if (item.getString("errcode").equals("0")) {
						String uid = item.getItem("data").getString("uid");
						System.out.println("获得的对象"
								+ item.getItem("data").toString());
						String userName = item.getItem("data").getString(
								"username");
						String nick = item.getItem("data").getString("nick");
						int money = item.getItem("data")
								.getIntValue("money");
						int comm = item.getItem("data").getIntValue("comm");
						int score = item.getItem("data").getIntValue("score");
						String exp = item.getItem("data").getString("exp");
						String level = item.getItem("data").getString("level");
						String type = item.getItem("data").getString("type");
						String token = item.getItem("data").getString("token");
						String last_login = item.getItem("data").getString(
								"last_login");

						// 请求成功保存用户信息到本地
						userInfo.setUid(uid);
						userInfo.setUsername(userName);
						userInfo.setNick(nick);
						userInfo.setMoney(money);
						userInfo.setComm(comm);
						userInfo.setMoney(money);
						userInfo.setScore(score);
						userInfo.setExp(exp);
						userInfo.setLevel(level);
						userInfo.setLast_login(last_login);
						userInfo.setType(type);
						userInfo.setToken(token);

						// Clears and then sets the current user before saving the remembered copy,
						// so the uid printed next is the one just returned.
						UserInfoHelper.clearRegistUserInfo();
						UserInfoHelper.updateRegistUserInfo(userInfo);
						remeberUserInfo.setUid(uid);
						remeberUserInfo.setUsername(userName);
						remeberUserInfo.setNick(nick);
						remeberUserInfo.setMoney(money);
						remeberUserInfo.setComm(comm);
						remeberUserInfo.setScore(score);
						remeberUserInfo.setExp(exp);
						remeberUserInfo.setLevel(level);
						remeberUserInfo.setLast_login(last_login);
						remeberUserInfo.setType(type);
						remeberUserInfo.setToken(token);

						UserInfoHelper.rememberUserInfo(remeberUserInfo);
						System.out.println("uid--4-"
								+ UserInfoHelper.getMUserInfo().getUid());
						Intent intent = new Intent(Login_Activity.this,
								MainActivity1.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					} else if (item.getString("errcode").equals("10018")) {
						Toast.makeText(Login_Activity.this, "请完善个人信息",
								Toast.LENGTH_LONG).show();
						System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
								+ "请完善个人信息");
						mydolg();
					}
				}

				dissmiss();
				break;

			case Login:
				if (item != null) {
					if (item.getString("errcode").equals("0")) {
						String uid = item.getItem("data").getString("uid");
						System.out.println("获得的对象"
								+ item.getItem("data").toString());
						String userName = item.getItem("data").getString(
								"username");
						String nick = item.getItem("data").getString("nick");
						int money = item.getItem("data")
								.getIntValue("money");
						int comm = item.getItem("data").getIntValue("comm");
						int score = item.getItem("data").getIntValue("score");
						String exp = item.getItem("data").getString("exp");
						String level = item.getItem("data").getString("level");
						String type = item.getItem("data").getString("type");
						String token = item.getItem("data").getString("token");
						String last_login = item.getItem("data").getString(
								"last_login");

						// 请求成功保存用户信息到本地
						userInfo.setUid(uid);
						userInfo.setUsername(userName);
						userInfo.setNick(nick);
						userInfo.setMoney(money);
						userInfo.setComm(comm);
						userInfo.setMoney(money);
						userInfo.setScore(score);
						userInfo.setExp(exp);
						userInfo.setLevel(level);
						userInfo.setLast_login(last_login);
						userInfo.setType(type);
						userInfo.setToken(token);

						UserInfoHelper.clearRegistUserInfo();
						UserInfoHelper.updateRegistUserInfo(userInfo);
						remeberUserInfo.setUid(uid);
						remeberUserInfo.setUsername(userName);
						remeberUserInfo.setNick(nick);
						remeberUserInfo.setMoney(money);
						remeberUserInfo.setComm(comm);
						remeberUserInfo.setScore(score);
						remeberUserInfo.setExp(exp);
						remeberUserInfo.setLevel(level);
						remeberUserInfo.setLast_login(last_login);
						remeberUserInfo.setType(type);
						remeberUserInfo.setToken(token);

						UserInfoHelper.rememberUserInfo(remeberUserInfo);
						System.out.println("uid--3-"
								+ UserInfoHelper.getMUserInfo().getUid());

						// Without binding the screen just finishes and returns to the previous
						// one; in binding mode the pending identity is bound with the uid and
						// token just returned, using confirm 0.
						if (TextUtils.isEmpty(bangding)) {
							System.out.println("UserId"+uid+"key"+
									key+"mytype"+mytype);
							finish();
						} else {
							// 绑定第三方账号到刚登录的账户
							user_bind(uid, token, key, mytype, 0, nick, imgurl);
						}
					}
					// errmsg is shown whatever the errcode, including after a successful login.
					Toast.makeText(Login_Activity.this,
							item.getString("errmsg"), Toast.LENGTH_LONG).show();
				}

				dissmiss();
				break;

			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only an auth error clears the stored user; every error closes the loading dialog.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};

	public void QQLogin() {
		// Results come back through this activity's onComplete, onError and onCancel. mytype "2"
		// is sent as the type to Openid and user_bind; WeChat uses "1" and Sina Weibo "3".
		Platform qq = ShareSDK.getPlatform(QZone.NAME);
		qq.SSOSetting(false);
		qq.removeAccount(true);
		qq.setPlatformActionListener(this);
		qq.showUser(null);
		mytype = "2";
		platformName = "QQ";
	}

	public void WeiXinLogin() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.removeAccount(true);
		wechat.SSOSetting(true);
		wechat.setPlatformActionListener(this);
		wechat.showUser(null);
		mytype = "1";
		platformName = "微信";
	}

	public void XinLangLogin() {
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaWeibo.removeAccount(true);
		sinaWeibo.SSOSetting(false);
		sinaWeibo.setPlatformActionListener(this);
		sinaWeibo.showUser(null);
		mytype = "3";
		platformName = "新浪";
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 3 marks a cancel for handleMessage; arg2 carries the ShareSDK action code.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// arg1 1 marks success. The message is sent once here and once more in the branch for the
		// matching platform, so each of the three platforms produces two messages, and
		// handleMessage acts on the second. Each branch then copies the platform user id into key,
		// the avatar into imgurl and the name into nick.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		System.out.println("res---" + res);
		UIHandler.sendMessage(msg, this);
		if (platform.getName().equals(QZone.NAME)) {
			UIHandler.sendMessage(msg, this);
			PlatformDb platDB = platform.getDb();// 获取平台数据DB
			platDB.getToken();
			platDB.getUserGender();
			imgurl = platDB.getUserIcon(); // 获取用户头像
			key = platDB.getUserId(); // 获取用户在此平台的ID
			nick = platDB.getUserName(); // 获取用户昵称
		}

		if (platform.getName().equals(SinaWeibo.NAME)) {
			UIHandler.sendMessage(msg, this);

			PlatformDb platDB = platform.getDb();// 获取平台数据DB
			platDB.getToken();
			platDB.getUserGender();
			imgurl = platDB.getUserIcon(); // 获取用户头像
			key = platDB.getUserId(); // 获取用户在此平台的ID
			nick = platDB.getUserName(); // 获取用户昵称
		}
		if (platform.getName().equals(Wechat.NAME)) {
			UIHandler.sendMessage(msg, this);
			PlatformDb platDB = platform.getDb();// 获取平台数据DB
			platDB.getToken();
			platDB.getUserGender();
			imgurl = platDB.getUserIcon(); // 获取用户头像
			key = platDB.getUserId(); // 获取用户在此平台的ID
			nick = platDB.getUserName(); // 获取用户昵称
		}
		System.out.println("key--------" + key);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		// arg1 2 marks failure; unlike the other callbacks, obj holds the throwable rather than
		// the platform.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);

		ShareSDK.logDemoEvent(4, platform);
	}

	// 授权成功的消息每次到达两条，第二条时才发起 openid 登入
	int openidCounter = 0;

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on arg1 (1 success, 2 failure, 3 cancel) and returns false.
		switch (msg.arg1) {
		case 1: {
			// 成功
			dissmiss();
			// openid登入
			System.out.println("handleMessage>>>>>>>" + img);
			System.out.println("--------typt" + mytype);
			// Worked case: WeChat authorization completes, two messages arrive, the counter goes
			// to 1 and then 2, so Openid(key, "1") runs once and the counter resets to 0, so the
			// next authorization again needs two messages.
			openidCounter++;
			if (openidCounter == 2) {
				Openid(key, mytype);

				System.out.println("********-" + openidCounter);
				openidCounter = 0;
			}

		}
			break;
		case 2: {
			// 失败
			dissmiss();
			Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
		}
			break;
		case 3: {
			// 取消
			dissmiss();
			Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
		}
			break;
		}

		return false;
	}

	public void mydolg1(String platformName) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
				.setTitle("系统提示！")
				.setMessage("该手机号已绑定过" + platformName + "账户是否更改！！")
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton("立即更改",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Read again because the fields were set when the activity was
								// constructed, before the login that produced the current user;
								// confirm 1 asks the server to replace the existing binding.
								uid = UserInfoHelper.getMUserInfo().getUid();
								token = UserInfoHelper.getMUserInfo()
										.getToken();

								user_bind(uid, token, key, mytype, 1, nick,
										imgurl);
								dissmiss();
							}
						});
		alertDialog.create();
		alertDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						// Cancelling only closes the loading dialog; nothing is sent to the
						// server.
						dissmiss();
					}
				});
		alertDialog.show();
	}

	public AlertDialog mydolg() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
				.setTitle("系统提示！")
				.setMessage("请完善个人信息！！")
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton("关联新账号",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Passes the pending identity to registration under the same extra
								// names that initTitle reads.
								Intent intent = new Intent(Login_Activity.this,
										Register_Activity.class);
								intent.putExtra("mytype", mytype);
								intent.putExtra("key", key);
								intent.putExtra("str", platformName);
								intent.putExtra("nick", nick);
								intent.putExtra("imgurl", imgurl);
								startActivity(intent);
							}
						});
		alertDialog.create();
		alertDialog.setPositiveButton("关联已有账号",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						Intent intent = new Intent(Login_Activity.this,
								Login_Activity.class);
						// "0" is non-empty, so the new instance starts in binding mode with the
						// identity extras below; this instance then finishes.
						intent.putExtra("bangdin", "0");
						intent.putExtra("key", key);
						intent.putExtra("mytype", mytype);
						intent.putExtra("str", platformName);
						intent.putExtra("nick", nick);
						intent.putExtra("imgurl", imgurl);
						System.out.println("key---" + key + "mytype----"
								+ mytype + "****nick" + nick + "***imgurl"
								+ imgurl);
						startActivity(intent);
						finish();
					}
				});
		return alertDialog.show();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
  
		// 从网络地址读取图片
		public static Bitmap GetLocalOrNetBitmap(String url) {
			// Reads the whole URL stream into memory in 2 KB buffered chunks and decodes it; an
			// IOException is logged and null is returned, and BitmapFactory also returns null for
			// bytes it cannot decode.
			Bitmap bitmap = null;
			InputStream in = null;
			BufferedOutputStream out = null;
			try {
				in = new BufferedInputStream(new URL(url).openStream(), 2 * 1024);
				final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				out = new BufferedOutputStream(dataStream, 2 * 1024);
				Login_Activity.copy(in, out);
				// Flushes the buffered stream so that its last partial buffer reaches dataStream
				// before toByteArray.
				out.flush();
				final byte[] data = dataStream.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bitmap;
			} catch (IOException e) {
				System.out.println("GetLocalOrNetBitmap>>>>>异常" + e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		private static void copy(InputStream in, OutputStream out) throws IOException {
			// Copies until read returns -1 and writes only the bytes read; a 5000-byte stream goes
			// through as 2048, 2048 and 904.
			byte[] b = new byte[2 * 1024];
			int read;
			while ((read = in.read(b)) != -1) {
				out.write(b, 0, read);
			}
		}

		/**
		 * 判断是否安装了微信客户端
		 *
		 * @return
		 */
		private boolean isWXAppInstalledAndSupported() {
			// True only when the WeChat client is installed and also supports the SDK's API.
			IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			return msgApi.isWXAppInstalled()
					&& msgApi.isWXAppSupportAPI();
		}
}
