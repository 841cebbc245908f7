package com.rentaza.zouyun8;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentaza.zouyun8.adapter.pingouAdapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼购 items of one category (String extra "category") or matching a search (extra "name"), from
 * pingouClassify_activity and pingoumysousuo_activity. It is fenleixiangqing's list on the 拼购
 * side: the same layout, filled from api/bid_list/ with pingouAdapter as meirijinxuan is.
 */
public class pingoufenleixiangqing extends BaseActivity {
	private static final int BID_LIST = 0;

	private MyGridView gridView;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private String category;
	private String name;
	private int page = 1;
	private final List<ResultItem> items = new ArrayList<ResultItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fenlei);
		setHeaderTitle("商品列表");
		setHeaderLeftBtTitle("返回");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		category = getIntent().getStringExtra("category");
		name = getIntent().getStringExtra("name");
		gridView = (MyGridView) findViewById(R.id.expandableListViews);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollViews);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				items.clear();
				page = 1;
				load();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page++;
				load();
			}
		});
		showDialog("正在加载", this);
		load();
	}

	private void load() {
		HttpRequestHelper.getDatas(BID_LIST,
				HttpRequestParamHelper.bid_list(category, name, 0, page), callback);
	}

	@Override
	protected void onDestroy() {
		dissmiss();
		super.onDestroy();
	}

	private final RequestCallBack<ResultItem> callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem result = response.getResults();
			if (response.getWhat() == BID_LIST && result != null
					&& "0".equals(result.getString("errcode"))) {
				List<ResultItem> data = result.getItems("data");
				if (data == null || data.isEmpty()) {
					Toast.makeText(pingoufenleixiangqing.this, "没有商品", Toast.LENGTH_LONG).show();
				} else {
					items.addAll(data);
					gridView.setAdapter(new pingouAdapter(pingoufenleixiangqing.this, items));
				}
			}
			pullToRefreshScrollView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			pullToRefreshScrollView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};
}
