/*
 * Shows a paged grid of goods filtered by the category, name, top flag and price range passed in
 * the launching intent. onCreate reads these extras, shows a loading dialog and requests the first
 * page. Pull-down clears the collected list and reloads page 1, and pull-up increments page and
 * asks for the next one. Each successful response is appended to lucky_Lis_list, and the whole
 * list is then bound to the grid again. Both the success and error paths end the refresh indicator
 * and dismiss the dialog.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.MyGridView;
import com.rentaza.zouyun8.adapter.Home_list_adapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情
 */

public class fenleixiangqing extends BaseActivity implements View.OnClickListener {

	MyGridView gridView;

	String category;
	Intent intent;
	String max_price;
	String min_price;
	String name;
	String top;
	int top1;

	PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei);
		gridView = (MyGridView) findViewById(R.id.expandableListViews);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollViews);
		// BOTH enables pull-down and pull-up, which the listener below maps to a reload and to the
		// next page.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		showDialog("正在加载", this);
		intent = this.getIntent();
		max_price = intent.getStringExtra("max_price");

		min_price = intent.getStringExtra("min_price");
		category = intent.getStringExtra("category");
		name = intent.getStringExtra("name");
		top = intent.getStringExtra("top");
		// When the top extra is absent or empty, top1 keeps its default 0, and that 0 is still
		// sent with every request.
		if (!TextUtils.isEmpty(top)) {
			top1 = Integer.valueOf(top);
		}
		initTitle();
		//下拉刷新
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The list is cleared before the request because the success handler only appends,
				// so the reload replaces the list instead of extending it.
				lucky_Lis_list.clear();
				page = 1;
				Goods_Lis(category, name, top1, max_price, min_price, 1);

			}
			//上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				page++;
				Goods_Lis(category, name, top1, max_price, min_price, page);
			}

		});
		// The initial load passes page 0 while the page field stays at 1, and pull-up increments
		// from that field.
		this.Goods_Lis(category, name, top1, max_price, min_price, 0);
	}

	/**
	 * This request id comes back through response.getWhat(), which lets the callback route the
	 * response.
	 */
	private final int lucky_Lis = 0;
	List<ResultItem> lucky_Lis_list = new ArrayList<ResultItem>();
	int page = 1;

	private void Goods_Lis(String category, String name, int top, String max_price, String min_price, int page) {
		HttpRequestHelper.getDatas(lucky_Lis, HttpRequestParamHelper.Lucky_list(category, name, top, max_price, min_price, page),
				Callback);
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem result = response.getResults();
			switch (response.getWhat()) {
			case lucky_Lis:
				if (result != null && result.getString("errcode").equals("0")) {
					// An empty data array only shows a toast, and the grid keeps whatever adapter
					// it already had.
					if (result.getItems("data").size() == 0) {
						Toast.makeText(fenleixiangqing.this, "没有商品", Toast.LENGTH_LONG).show();
					} else {
						lucky_Lis_list.addAll(result.getItems("data"));
						// The entire collected list is bound again, so after a pull-up the grid
						// shows the earlier pages followed by the new one.
						shangping(lucky_Lis_list);
					}

				}

				// This runs for any answer to this request, including a null result or a non-zero
				// errcode, so neither the indicator nor the dialog stays open.
				pullToRefreshScrollView.onRefreshComplete();
				dissmiss();
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Every error ends the pull indicator and dismisses the loading dialog.
			pullToRefreshScrollView.onRefreshComplete();
			dissmiss();
		}
	};

	private void initTitle() {
		this.setHeaderTitle("商品列表");
		this.setHeaderLeftBtTitle("返回");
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

	/**
	 * A new adapter is built over the shared list on each call; no existing adapter is notified.
	 */
	private void shangping(List<ResultItem> goods_list) {
			gridView.setAdapter(new Home_list_adapter(this, goods_list));
			pullToRefreshScrollView.onRefreshComplete();

	}
}
