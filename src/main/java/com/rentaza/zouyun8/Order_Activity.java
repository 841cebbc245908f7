/*
 * Checks out the cart's lines: onCreate prices them and loads the pay types, and every onResume
 * reloads the delivery address and the wallet balance. Every request passes the same callback,
 * which tells the answers apart by request code and fills the fields that submit() checks before
 * it creates a bill. The bill is created once; after that, submitting only retries its payment.
 * The bill's id and pay type stay in fields, so start_pay, pay_status and cancel_pay all name the
 * same bill. A wallet payment is confirmed right after start_pay, a UnionPay one from
 * onActivityResult, and a WeChat one on the next onResume.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单 (checkout), opened by Cart_Activity with the String extras "data" (the order lines as
 * JSON, [{"id":lucky_id,"type":1,"num":n,"price_level":p}]) and "type" ("1" 合购, "2" 拼购, or "").
 * It shows the lines as api/orderinfo/ prices them, the delivery address (api/address_list/, the
 * default one; tapping it opens Address_Activity), the wallet balance (api/pay_info/) and the pay
 * types (api/paytype/). Submitting creates the bill (api/create_bill/) and pays it (api/start_pay/:
 * from the wallet, or through WeChat or UnionPay like Pay_Activity), and it counts as paid only
 * when api/pay_status/ says so (after WeChat, once this screen is back); an unpaid bill can be
 * cancelled (api/cancel_pay/). A wallet too small for the order leads to Pay_Activity to recharge.
 */
public class Order_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes handed to getDatas and read back with response.getWhat(), so the shared
	 * callback can tell which request answered; each value must stay distinct.
	 */
	private static final int ORDER_INFO = 1;
	private static final int ADDRESS_LIST = 2;
	private static final int PAY_TYPES = 3;
	private static final int PAY_INFO = 4;
	private static final int CREATE_BILL = 5;
	private static final int START_PAY = 6;
	private static final int CANCEL_PAY = 7;
	private static final int PAY_STATUS = 8;

	/** Pay types as bill_view names them: 1 走运币 (the wallet), 2 WeChat, 3 UnionPay. */
	private static final int PAY_WALLET = 1;
	private static final int PAY_WECHAT = 2;
	private static final int PAY_UNIONPAY = 3;

	/**
	 * Read once in onCreate and sent with every request.
	 */
	private String uid;
	private String token;
	/**
	 * The order lines as received, passed unchanged to orderinfo and create_bill; type is the
	 * fallback line type that showLines uses when a row has no lucky_type.
	 */
	private String data;
	private String type;

	/**
	 * Pay type rows in the order their radio buttons were made: button i has id 1000 + i and
	 * carries row i as its tag.
	 */
	private final List<ResultItem> payTypes = new ArrayList<ResultItem>();
	/**
	 * The address chosen by showAddress; null when the list is empty or failed to load, which
	 * blocks submit.
	 */
	private ResultItem address;
	/**
	 * Sum of unit * num over the priced lines, in whole yuan; it stays 0 until orderinfo answers,
	 * so submit refuses until then.
	 */
	private int total;
	/** Wallet balance from pay_info; negative while unknown. */
	private double balance = -1;
	/** The created and not yet paid bill, null before create_bill. */
	private String billId;
	/**
	 * The pay type id fixed when the bill was created, so payment retries and pay_status use it
	 * even if another radio button is checked later.
	 */
	private int billPayType;
	/** WeChat was opened for billId; its answer is asked from pay_status when this screen is back. */
	private boolean wechatPending;

	private TextView addressName;
	private TextView addressDetail;
	private LinearLayout lines;
	private TextView balanceText;
	private RadioGroup payGroup;
	private TextView totalText;
	private Button cancelButton;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		setHeaderTitle("确认订单");
		setHeaderLeftBtTitle("返回");

		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		data = getIntent().getStringExtra("data");
		type = getIntent().getStringExtra("type");
		// Without a user the screen goes to login and closes before any view is looked up or any
		// request is sent.
		if (TextUtils.isEmpty(uid)) {
			intent(this, Login_Activity.class);
			finish();
			return;
		}
		if (TextUtils.isEmpty(data)) {
			Toast.makeText(this, "没有商品", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		addressName = (TextView) findViewById(R.id.order_address_name);
		addressDetail = (TextView) findViewById(R.id.order_address_detail);
		lines = (LinearLayout) findViewById(R.id.order_lines);
		balanceText = (TextView) findViewById(R.id.order_balance);
		payGroup = (RadioGroup) findViewById(R.id.order_paytypes);
		totalText = (TextView) findViewById(R.id.order_total);
		cancelButton = (Button) findViewById(R.id.order_cancel);
		submitButton = (Button) findViewById(R.id.order_submit);
		cancelButton.setText("取消订单");
		submitButton.setText("提交订单");
		findViewById(R.id.order_address).setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Shows 合计：¥0 until the priced lines arrive.
		showTotal();

		// Only the ORDER_INFO answer, or an error on a request that shows a dialog, closes this
		// dialog; the pay types request runs alongside it without closing it.
		showDialog("正在加载", this);
		HttpRequestHelper.getDatas(ORDER_INFO, HttpRequestParamHelper.Orderinfo(uid, token, data),
				callback);
		HttpRequestHelper.getDatas(PAY_TYPES, HttpRequestParamHelper.Getpaytype(), callback);
	}

	/** The address and the balance may change on Address_Activity and Pay_Activity. */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate; skipping here when onCreate has already called
		// finish keeps the screen from sending requests with an empty uid.
		if (isFinishing()) {
			return;
		}
		HttpRequestHelper.getDatas(ADDRESS_LIST, HttpRequestParamHelper.address_list(uid, token),
				callback);
		HttpRequestHelper.getDatas(PAY_INFO, HttpRequestParamHelper.Pay_Info(uid, token), callback);
		// The flag is cleared first so a later resume does not ask again; only pay_status decides
		// whether the bill counts as paid.
		if (wechatPending) {
			wechatPending = false;
			payStatus();
		}
	}

	@Override
	protected void onDestroy() {
		dissmiss();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;
		case R.id.order_address:
			intent(this, Address_Activity.class);
			break;
		case R.id.order_submit:
			submit();
			break;
		case R.id.order_cancel:
			// Cancel does nothing until a bill exists; a successful cancel clears billId and
			// closes the screen.
			if (billId != null) {
				showDialog("正在提交", this);
				HttpRequestHelper.getDatas(CANCEL_PAY,
						HttpRequestParamHelper.cancel_pay(uid, token, billId), callback);
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Once a bill exists, submitting skips every check below and does not call create_bill
		// again; it only retries start_pay with the stored pay type.
		if (billId != null) {
			startPay();
			return;
		}
		if (total <= 0) {
			Toast.makeText(this, "没有商品", Toast.LENGTH_SHORT).show();
			return;
		}
		if (address == null) {
			Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			return;
		}
		ResultItem payType = checkedPayType();
		if (payType == null) {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
			return;
		}
		int payTypeId = payType.getIntValue("id");
		// The recharge prompt needs a known balance: with balance 5.0 and total 8 it appears, but
		// with balance -1 (pay_info not back yet) the bill is created and the server decides.
		if (payTypeId == PAY_WALLET && balance >= 0 && balance < total) {
			new AlertDialog.Builder(this).setTitle("系统提示").setMessage("余额不足，是否去充值？")
					.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							intent(Order_Activity.this, Pay_Activity.class);
						}
					}).setNegativeButton("取消", null).show();
			return;
		}
		// Stored before create_bill so the START_PAY and PAY_STATUS requests that follow use the
		// same type.
		billPayType = payTypeId;
		showDialog("正在提交", this);
		HttpRequestHelper.getDatas(CREATE_BILL, HttpRequestParamHelper.Create_bill(uid, token,
				data, address.getString("id"), payType.getString("id"), "0", payTypeId, total),
				callback);
	}

	private void startPay() {
		showDialog("正在提交", this);
		HttpRequestHelper.getDatas(START_PAY,
				HttpRequestParamHelper.Start_Pay(uid, token, billId, billPayType, 1), callback);
	}

	private void payStatus() {
		HttpRequestHelper.getDatas(PAY_STATUS,
				HttpRequestParamHelper.pay_status(uid, token, billPayType, billId), callback);
	}

	private ResultItem checkedPayType() {
		// Returns null when nothing is checked or when the checked child carries no ResultItem
		// tag.
		int checked = payGroup.getCheckedRadioButtonId();
		for (int i = 0; i < payGroup.getChildCount(); i++) {
			View child = payGroup.getChildAt(i);
			if (child.getId() == checked && child.getTag() instanceof ResultItem) {
				return (ResultItem) child.getTag();
			}
		}
		return null;
	}

	private void showLines(List<ResultItem> rows) {
		// total is reset so a repeated orderinfo answer replaces the lines instead of adding to
		// them.
		lines.removeAllViews();
		total = 0;
		for (ResultItem row : rows) {
			// The row's lucky_type wins over the screen's type: a row with no lucky_type, screen
			// type "2", price 10 and num 3 adds 30; a row with lucky_type "1", money 1 and num 5
			// adds 5.
			String rowType = TextUtils.isEmpty(row.getString("lucky_type")) ? type
					: row.getString("lucky_type");
			// 拼购 lines cost their price, 合购 lines their money, as the cart adds them up.
			int unit = "2".equals(rowType) ? row.getIntValue("price") : row.getIntValue("money");
			int num = row.getIntValue("num");
			total += unit * num;

			LinearLayout line = new LinearLayout(this);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setPadding(0, 6, 0, 6);
			TextView name = new TextView(this);
			name.setText(row.getString("name") + " ×" + num);
			// Width 0 with weight 1 gives the name all the room left over, which pushes the amount
			// to the right edge.
			line.addView(name, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView amount = new TextView(this);
			amount.setText("¥" + unit * num);
			line.addView(amount, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lines.addView(line);
		}
		showTotal();
	}

	private void showTotal() {
		totalText.setText("合计：¥" + total);
	}

	private void showAddress(List<ResultItem> addresses) {
		// Keeps the first row flagged default == 1, or else the first row: for [A(0), B(1), C(1)],
		// A is taken, then B replaces it and the loop stops; with no flag set, A stays.
		address = null;
		if (addresses != null) {
			for (ResultItem item : addresses) {
				if (address == null || item.getIntValue("default") == 1) {
					address = item;
					if (item.getIntValue("default") == 1) {
						break;
					}
				}
			}
		}
		if (address == null) {
			addressName.setText("请添加收货地址");
			addressDetail.setText("");
			return;
		}
		String phone = TextUtils.isEmpty(address.getString("mobile")) ? address.getString("phone")
				: address.getString("mobile");
		// text() turns null fields into empty text so that "null" never appears on screen.
		addressName.setText(text(address.getString("name")) + "  " + text(phone));
		addressDetail.setText(text(address.getString("province")) + text(address.getString("city"))
				+ text(address.getString("town")) + text(address.getString("detail")));
	}

	private void showPayTypes(List<ResultItem> types) {
		// Both are cleared first so a repeated answer does not duplicate the buttons; check(1000)
		// preselects the first pay type.
		payTypes.clear();
		payGroup.removeAllViews();
		if (types == null) {
			return;
		}
		payTypes.addAll(types);
		for (int i = 0; i < payTypes.size(); i++) {
			RadioButton button = new RadioButton(this);
			button.setId(1000 + i);
			button.setTag(payTypes.get(i));
			button.setText(payTypes.get(i).getString("name"));
			payGroup.addView(button);
		}
		if (!payTypes.isEmpty()) {
			payGroup.check(1000);
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/** The bill is paid: the cart it came from is emptied. */
	private void paid() {
		Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
		// billId is cleared before the screen closes, so this bill can no longer be cancelled from
		// here.
		billId = null;
		MSysApplication.getDb().deleteOldPerson();
		finish();
	}

	private void payByWechat(ResultItem item) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Without a WeChat app that supports the API, only a toast appears; the bill stays unpaid,
		// and submit can retry it or cancel can drop it.
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			GetWechatData wechat = new GetWechatData(this);
			wechat.setApi(api);
			wechat.setOrderId(billId);
			// Set before the start_pay answer is handed to GetWechatData, so the next onResume
			// asks pay_status about billId.
			wechatPending = true;
			wechat.onPostExecute(item);
		} else {
			Toast.makeText(this, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_LONG).show();
		}
	}

	/** The UnionPay plug-in's answer: extra pay_result success, fail or cancel. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A missing result or missing extras is ignored; on fail or cancel billId is kept, so
		// submit can retry the payment.
		if (result == null || result.getExtras() == null) {
			return;
		}
		String payResult = result.getExtras().getString("pay_result");
		if ("success".equals(payResult)) {
			payStatus();
		} else if ("fail".equals(payResult)) {
			Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
		} else if ("cancel".equals(payResult)) {
			Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
		}
	}

	private void failed(ResultItem result) {
		// Shows the server's errmsg when there is one, otherwise the generic network error text.
		String msg = result == null ? null : result.getString("errmsg");
		Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.network_err) : msg,
				Toast.LENGTH_SHORT).show();
	}

	private final RequestCallBack<ResultItem> callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// Answers that arrive after the screen has begun finishing are dropped.
			if (isFinishing()) {
				return;
			}
			ResultItem result = response.getResults();
			// An answer counts as success only when it has results and errcode is "0".
			boolean ok = result != null && "0".equals(result.getString("errcode"));
			switch (response.getWhat()) {
			case ORDER_INFO:
				dissmiss();
				if (ok && result.getItems("data") != null) {
					showLines(result.getItems("data"));
				} else {
					failed(result);
				}
				break;
			case ADDRESS_LIST:
				// Address and pay type failures stay silent: passing null clears the shown address
				// or the buttons.
				showAddress(ok ? result.getItems("data") : null);
				break;
			case PAY_TYPES:
				showPayTypes(ok ? result.getItems("data") : null);
				break;
			case PAY_INFO:
				ResultItem info = ok ? result.getItem("data") : null;
				// The balance changes only when money is present; otherwise it keeps its old
				// value, which is -1 at first.
				if (info != null && info.getString("money") != null) {
					balance = info.getDoubleValue("money");
					balanceText.setText("账户余额：" + info.getString("money") + "元");
				}
				break;
			case CREATE_BILL:
				dissmiss();
				if (ok && result.getItem("data") != null
						&& !TextUtils.isEmpty(result.getItem("data").getString("id"))) {
					// Payment starts at once; the submit button's new label marks that further
					// taps only retry payment.
					billId = result.getItem("data").getString("id");
					cancelButton.setVisibility(View.VISIBLE);
					submitButton.setText("去支付");
					startPay();
				} else {
					failed(result);
				}
				break;
			case START_PAY:
				dissmiss();
				if (!ok) {
					failed(result);
				} else if (billPayType == PAY_WECHAT) {
					payByWechat(result);
				} else if (billPayType == PAY_UNIONPAY) {
					// The UnionPay plug-in reports back through onActivityResult.
					UPPayAssistEx.startPayByJAR(Order_Activity.this, PayActivity.class, null, null,
							result.getString("tn"), "00");
				} else {
					// For the wallet, and any other pay type id, the bill's status is asked at
					// once.
					payStatus();
				}
				break;
			case PAY_STATUS:
				if (ok && result.getItem("data") != null) {
					paid();
				} else {
					failed(result);
				}
				break;
			case CANCEL_PAY:
				dissmiss();
				if (ok) {
					Toast.makeText(Order_Activity.this, "订单已取消", Toast.LENGTH_SHORT).show();
					billId = null;
					finish();
				} else {
					failed(result);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An auth error clears the stored user.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			// Failed background refreshes (address, balance, pay types) stay silent; the other
			// requests close the dialog and show the network error.
			if (response.getWhat() != ADDRESS_LIST && response.getWhat() != PAY_INFO
					&& response.getWhat() != PAY_TYPES) {
				dissmiss();
				if (!isFinishing()) {
					failed(null);
				}
			}
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};
}
