/*
 * Shows one order's details for the "id" extra. It requests bill_view with the stored uid and
 * token. When the response's errcode is "0", the "data" object becomes the only entry in
 * category_list. setdata then fills the labels, shows or hides the logistics rows, and computes
 * the amount actually paid. The goods_info list feeds both the list adapter and the item taps,
 * which open shangpinxiangqing with a type and id. setdata relies on the views looked up in
 * inent().
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.dingdanxiangq_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

//订单详情

public class dingdanxiangqing extends BaseActivity implements
		View.OnCreateContextMenuListener, View.OnClickListener {
	RelativeLayout wuliu, peshong;

	TextView textView1;// 订单编号
	TextView textView18;// 下单时间
	TextView textView2;// 订单状态
	TextView textView3;// 收件人
	TextView textView4;// 收件人电话
	TextView textView5;// 收货地址
	TextView textView8;// 支付方式
	TextView textView10;// 物流名字
	TextView textView11;// 物流单号
	TextView textView13;// 订单总额
	TextView textView15;// 虚拟币支付
	TextView textView17;// 实际支付
	Button button1;
	Intent intent;

	int page;
	String ss1;
	String id;
	/**
	 * Static, so it is shared by every instance; each successful response clears it and then holds
	 * just the one order.
	 */
	private static List<ResultItem> category_list = new ArrayList<ResultItem>();

	/**
	 * Request code (0x110 = 272) sent with the request and matched against response.getWhat() in
	 * onScuess.
	 */
	private final int category = 0X110;

	private AsynListView listView;
	dingdanxiangq_adapter adapter;
	/**
	 * Read once when the activity object is constructed, from the currently stored user.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();

	String token = UserInfoHelper.getMUserInfo().getToken();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdanxiangqing);
		// Loading dialog that dissmiss() closes on both success and error.
		showDialog("正在加载", this);
		intent = getIntent();
		id = intent.getStringExtra("id");
		System.out.println();
		listView = (AsynListView) findViewById(R.id.shangping_list);

		category_list(uid, token, id);

		inent();

		initTitle();

	}

	/**
	 * Reads every field from element 0. Any exception, such as a missing address_info, stops the
	 * remaining labels and the item listener from being set, with nothing reported.
	 */
	private void setdata(final List<ResultItem> category_list) {

		try {
			textView1.setText("订单编号:" + category_list.get(0).getString("id"));


			textView18.setText("下单时间:" + category_list.get(0).getString("create_time"));
			textView2.setText(category_list.get(0).getString("status"));
			textView3.setText(category_list.get(0).getItem("address_info")
					.getString("name"));
			textView4.setText(category_list.get(0).getItem("address_info")
					.getString("phone")); // 收件人电话

			// Address parts are joined with no separators: province "A", city "B", town "C",
			// detail "D" display as "ABCD".
			String dz = category_list.get(0).getItem("address_info")
					.getString("province")
					+ category_list.get(0).getItem("address_info")
							.getString("city")
					+ category_list.get(0).getItem("address_info")
							.getString("town")
					+ category_list.get(0).getItem("address_info")
							.getString("detail");

			textView5.setText(dz);

			String zffs = "";

			// Maps pay_type 1, 2 and 3 to a payment label; any other value leaves the label empty.
			if (category_list.get(0).getIntValue("pay_type") == 1) {

				zffs = "走运币支付";

			} else if (category_list.get(0).getIntValue("pay_type") == 2) {

				zffs = "微信支付";

			} else if (category_list.get(0).getIntValue("pay_type") == 3) {

				zffs = "银联支付";

			}

			textView8.setText(zffs);
			// With no track_info both logistics rows are hidden. Otherwise button1 opens setcard11
			// with the tracking "url".
			if (category_list.get(0).getItem("track_info") == null) {
				wuliu.setVisibility(View.GONE);
				peshong.setVisibility(View.GONE);

			} else {
				wuliu.setVisibility(View.VISIBLE);
				peshong.setVisibility(View.VISIBLE);
				textView10.setText(category_list.get(0).getItem("track_info")
						.getString("name"));
				textView11.setText(category_list.get(0).getItem("track_info")
						.getString("num"));
				button1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						intent = new Intent(dingdanxiangqing.this,
								setcard11.class);
						intent.putExtra("url", category_list.get(0)
								.getItem("track_info").getString("url"));
						startActivity(intent);

					}
				});
			}
			textView13.setText(category_list.get(0).getString("money") + "元");
			textView15
					.setText(category_list.get(0).getString("cost_score") + "元");
			// Amount actually paid = money − cost_score as doubles: 100.0 − 30.5 gives "69.5元".
			textView17.setText((category_list.get(0).getDoubleValue("money") - category_list
					.get(0).getDoubleValue("cost_score")) + "元");

			// position indexes goods_info, the same list the adapter is built from. type starts as
			// "1" and stays so for is_lucky 1. Any is_lucky value other than 0 or 1 sends no id.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(dingdanxiangqing.this,
							shangpinxiangqing.class);
					intent.putExtra("type", "1");
					System.out.println(">>>>is_lucky"
							+ category_list.get(0).getItem("goods_info"));
					System.out.println(">>>>id"
							+ category_list.get(0).getItems("goods_info")
									.get(position).getIntValue("id"));
					if (category_list.get(0).getItems("goods_info")
							.get(position).getIntValue("is_lucky") == 1) {
						intent.putExtra(
								"id",
								category_list.get(0).getItems("goods_info")
										.get(position).getString("id"));

					} else if (category_list.get(0).getItems("goods_info")
							.get(position).getIntValue("is_lucky") == 0) {
						// is_lucky 0 is a 拼购 line: its id is a bid id.
						intent.putExtra("type", "2");
						intent.putExtra(
								"id",
								category_list.get(0).getItems("goods_info")
										.get(position).getString("id"));
					}
					startActivity(intent);
				}
			});
		} catch (Exception e) {
		}

	}

	private void inent() {

		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView5 = (TextView) findViewById(R.id.textView5);
		button1 = (Button) findViewById(R.id.button1);
		textView8 = (TextView) findViewById(R.id.textView8);
		textView10 = (TextView) findViewById(R.id.textView10);
		textView11 = (TextView) findViewById(R.id.textView11);
		textView13 = (TextView) findViewById(R.id.textView13);
		textView15 = (TextView) findViewById(R.id.textView15);
		textView17 = (TextView) findViewById(R.id.textView17);
		textView18 = (TextView) findViewById(R.id.textView18);
		peshong = (RelativeLayout) findViewById(R.id.peshong);
		wuliu = (RelativeLayout) findViewById(R.id.wuliu);

	}

	private void initTitle() {
		setHeaderTitle("订单详情");
		setHeaderLeftBtTitle("返回");
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// Only responses carrying this screen's request code are handled. A null errcode
			// throws inside the try and is ignored, leaving the screen empty.
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case category:
				category_list.clear();
				if (item != null) {
					try {
						String status = item.getString("errcode");

						if (status.equals("0")) {

							// Wrapping the single data object in the list lets setdata and the
							// adapter both read index 0.
							category_list.add(item.getItem("data"));
							setdata(category_list);
							adapter = new dingdanxiangq_adapter(
									dingdanxiangqing.this, category_list.get(0)
											.getItems("goods_info"));
							listView.setAdapter(adapter);

						}
					} catch (Exception e) {
					}

				}
				dissmiss();
				break;

			default:
				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {

			// An auth failure clears the stored login before the loading dialog is closed.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}

			dissmiss();
		}
	};

	/**
	 * 获取订单详情
	 */
	private void category_list(String uid, String token, String id) {
		// Sends the request with code category, so the matching response reaches the category case
		// in Callback.onScuess.
		HttpRequestHelper.getDatas(category,
				HttpRequestParamHelper.bill_view(uid, token, id), Callback);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;
		}
	}

}
