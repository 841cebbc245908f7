/*
 * Shows the user's commission balance, its running totals and a paged log of commission entries,
 * and lets the user exchange part of the balance. Three requests share one callback, which tells
 * them apart by the request code that comes back in response.getWhat(): a token check, a paged log
 * query and an exchange. The token check refreshes the balance or handles a disabled or rejected
 * account. onCreate and onResume each send the token check, and onResume also restarts the log
 * from page 1. Pull-to-refresh is set up only after a non-empty log page arrives, and the exchange
 * dialog limits the typed amount to the whole-number part of the balance.
 */
package com.rentaza.zouyun8;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.bo.uit.ClearEditText;
import com.rentaza.zouyun8.adapter.Commission_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金明细
 * 
 */
public class Commission_Activity extends BaseActivity implements
		OnClickListener {

	/**
	 * Rows from every log page loaded so far. Each page is appended, and onResume and pull-down
	 * empty the list before asking for page 1 again.
	 */
	private List<ResultItem> list = new ArrayList<ResultItem>();
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TextView commission_leiji;
	private TextView commission_leiji_tixian;
	private TextView commission_tixing;
	private AsynListView lAsynListView;
	private TextView commission_yuen;
	public Commission_list_adapter adapter;
	/**
	 * Balance on screen. It starts as the "yongjin" extra (0 when absent) and is replaced by the
	 * comm value of each successful token check; getShow uses its whole-number part as the upper
	 * limit.
	 */
	double yongjin;

	/**
	 * Request codes passed to HttpRequestHelper.getDatas; Callback switches on response.getWhat()
	 * to pick the branch for each reply.
	 */
	final int LOG_REQUEST = 0;
	final int TOKEN_LOGIN_REQUEST = 1;
	final int EXCHANGE_REQUEST = 2;

	Button button1, button2;
	Intent intent;
	String uid, token,num;
	/**
	 * page advances on pull-up, steps back when that page fails or comes back empty, and resets
	 * to 1 on pull-down or onResume; page1 stays 1 for the load from onResume.
	 */
	int page = 1;
	int page1 = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commission);

		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();

		lAsynListView = (AsynListView) findViewById(R.id.commission_lisview);
		System.out.println("uid--2-" + uid + "token----2-" + token);
		setHeaderTitle("佣金明细");
		setHeaderLeftBtTitle("返回");
		GETToken_Login(uid, token);
		intent = getIntent();
		yongjin = intent.getDoubleExtra("yongjin", 0);
		System.out.println("佣金" + yongjin + "");
		commission_leiji = (TextView) findViewById(R.id.commission_leiji);
		commission_leiji_tixian = (TextView) findViewById(R.id.commission_leiji_tixian);

		commission_yuen = (TextView) findViewById(R.id.commission_yue);
		commission_yuen.setText("佣金余额" + yongjin + "元");
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		commission_tixing = (TextView) findViewById(R.id.commission_tixing);
		// Closed by dissmiss() in the LOG_REQUEST branch or in onError; a TOKEN_LOGIN_REQUEST
		// reply does not close it. Page 1 is requested by onResume, which always follows.
		showDialog("正在加载",this);
		this.pullToRefreshScrollView = (PullToRefreshScrollView) this.findViewById(R.id.PullToRefreshScrollView);

	}

	/**
	 * 查询
	 */

	private void GETToken_Login(String uid, String token) {
		// Its reply updates uid, token and the balance, or handles a disabled or rejected account.
		HttpRequestHelper.getDatas(TOKEN_LOGIN_REQUEST,
				HttpRequestParamHelper.Token_Login(uid, token), Callback);
	}

	/**
	 * The page's rows are appended to list in the LOG_REQUEST branch rather than replacing it.
	 */
	private void comm_log(String uid, String token, int page) {
		HttpRequestHelper.getDatas(LOG_REQUEST,
				HttpRequestParamHelper.comm_log(uid, token, page), Callback);
	}

	/**
	 * comm is the whole-number string from the exchange dialog; on success the callback starts a
	 * pull-down refresh.
	 */
	private void comm_to_money(String uid, String token, String comm) {
		HttpRequestHelper.getDatas(EXCHANGE_REQUEST,
				HttpRequestParamHelper.comm_to_money(uid, token, comm), Callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// On return, onResume reloads the balance and the log from page 1.
			intent(this, tixian_activity.class);
			break;
		case R.id.button2:
			getShow();
			break;
		case R.id.titleBt_left:
			finish();
			break;
		}
	}

	private TextView guanbi, duihaunbi;
	private ClearEditText shurujine;
	private Button qrdh;

	/**
	 * Builds a new dialog on each call; the watcher keeps num equal to an in-range amount, and the
	 * confirm button sends num.
	 */
	private void getShow() {
		getLayoutInflater();
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		dialog.setContentView(R.layout.duihuan);
		guanbi = (TextView) dialog.findViewById(R.id.guanbi);
		duihaunbi = (TextView) dialog.findViewById(R.id.duihaunbi);
		shurujine = (ClearEditText) dialog.findViewById(R.id.shurujine);
		qrdh = (Button) dialog.findViewById(R.id.qrdh);
		shurujine.addTextChangedListener(new TextWatcher() {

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
				if(s.toString().equals("")){
					shurujine.setText("1");
					
				}else{
					// An out-of-range value is overwritten, and setText runs this method again
					// with the new text, which then reaches the last branch and sets num. Example:
					// with a balance of 12.7, typing 50 sets "12", and the second pass stores num
					// = "12"; with 0.5, typing 3 sets "0" and num becomes "0".
					if (Integer.parseInt(s.toString()) < 0) {
						shurujine.setText("0");
					} else if (Integer.parseInt(s.toString()) > (int) yongjin) {
						
						System.out.println("有奖+" + (int) yongjin);
						if((int)yongjin == 0){
							shurujine.setText("0");
							
						}else{
							shurujine.setText((int) yongjin+ "");
						}
					} else {
						num=s.toString();
						
					}
				}
			}
		});
		// An untouched field takes the rule for an emptied one, so num is never null or left from
		// an earlier dialog: "1", or "0" when the balance is under 1.
		shurujine.setText("");
		guanbi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		qrdh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println(">>>>num");
				// A zero amount is not sent; the toast shows and the dialog closes.
				if (num.equals("0")) {
					Toast.makeText(Commission_Activity.this, "您的佣金金额小于1,所以不能充值到走运币", 2000)
							.show();
					dialog.dismiss();
				} else {
					comm_to_money(uid, token, num);

					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is read again each time the screen comes back to the front.
		GETToken_Login(uid, token);
		// The log is reloaded from page 1, for example after a withdrawal.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		comm_log(uid, token, page1);

	}
	
	private RequestCallBack<ResultItem> Callback=new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// item may be null, so each branch checks it before reading errcode.
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case LOG_REQUEST:
				if (item != null) {
					if (item.getString("errcode").equals("0")&& item.getItems("data") != null) {
						list.addAll(item.getItems("data"));
						// An empty page after a pull-up is asked for again by the next one.
						if (item.getItems("data").size() == 0 && page > 1) {
							page--;
						}
						System.out.println(list.size() + "*************");
						if (list.size() == 0) {
							commission_leiji.setText("累计收入：" + "0" + " 元");
							commission_leiji_tixian.setText("累计(提现/充值):" + "0"
									+ " 元");
							commission_tixing.setText("(佣金余额可实时充值到您的账户)");
							Toast.makeText(Commission_Activity.this,
									"您当前没有佣金明细", Toast.LENGTH_LONG).show();
						} else {
							if (item.getItems("data").size() == 0) {
								Toast.makeText(Commission_Activity.this,
										"没有更多数据", Toast.LENGTH_LONG).show();
							} 
							// A new adapter over the shared list is built for each page, and the
							// refresh listener is set again each time; both act on the same list
							// and page fields.
							adapter = new Commission_list_adapter(Commission_Activity.this,list);
							lAsynListView.setAdapter(adapter);

							commission_leiji.setText("累计收入："+ item.getString("total_comm")+ " 元");
							commission_leiji_tixian.setText("累计(提现/充值):"+ item.getString("cash_comm")+ " 元");
							commission_tixing.setText("(佣金余额可实时充值到您的账户)");
							// Pulling in both directions is turned on only here, after a non-empty
							// list.
							pullToRefreshScrollView.setMode(Mode.BOTH);
							pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
										@Override
										public void onPullDownToRefresh(
												PullToRefreshBase<ScrollView> refreshView) {
											list.clear();
											adapter.notifyDataSetChanged();
											page=1;
											comm_log(uid, token, 1);
											// Page 1 and the balance are both reloaded, so totals
											// and balance stay in step after a pull-down.
											GETToken_Login(uid, token);
											
											 
										}
										@Override
										public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
											// page moves ahead before the request; the LOG_REQUEST
											// branch or onError moves it back if that page is
											// empty or fails.
											page += 1;
											comm_log(uid, token,page);
										}
									});
						}
					}
				}
				// Runs for every LOG_REQUEST reply, including one with a non-zero errcode, so the
				// loading dialog and the refresh indicator stop either way.
				dissmiss();
				pullToRefreshScrollView.onRefreshComplete();
				break;
			case TOKEN_LOGIN_REQUEST:
				if(item!=null){
					if (item.getString("errcode").equals("0")&& item.getItem("data") != null) {
						uid = UserInfoHelper.getMUserInfo().getUid();
						token = UserInfoHelper.getMUserInfo().getToken();
						// The server value replaces the passed-in balance and becomes the new
						// upper limit for the exchange dialog.
						yongjin = item.getItem("data").getDoubleValue("comm");
						commission_yuen.setText("佣金余额" + yongjin + "元");
					}else if(item.getString("errcode").equals("10009")){
						Toast.makeText(Commission_Activity.this,
								"尊敬的用户您的账户已被禁用请联系客服！", Toast.LENGTH_LONG).show();
						button1.setVisibility(Button.GONE);
						button2.setVisibility(Button.GONE);
						
						System.out.println("111111111>>>>>item.getString(uid)"+item.getString("uid"));
						
					}else{
						 intent(Commission_Activity.this,Login_Activity.class);
					}
				}
				
				break;
			case EXCHANGE_REQUEST:
				if (item != null) {
					if(item.getString("errcode").equals("0")){
						Toast.makeText(Commission_Activity.this, "恭喜您兑换成功",
								2000).show();
						// The mode is narrowed to pulls from the top first, so the refresh that
						// setRefreshing starts counts as a pull-down. The listener set in
						// LOG_REQUEST then reloads page 1 and the balance, and BOTH restores
						// pulling from either end.
						pullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
						pullToRefreshScrollView.setRefreshing(false);
						pullToRefreshScrollView.setMode(Mode.BOTH);
					}
					 
				}
				break;
			}
		}
		
		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only the stored user info is cleared; the uid and token fields here keep their
			// values.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();

			}
			// A failed pull-up asks for the same page next time.
			if (response.getWhat() == LOG_REQUEST && page > 1) {
				page--;
			}
			pullToRefreshScrollView.onRefreshComplete();
			dissmiss();

		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};

}
