/*
 * Manages the signed-in user's delivery addresses: it loads the list on start, adds an address
 * from a form, and lets a tapped entry be deleted or made the default. Each request goes through
 * HttpRequestHelper.getDatas with one of four request codes and the shared Callback, whose
 * onScuess switches on that code. A successful add or set-default, and any delete response, calls
 * select_address again, so after a change the list is rebuilt from a fresh server response. The
 * uid and token read in onCreate are reused by every request.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.Address_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.yang.picker.select;

import java.util.ArrayList;
import java.util.List;

public class Address_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Session token read once in onCreate and sent with every request made by this activity.
	 */
	String token;

	Button add;
	/**
	 * Region text read from the add button, split on commas into province, city and town.
	 */
	String area;

	String s1;

	String s3;

	String uid;
	Button wancheng;
	private EditText myname;
	String name;
	private EditText mymobile;

	private EditText adeditText;
	String detail;
	String town;
	String city;
	String province;
	String mobile;
	/**
	 * Request codes passed to getDatas; onScuess uses response.getWhat() to tell which request a
	 * response belongs to, so the four values must stay distinct.
	 */
	private final int ADDARESS = 1;
	private final int SELECTARESS = 2;
	private final int DELECT = 3;
	private final int MYDEFAULT = 4;

	Address_list_adapter adapter;

	/**
	 * Static, so the same list is shared by every instance of this activity; the SELECTARESS
	 * branch clears it before refilling it, and setaddress indexes it by list position.
	 */
	private static List<ResultItem> addressList = new ArrayList<ResultItem>();

	AsynListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address);
		list = (AsynListView) findViewById(R.id.addresslist);
		add = (Button) findViewById(R.id.add);
		wancheng = (Button) findViewById(R.id.wancheng);
		adeditText = (EditText) findViewById(R.id.adeditText);
		// Credentials are read once here and these copies are reused by all later requests.
		uid = UserInfoHelper.getUserInfo().getUid();
		token = UserInfoHelper.getUserInfo().getToken();
		myname = (EditText) findViewById(R.id.myname);
		mymobile = (EditText) findViewById(R.id.mymobile);
		System.out.println("uid" + uid);

		// The loading dialog stays up until a callback branch calls dissmiss.
		showDialog("正在加载", this);
		select_address(uid, token);
		initTitle();
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker is given the add button, and the form later reads the chosen region
				// back from that button's text, so empty text there means no region was picked.
				select se = new select(Address_Activity.this, add);
				se.showsele();
			}
		});
		wancheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order phone, name, region, detail; only the first empty field
				// gets a toast, and nothing is sent until all four are filled.
				if (TextUtils.isEmpty(mymobile.getText().toString()))
					Toast.makeText(Address_Activity.this, "手机号码不能为空",
							Toast.LENGTH_LONG).show();
				else if (TextUtils.isEmpty(myname.getText().toString()))
					Toast.makeText(Address_Activity.this, "收货人姓名不能为空",
							Toast.LENGTH_LONG).show();
				else if (TextUtils.isEmpty(add.getText().toString()))
					Toast.makeText(Address_Activity.this, "收货区域不能为空",
							Toast.LENGTH_LONG).show();
				else if (!TextUtils.isEmpty(adeditText.getText().toString())) {
					mobile = mymobile.getText().toString();
					name = myname.getText().toString();
					area = add.getText().toString();
					// Example: region text "A,B,C" gives province A, city B and town C; each loop
					// pass reassigns the same three indexes, so the loop count only changes how
					// many parts are printed.
					String[] strs = area.split(",");
					for (int i = 0; i < strs.length; i++) {
						province = strs[0];
						city = strs[1];

						town = strs[2];
						System.out.println("strs[i]" + strs[i]);

					}
					detail = adeditText.getText().toString();
					System.out.println(area + "详细地址" + detail + "用户名" + name + "电话"
							+ mobile + "uid" + uid);
					// The request carries the values captured above, so clearing the fields next
					// does not affect it; the fields are cleared before the server answers, and
					// the region button text is kept.
					add_address(uid, token, mobile, name, province, city, town,
							detail);
					detail = "";
					mymobile.setText("");
					myname.setText("");
					adeditText.setText("");
				} else {
					Toast.makeText(Address_Activity.this, "收货详细地址不能为空",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into addressList, the list the adapter displays.
				setaddress(position);

			}

		});
	}

	private void initTitle() {
		setHeaderTitle("地址管理");
		setHeaderLeftBtTitle("返回");
	}

	/**
	 * Both buttons take the address id from addressList at the tapped position; the server's
	 * answer arrives in the MYDEFAULT or DELECT branch of Callback.
	 */
	private void setaddress(final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");

		builder.setNegativeButton("设为默认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDialog("正在加载", Address_Activity.this);
						// The final 1 is the default flag that address_edit sends with the id.
						address_edit(uid, token, addressList.get(position).getString("id"), 1);

					}
				});

		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDialog("正在加载", Address_Activity.this);
				address_del(uid, token, addressList.get(position).getString("id"));
			}
		});

		builder.show();

	}

	private void add_address(String uid, String token, String mobile,
			String user, String province, String city, String area,
			String detail) {
		HttpRequestHelper.getDatas(ADDARESS, HttpRequestParamHelper
				.Address_Add(uid, token, mobile, user, province, city, area,
						detail), Callback);
	}

	private void select_address(String uid, String token) {
		HttpRequestHelper.getDatas(SELECTARESS, HttpRequestParamHelper
				.address_list(uid, token), Callback);
	}

	private void address_del(String uid, String token, String id) {
		HttpRequestHelper.getDatas(DELECT, HttpRequestParamHelper.address_del(
				uid, token, id), Callback);
	}

	private void address_edit(String uid, String token, String id,
			int mydefault) {
		HttpRequestHelper.getDatas(MYDEFAULT, HttpRequestParamHelper
				.address_edit(uid, token, id, mydefault), Callback);
	}

	/**
	 * Shared by all four requests; onComplete does nothing, so all handling lives in onError and
	 * onScuess.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// 如果是验证错误，则清理本地的登录信息
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			// Dismissed on every error so the loading dialog of the failed request does not stay
			// open.
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {

			case SELECTARESS:
				// The list is emptied and the adapter notified before the body is checked, so a
				// failed or empty load leaves an empty list rather than stale entries.
				addressList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				if (item != null) {
					if (item.getString("errcode").equals("0")
							&& item.getItems("data") != null) {

						addressList.addAll(item.getItems("data"));

						// A new adapter is built on each successful load and set on the list view;
						// it wraps the same static list.
						adapter = new Address_list_adapter(Address_Activity.this, addressList);
						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else
						Toast.makeText(Address_Activity.this, "没有地址请添加",
								Toast.LENGTH_SHORT).show();

					dissmiss();
				}
				break;
			case ADDARESS:
				if (item != null) {
					if (item.getString("errcode").equals("0")) {

						// A successful add reloads the whole list from the server instead of
						// inserting the new entry locally.
						select_address(uid, token);

						Toast.makeText(Address_Activity.this, "地址添加成功",
								Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(Address_Activity.this,
								item.getString("errmsg"), Toast.LENGTH_SHORT)
								.show();

					dissmiss();
				}

				break;

			case DELECT:
				if (item != null) {
					if (item.getString("errcode").equals("0")
							&& item.getItems("data") != null) {
						Toast.makeText(Address_Activity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						// Delete reloads in both branches, so the list follows the server's state
						// whether or not the deletion was reported as successful.
						select_address(uid, token);

						adapter.notifyDataSetChanged();

					} else {
						select_address(uid, token);
						adapter.notifyDataSetChanged();

					}

					dissmiss();
				}

				break;

			case MYDEFAULT:
				if (item != null) {
					if (item.getString("errcode").equals("0")) {

						Toast.makeText(Address_Activity.this, "设置成功",
								Toast.LENGTH_SHORT).show();
						// On success the list is reloaded so the new default is shown as the
						// server now records it.
						select_address(uid, token);
						adapter.notifyDataSetChanged();
					} else
						Toast.makeText(Address_Activity.this, "设置失败",
								Toast.LENGTH_LONG).show();

					dissmiss();
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * The header's left button closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;

		default:
			break;
		}
	}
}
