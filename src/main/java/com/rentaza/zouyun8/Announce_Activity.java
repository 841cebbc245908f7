/*
 * Shows a pull-to-refresh list of announced items fetched from the server page by page, keyed by a
 * time value. The first load and every pull-down ask with the time now plus 3600 seconds and page
 * 0; each pull-up sends the run_time of the last loaded entry with the current page number. All
 * responses come through Callback, which appends data to the shared static list and calls
 * shangping to show it. A 120-second CountDownTimer restarts itself to trigger repeated start-side
 * refreshes until onDestroy cancels it, and tapping an item opens shangpinxiangqing for that id.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.adapter.Announce_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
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

public class Announce_Activity extends BaseActivity implements View.OnClickListener {
	private DBManager mgr;

	Announce_list_adapter adapter;

	List<String> list;

	String token;
	String uid;
	/**
	 * Page number for the next pull-up: it is 1 initially and after a pull-down, goes up by one
	 * after each pull-up is sent, and steps back by one when that request fails or returns
	 * nothing.
	 */
	int page = 1;
	PullToRefreshScrollView listView2;
	AsynListView listView1;
	/**
	 * Static, shared by all instances; the adapter built in onCreate wraps this list, so whatever
	 * is cleared or appended here is what the adapter shows after notifyDataSetChanged.
	 */
	private static List<ResultItem> lucky_notice_list = new ArrayList<ResultItem>();

	private static List<String> lucky_notice_list1 = new ArrayList<String>();

	private static List<ResultItem> lucky_notice_list2 = new ArrayList<ResultItem>();

	TextView textView;
	/**
	 * Request code for lucky_notice; onScuess matches it against response.getWhat().
	 */
	private final int lucky_notice1 = 275;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acticity_announce);
		mgr = MSysApplication.getDb();
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		textView = (TextView) findViewById(R.id.titleTv);
		showDialog("正在加载", this);
		// Cleared before the first request so entries left by an earlier instance do not remain in
		// the static list.
		lucky_notice_list.clear();
		timer.start();
		listView2 = (PullToRefreshScrollView) findViewById(R.id.com_listview_flash);
		listView1 = (AsynListView) findViewById(R.id.com_listview_flash1);
		adapter = new Announce_list_adapter(this, lucky_notice_list, listView2, listView1);

		listView2.setMode(Mode.BOTH);

		setHeaderTitle("揭晓");
		setHeaderLeftBtTitle("返回");

		// Seconds since the epoch plus one hour; for example a clock reading of 1000 seconds sends
		// 4600 with page 0.
		int time = (int) (System.currentTimeMillis() / 1000);
		lucky_notices(uid, token, time + 3600, 0);

		listView2.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				lucky_notice_list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				int time = (int) (System.currentTimeMillis() / 1000);
				lucky_notices(uid, token, time + 3600, 0);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 列表为空时没有可作为起点的时间
				if (lucky_notice_list.isEmpty()) {
					listView2.onRefreshComplete();
					return;
				}
				// The last entry's run_time becomes the cursor: with 20 items loaded, size is 19,
				// item 19's run_time is sent with the current page, and then page goes up by one.
				int size = lucky_notice_list.size() - 1;
				int time = lucky_notice_list.get(size).getIntValue("run_time");
				System.out.println(">>>>>>>>>最后一个时间为" + time + ">>>>>size"
						+ size);
				lucky_notices(uid, token, time, page);
				page++;
			}

		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Announce_Activity.this,
						shangpinxiangqing.class);
				// The position indexes the shared list directly; the type "1" is passed along with
				// the item id.
				intent.putExtra("id", lucky_notice_list.get(position).getString("id"));
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
	}

	private void lucky_notices(String uid, String token, int time, int page) {
		HttpRequestHelper.getDatas(lucky_notice1, HttpRequestParamHelper
				.lucky_notice(uid, token, time, page), Callback);
	}

	/**
	 * The parameter shadows the static field but refers to the same list when called from
	 * Callback; the list view only gets its adapter here, once data has arrived.
	 */
	private void shangping(List<ResultItem> lucky_notice_list) {
		System.out.println(lucky_notice_list.size() + "大小大小"
				+ "lucky_notice_list");
		System.out.println(lucky_notice_list1.size() + "大小大小"
				+ "lucky_notice_list1");
		listView1.setAdapter(adapter);
		listView2.onRefreshComplete();
		adapter.notifyDataSetChanged();

		dissmiss();
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// 如果是验证错误，则清理本地的登录信息
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			// 上拉失败时退回页码，下次上拉重新请求这一页
			if (page > 1) {
				page--;
			}
			// The refresh indicator is closed on errors too, so the pull gesture does not stay in
			// its refreshing state.
			listView2.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {

			case lucky_notice1:
				// Data is appended only when errcode is "0" and the data list is non-empty; in
				// every case the indicator is then closed and the dialog dismissed.
				if (item != null && item.getString("errcode").equals("0")) {
					if (item.getItems("data").size() != 0) {
						lucky_notice_list.addAll(item.getItems("data"));
						shangping(lucky_notice_list);
					} else {
						Toast.makeText(Announce_Activity.this, "没有商品",
								Toast.LENGTH_LONG).show();
						// 上拉没有新数据时同样退回页码
						if (page > 1) {
							page--;
						}
					}
				}
				listView2.onRefreshComplete();
				dissmiss();
				break;

			default:
				break;
			}

		}
	};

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

	/**
	 * Counts down 120 seconds with ticks ignored; each finish restarts it, giving a refresh every
	 * two minutes.
	 */
	private CountDownTimer timer = new CountDownTimer(120000, 1000) {

		@Override
		public void onTick(long arg0) {

		}

		@Override
		public void onFinish() {
			// Switching to start-only mode before setRefreshing makes the triggered refresh a
			// pull-down one, which clears the list and reloads from the top; the mode is then
			// restored so pull-up works again.
			listView2.setMode(Mode.PULL_FROM_START);
			listView2.setRefreshing(false);
			listView2.setMode(Mode.BOTH);
			timer.start();
		}
	};

	@Override
	protected void onDestroy() {
		// 定时器在 onFinish 里会重新启动，离开页面时取消，不再刷新
		timer.cancel();
		super.onDestroy();
	}

}
