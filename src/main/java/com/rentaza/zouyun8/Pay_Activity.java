/*
 * Recharge screen: the user picks an amount from five preset buttons or types one, picks WeChat
 * (pay_id 2) or UnionPay (pay_id 3), and pay_button6 starts a chain of server calls. create_bill's
 * response supplies the order id that start_pay sends next. The start_pay response either goes to
 * GetWechatData for WeChat or sends its tn through a worker thread and mHandler to the UnionPay
 * plugin. All requests share one Callback, told apart by the what-codes Create_bill, Start_Pay and
 * zhifu. WeChat results are read from the Intent this activity is started with, and UnionPay
 * results arrive in onActivityResult, gated by isok.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.weixin.GetWechatData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * <p>
 * 标题：Pay_Activity
 * </p>
 * <p>
 * 描述：充值界面
 * </p>
 */
public class Pay_Activity extends BaseActivity implements View.OnClickListener,
		Runnable {
	private Button pay_button1;
	/**
	 * Server order id: replaced by the orderid extra in onCreate (null when that extra is absent),
	 * then set from the create_bill response and sent with start_pay and to GetWechatData.
	 */
	private String order_ids;
	public String getOrder_ids() {
		return order_ids;
	}

	public void setOrder_ids(String order_ids) {
		this.order_ids = order_ids;
	}

	private Button pay_button3;
	private Button pay_button2;
	private Button pay_button4;
	private Button pay_button5;
	private Button pay_button6;
	private EditText pay_editText1;
	/**
	 * Payment channel: 0 until a method is tapped, 2 for WeChat, 3 for UnionPay; 0 blocks
	 * pay_button6.
	 */
	private int pay_id;
	private LinearLayout weixin;
	private LinearLayout yinlian;
	private RadioButton weixin1;
	private RadioButton yinlian1;
	/**
	 * Amount in whole units from a preset button or the text field; the latest tap or edit wins.
	 */
	private int money;
	/**
	 * These what-codes tag requests so the shared Callback can switch on response.getWhat().
	 */
	private final int Create_bill = 1;// 创建订单
	private final int Start_Pay = 2;// 发起支付
	private final int zhifu = 3;// 添加支付的状态数据
	private String uid;
	private String token;
	private final int REQUESTCODE = 200;
	/**
	 * Carries the UnionPay tn from unionpay() to the worker thread's run(); being static, it is
	 * shared by every instance of this activity.
	 */
	private static String TN_URL_01;
	private Handler mHandler;
	/**
	 * onActivityResult returns early while this is true, so results are handled only once
	 * unionpay() has run.
	 */
	boolean isok = true;// 发起银联支付后为 false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		pay_button1 = (Button) findViewById(R.id.pay_button1);
		pay_button2 = (Button) findViewById(R.id.pay_button2);
		pay_button3 = (Button) findViewById(R.id.pay_button3);
		pay_button4 = (Button) findViewById(R.id.pay_button4);
		pay_button5 = (Button) findViewById(R.id.pay_button5);
		pay_editText1 = (EditText) findViewById(R.id.pay_editText1);
		pay_button6 = (Button) findViewById(R.id.pay_button6);
		weixin = (LinearLayout) findViewById(R.id.weixin);
		yinlian = (LinearLayout) findViewById(R.id.yinlian);
		weixin1 = (RadioButton) findViewById(R.id.weixin1);
		yinlian1 = (RadioButton) findViewById(R.id.yinlian1);
		weixin1.setOnClickListener(this);
		yinlian1.setOnClickListener(this);
		weixin.setOnClickListener(this);
		yinlian.setOnClickListener(this);
		pay_button1.setOnClickListener(this);
		pay_button2.setOnClickListener(this);
		pay_button3.setOnClickListener(this);
		pay_button4.setOnClickListener(this);
		pay_button5.setOnClickListener(this);
		pay_button6.setOnClickListener(this);
		pay_editText1.setOnClickListener(this);
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		pay_editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes money on every edit: empty text gives 0, while text that is not a
				// valid int makes Integer.parseInt throw NumberFormatException.
				if (TextUtils.isEmpty(pay_editText1.getText().toString())) {
					money = 0;
				} else {					
					money = Integer.parseInt(pay_editText1.getText().toString());
					System.out.println(">>>>>>输入监听+money"+money);
				}
			}
		});
		// Runs in onCreate so a WeChat result in the starting Intent is shown, and on success the
		// screen closed, straight away.
		getWeChatPayResult();
		// Created in onCreate, so this handler runs on the main thread and the plugin is launched
		// from the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String str = null;
				// A null or empty tn shows a network-failure dialog instead of launching the
				// plugin.
				if (msg.obj == null || ((String) msg.obj).length() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Pay_Activity.this);
					builder.setTitle("错误提示");
					builder.setMessage("网络连接失败,请重试!");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					str = (String) msg.obj;
					doStartUnionPayPlugin(Pay_Activity.this, str, mMode);
				}
			}
		};
		initTitle();
	}

	private void initTitle() {
		setHeaderTitle("充值");
		setHeaderLeftBtTitle("返回");
	}

	/**
	 * 发起支付
	 * 
	 * @param uid
	 * @param token
	 * @param order_id
	 * @param pay_type
	 * @param app
	 */
	private void start_pay(String uid, String token, String order_id,
			int pay_type, int app) {
		// pay_type and app go unchanged to HttpRequestParamHelper.Start_Pay; the Create_bill
		// branch passes 1 and 1.
		HttpRequestHelper.getDatas(Start_Pay, HttpRequestParamHelper
				.Start_Pay(uid, token, order_id, pay_type, app), Callback);
	}

	/**
	 * 创建订单
	 * 
	 * @param uid
	 * @param token
	 * @param pay_id
	 * @param pay_type
	 * @param money
	 */
	private void create_bill(String uid, String token, int pay_id,
			int pay_type, int money) {
		// Called from pay_button6 with pay_type 1, after the money and pay_id checks pass.
		HttpRequestHelper.getDatas(Create_bill, HttpRequestParamHelper
				.Create_bill(uid, token, pay_id, pay_type, money), Callback);
	}

	/**
	 * Queries order status under the what-code zhifu, whose branch in Callback decides whether the
	 * screen closes.
	 */
	private void pay_statuss(String uid, String token, int type, String id) {
		HttpRequestHelper.getDatas(zhifu, HttpRequestParamHelper.pay_status(
				uid, token, type, id), Callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:// 返回按钮
			finish();
			break;
		// Each preset sets money to 20, 50, 100, 200 or 500, highlights its own button and resets
		// the other buttons and the text field.
		case R.id.pay_button1:
			money = 20;
			pay_button1.setBackgroundResource(R.drawable.bg_paybutton_focused);
			pay_button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_editText1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			break;
		case R.id.pay_button2:
			money = 50;
			pay_button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button2.setBackgroundResource(R.drawable.bg_paybutton_focused);
			pay_button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_editText1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			break;
		case R.id.pay_button3:
			money = 100;
			pay_button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button3.setBackgroundResource(R.drawable.bg_paybutton_focused);
			pay_button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_editText1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			break;
		case R.id.pay_button4:
			money = 200;
			pay_button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button4.setBackgroundResource(R.drawable.bg_paybutton_focused);
			pay_button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_editText1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			break;
		case R.id.pay_button5:
			money = 500;
			pay_button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button5.setBackgroundResource(R.drawable.bg_paybutton_focused);
			pay_editText1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			break;
		// Tapping the field reads its number into money the same way as the text watcher and
		// highlights the field instead of the presets.
		case R.id.pay_editText1:
			if (TextUtils.isEmpty(pay_editText1.getText().toString())) {
				money = 0;
			} else {
				money = Integer.parseInt(pay_editText1.getText().toString());
			}
			pay_button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
			pay_editText1.setBackgroundResource(R.drawable.bg_paybutton_focused);
			break;
		// Tapping a row or its radio button does the same thing: check one radio, uncheck the
		// other and set pay_id.
		case R.id.weixin:
			weixin1.setChecked(true);
			System.out.println(">>>>>>>1");
			yinlian1.setChecked(false);
			pay_id = 2;
			break;
		case R.id.weixin1:
			weixin1.setChecked(true);
			System.out.println(">>>>>>>2");
			yinlian1.setChecked(false);
			pay_id = 2;
			break;
		case R.id.yinlian:
			yinlian1.setChecked(true);
			weixin1.setChecked(false);
			pay_id = 3;
			break;
		case R.id.yinlian1:
			yinlian1.setChecked(true);
			weixin1.setChecked(false);
			pay_id = 3;
			break;
		case R.id.pay_button6:
			System.out.println("选择的金额"+money);
			// Checks run in order, amount first and then method; e.g. money 50 with pay_id 0 asks
			// for a method and sends nothing.
			if (money == 0) {
				Toast.makeText(this, "充值金额不能为0", Toast.LENGTH_LONG).show();
				break;
			} else if (pay_id == 0) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_LONG).show();
				break;
			} else {
				create_bill(uid, token, pay_id, 1, money);
			}
			break;

		default:

			break;
		}
	}

	/*
	 * 创建订单、发起支付及支付状态请求的回调
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case Create_bill:
				// errcode "0" with a data object gives the order id, which starts start_pay at
				// once; otherwise errmsg is shown.
				if (item.getString("errcode").equals("0")
						&& item.getItem("data") != null) {
					setOrder_ids(item.getItem("data").getString("id"));
					start_pay(uid, token, order_ids, 1, 1);
				} else {
					Toast.makeText(Pay_Activity.this,
							item.getString("errmsg"), Toast.LENGTH_LONG).show();
				}
				break;
			case Start_Pay:
				if (item.getString("errcode").equals("0")) {
					// WeChat needs the app installed and supporting the API, else only a toast
					// appears; any pay_id other than 2 takes the UnionPay path with the tn field.
					if (pay_id == 2) {
						if (isWXAppInstalledAndSupported()) {
							// The progress dialog shown here is closed by the dissmiss calls in
							// the result handlers.
							showDialog("正在调用请稍", Pay_Activity.this);
							weixinzhifu(item);
						} else {
							Toast.makeText(Pay_Activity.this,
									"目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						showDialog("正在调用请稍", Pay_Activity.this);
						unionpay(item.getString("tn"));
					}
				} else {
					Toast.makeText(Pay_Activity.this, item.getString("errmsg"),
							Toast.LENGTH_LONG).show();
				}
				break;
			case zhifu:
				// Three outcomes: data present means success and close; errcode "0" with code "1"
				// shows errmsg and stays; anything else closes the screen.
				if (item.getString("errcode").equals("0")
						&& item.getItem("data") != null) {
					Toast.makeText(Pay_Activity.this, "支付成功", Toast.LENGTH_LONG).show();
					finish();
				} else if (item.getString("errcode").equals("0")
						&& item.getString("code").equals("1")) {
					//出现错误
					Toast.makeText(Pay_Activity.this,item.getString("errmsg"), Toast.LENGTH_LONG).show();
				}else{
					//出现错误
					finish();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only AUTH_ERROR is acted on, clearing the saved login; other errors show nothing.
			if (CommonError.AUTH_ERROR.name()
					.equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};

	private GetWechatData getWechatData;// 微信支付
	Intent intent;// 接收Intent

	/**
	 * Builds and registers a WeChat API handle and hands it with order_ids to GetWechatData, whose
	 * onPostExecute takes the start_pay result; MSysApplication.payType is then set to 2.
	 */
	public void weixinzhifu(ResultItem resultItem) {
		System.out.println("url" + resultItem);
		getWechatData = new GetWechatData(this);
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		getWechatData.setApi(api);
		getWechatData.setOrderId(order_ids);
		getWechatData.onPostExecute(resultItem);

		MSysApplication.payType = 2;
	}

	private void getWeChatPayResult() {
		intent = getIntent();
		setOrder_ids(intent.getStringExtra("orderid"));
		// -3 is the default when the extra is absent, so the switch runs only when a result was
		// supplied; 0 closes the screen, -1 and -2 show a message and stay, other values do
		// nothing.
		if (intent.getIntExtra("result", -3) != -3) {
			switch (intent.getIntExtra("result", -3)) {
			case 0:

				dissmiss();
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case -1:

				dissmiss();
				Toast.makeText(this, "出现错误", Toast.LENGTH_LONG).show();
				break;
			case -2:

				dissmiss();
				Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	/*****************************************************************
	 * mMode参数解释： "00" - 启动银联正式环境 "01" - 连接银联测试环境
	 *****************************************************************/

	private String mMode = "00";

	/**
	 * Clears isok so onActivityResult will handle the plugin result, then the thread's run() posts
	 * TN_URL_01 to mHandler.
	 */
	public void unionpay(String url) {
		isok = false;
		TN_URL_01 = url;
		Thread thread = new Thread(this);
		thread.start();

	}

	/**
	 * @param context
	 * @param tn
	 * @param serverMode
	 *            "00" - normal environment "01" - test environment
	 */
	public void doStartUnionPayPlugin(Context context, String tn,
			String serverMode) {
		// Launches the UnionPay PayActivity with the tn and mode; its result comes back through
		// onActivityResult.
		UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn,
				serverMode);
	}

	@Override
	public void run() {
		// Copies TN_URL_01 into the message; a null tn sends mHandler to the failure dialog.
		String tn = null;
		try {
			String url = TN_URL_01;
			tn = url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isok) {
			return;
		}
		dissmiss();
		// pay_result is compared with success, fail and cancel; success closes the screen, the
		// other two show a toast and stay.
		String str = data.getExtras().getString("pay_result");
		dissmiss();
		String msg = "";
		Log.v("zftphone",
				"2 " + data.getExtras().getString("merchantOrderId") + "");
		if (str.equals("success")) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
			finish();
			/*
			 * 此处对支付成功进行处理
			 */
		} else if (str.equals("fail")) {
			dissmiss();
			msg = "支付失败！";
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			/*
			 * 此处对支付失败处理
			 */
		} else if (str.equals("cancel")) {
			msg = "用户取消了支付";
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			/*
			 * 此处对用户取消支付处理
			 */
		}
		System.err.println("*******" + msg);
	}
	private boolean isWXAppInstalledAndSupported() {
		// A separate handle is built just to test that WeChat is installed and supports the API;
		// both must hold.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}

}
