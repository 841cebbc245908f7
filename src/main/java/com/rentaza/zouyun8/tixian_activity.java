/*
 * Commission withdrawal form. onCreate requests account data with Token_Login, stores the
 * available commission in comm and shows it as a hint. The submit button runs getisok, which
 * copies the fields into members and validates them. It then sends comm_cash with those values.
 * Until Token_Login succeeds, comm stays 0, so every submission fails the balance checks.
 */
package com.rentaza.zouyun8;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MyJosnString;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class tixian_activity extends BaseActivity implements
		View.OnCreateContextMenuListener, View.OnClickListener {
	String ss1, bank_name, bank_area, card_num, comm1, name;
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	EditText editText1, editText2, editText3, yinhkahao1, zhihang1;
	Button button1;
	/**
	 * comm is the balance from the server. comm2 is the entered amount parsed as a number.
	 */
	double comm, comm2;
	RelativeLayout anqun, jiancha, guanyu;
	ImageView imageView1, imageView3, imageView4;
	MyJosnString josnString;
	int page;
	ProgressDialog pBar;
	/**
	 * Request ids that Callback's switch tells apart.
	 */
	private final int Comm_cash = 272;
	private final int Token_Login = 273;
	TextView zuixin;
	private static List<ResultItem> category_list = new ArrayList<ResultItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yongjintixian);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);
		zhihang1 = (EditText) findViewById(R.id.zhihang1);
		yinhkahao1 = (EditText) findViewById(R.id.yinhkahao1);
		button1 = (Button) findViewById(R.id.button1);
		initTitle();
		GETToken_Login(uid, token);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println(">>>>>>>>>>>>>>>>>>comm1" + comm1 + "name"
						+ name + "bank_name" + bank_name + "bank_area"
						+ bank_area + "card_num" + card_num);
				if (getisok())
					comm_cash(uid, token, comm1, name, bank_name, bank_area,
							card_num);

			}
		});
	}

	/**
	 * The checks run in order, and the first failing check shows its toast. The method returns
	 * true only when every check passes. The field values it stores are what the button then
	 * submits.
	 */
	private boolean getisok() {
		boolean isok = false;
		name = editText2.getText().toString();
		comm1 = editText1.getText().toString();
		card_num = yinhkahao1.getText().toString();
		bank_area = zhihang1.getText().toString();
		bank_name = editText3.getText().toString();
		try {
			// If the text doesn't parse, comm2 keeps its previous value, which is 0 the first
			// time.
			comm2 = Double.parseDouble(comm1);
		} catch (Exception e) {
		}
		System.out.println("comm2" + comm2 + "comm" + comm);
		if (TextUtils.isEmpty(name) || name.length() == 0) {
			Toast.makeText(this, "开户人姓名为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(card_num) || card_num.length() == 0) {
			Toast.makeText(this, "银行卡号为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(comm1) || comm1.length() == 0) {
			Toast.makeText(this, "提现佣金数量为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(bank_area) || bank_area.length() == 0) {
			Toast.makeText(this, "支行名称不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(bank_name) || bank_name.length() == 0) {
			Toast.makeText(this, "银行名称不能为空", Toast.LENGTH_LONG).show();
		} else if (comm2>comm) {
			System.out.println("comm2" + comm2 + "comm" + comm);
			Toast.makeText(this, "您的佣金不足" + comm2 + "请修改为" + comm,
					Toast.LENGTH_LONG).show();
		}else if (comm<1) {
			System.out.println("comm2" + comm2 + "comm" + comm);
			Toast.makeText(this, "您的佣金不足1元,所以无法提现", Toast.LENGTH_LONG).show();
		}
		else {
			System.out.println("comm1" + comm1 + "name" + name + "bank_name"
					+ bank_name + "bank_area" + bank_area + "card_num"
					+ card_num);
			isok = true;
		}
		return isok;
	}

	private void initTitle() {
		setHeaderTitle("申请提现");
		setHeaderLeftBtTitle("返回");
	}

	private void GETToken_Login(String uid, String token) {
		HttpRequestHelper.getDatas(Token_Login,
				HttpRequestParamHelper.Token_Login(uid, token), Callback);
	}

	private void comm_cash(String uid, String token, String comm, String name,
			String bank_name, String bank_area, String card_num) {
		// comm is sent as the text the user typed, not as the parsed comm2.
		HttpRequestHelper.getDatas(Comm_cash,
				HttpRequestParamHelper.comm_cash(uid, token, comm, name,
						bank_name, bank_area, card_num), Callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case Comm_cash:
				category_list.clear();
				if (item != null) {
					if (item.getString("errcode").equals("0")) {
						Toast.makeText(tixian_activity.this, "您的申请请求已经提交，请您耐心等待",
								Toast.LENGTH_LONG).show();
						tixian_activity.this.finish();
					} else if (item.getString("errcode").equals("10015")) {
						Toast.makeText(tixian_activity.this,
								item.getString("errmsg"), Toast.LENGTH_LONG)
								.show();
					}
				}
				dissmiss();
				break;
			case Token_Login:
				if (item != null) {
					if (item.getString("errcode").equals("0")) {
						// With no data object, comm keeps its value, so validation still rejects.
						if (item.getItem("data") == null) {
						} else {
							// The hint depends on the balance. Below 1 it warns that withdrawal is
							// blocked; otherwise it shows the available amount.
							comm = item.getItem("data").getDoubleValue("comm");
							if (comm < 1) {
								editText1
										.setHint("您当前佣金为" + comm + ",佣金小于1将不能提现");
							} else {
								editText1.setHint("请输入提现金额您当前拥有" + comm);
							}
						}
					}
				}
				dissmiss();
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An auth-error code clears the stored registration info before the dialog is
			// dismissed.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}
	};
}
