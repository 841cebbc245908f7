/*
 * Shows a paged grid of goods in a pull-to-refresh scroll view. Each page is requested through
 * HttpRequestHelper with request code lucky_Lis. The shared callback appends the returned items to
 * lucky_Lis_list and rebinds the grid to the whole list. Pulling down and resuming both restart at
 * page 1 with an empty list, and pulling up asks for the next page.
 */
package com.rentaza.zouyun8;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.MyGridView;
import com.rentaza.zouyun8.adapter.pingouAdapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class meirijinxuan extends BaseActivity implements
		android.view.View.OnClickListener {
	MyGridView gridView;
	 PullToRefreshScrollView pullToRefreshScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei);

		gridView = (MyGridView) findViewById(R.id.expandableListViews);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollViews);
		pullToRefreshScrollView.setMode(Mode.BOTH);
		// The dialog opened here is closed by the callback of the first request, which onResume
		// sends right after onCreate.
		showDialog("正在加载", this);
		initTitle();
		pullToRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						lucky_Lis_list.clear();
						page = 1;
						Goods_Lis("", "", 0, 1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// page is raised before the request and is not lowered after an empty or
						// failed reply, so the next pull asks for the page after it.
						page++;
						Goods_Lis("", "", 0, page);
					}
				});
	}

	/**
	 * Passed to getDatas as the request code and matched in onScuess through responce.getWhat().
	 */
	private final int lucky_Lis = 0;

	/** pingoufenleixiangqing gives its category and name here. */
	void Goods_Lis(String category, String name, int top, int page) {
		HttpRequestHelper.getDatas(lucky_Lis, HttpRequestParamHelper.bid_list(
				category, name, top, page), Callback);
	}

	List<ResultItem> lucky_Lis_list = new ArrayList<ResultItem>();
	int page = 1;

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> responce) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> responce) {
			ResultItem item = responce.getResults();
			switch (responce.getWhat()) {

			case lucky_Lis:
				if (item != null && item.getString("errcode").equals("0")) {
					if (item.getItems("data").size() == 0) {
						Toast.makeText(meirijinxuan.this, "没有商品",
								Toast.LENGTH_LONG).show();
					} else {
						// Appending keeps earlier pages: if page 1 returns 10 items and page 2
						// returns 8, the new adapter covers all 18.
						lucky_Lis_list.addAll(item.getItems("data"));
						shangping(lucky_Lis_list);
					}

				}
				// Runs whatever the errcode, so the pull indicator and the loading dialog close
				// after every reply with this code.
				pullToRefreshScrollView.onRefreshComplete();
				dissmiss();

				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> responce) {
			pullToRefreshScrollView.onRefreshComplete();// 返回刷新界面

			dissmiss();
		}
	};

	private void initTitle() {
		setHeaderTitle("每日精选");
		setHeaderLeftBtTitle("返回");
	}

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

	private void shangping(final List<ResultItem> goods_list) {
		gridView.setAdapter(new pingouAdapter(this, goods_list));
		pullToRefreshScrollView.onRefreshComplete();
	}

	/** Loads page 1 afresh on every resume, in place of the pages shown so far. */
	@Override
	protected void onResume() {
		super.onResume();
		lucky_Lis_list.clear();
		page = 1;
		Goods_Lis("", "", 0, 1);
	}
}
