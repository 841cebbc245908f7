/*
 * Shows a paged list of share orders for the id passed in the launching intent and opens item
 * details on tap. onCreate shows the loading dialog, wires the pull-to-refresh scroll view and
 * adapter, then requests page 0 with DATA_REFRESH. Pull-down reloads page 0 and pull-up asks for
 * the next page with DATA_LOADDATA; the shared callback clears rows only for refresh responses and
 * appends through setData, which also ends the refresh and hides the dialog. mItems is the one
 * list the adapter reads, so each change is followed by notifyDataSetChanged.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.ShareOrderListViewAdapter1;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class Baskingactivity extends BaseActivity implements View.OnClickListener {
	private AsynListView listView1;
	private View mView;
	private int pageNo = 0;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	String uid =UserInfoHelper.getMUserInfo().getUid();
	String token =UserInfoHelper.getMUserInfo().getToken();
	/**
	 * What codes sent with each request and echoed back by response.getWhat(), letting the
	 * callback tell a reload from an append.
	 */
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;
	/**
	 * Id from the launching intent, sent with every page request.
	 */
	String id;
	private ShareOrderListViewAdapter1 mAdapter;
	private PullToRefreshScrollView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_share3_orderlist);
		showDialog("正在加载", this);
		iniView();
		iniAdapter();
		// Read before the first request because MyList sends it.
		id = getIntent().getStringExtra("id");
		MyList(DATA_REFRESH, pageNo, id);
		initTitle();
	}

	private void initTitle() {
		setHeaderTitle("晒单");
		// Because this activity implements OnClickListener, setHeaderLeftBtTitle registers it on
		// the left button, which onClick answers with finish.
		setHeaderLeftBtTitle("返回");
	}

	private void iniAdapter() {
		mAdapter = new ShareOrderListViewAdapter1(this, mItems, null);
		listView1.setAdapter(mAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Baskingactivity.this,
						shangpinxiangqing.class);
				// Rows with only lucky_id open details as type 1 and rows with only bid_id as type
				// 2; a row with both or neither set starts the detail screen with no extras.
				if (mItems.get(position).getIntValue("bid_id") == 0
						&& mItems.get(position).getIntValue("lucky_id") != 0) {
					intent.putExtra("type", "1");
					intent.putExtra("id", mItems.get(position).getString("lucky_id"));
					System.out.println(">>>>lucky_id"+mItems.get(position).getString("lucky_id"));
				} else if (mItems.get(position).getIntValue("bid_id") != 0
						&& mItems.get(position).getIntValue("lucky_id") == 0) {
					intent.putExtra("id", mItems.get(position).getString("bid_id"));
					intent.putExtra("type", "2");
					System.out.println(">>>>bid_id"+mItems.get(position).getString("bid_id"));
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break; 
		}
	}

	private void iniView() {
		listView = (PullToRefreshScrollView)findViewById(R.id.com_listview_flash);
		listView1 = (AsynListView)findViewById(R.id.com_listview_flash1);
		// BOTH enables pull-down and pull-up on the scroll view that wraps the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新: back to the first page, 0
				pageNo = 0;
				MyList(DATA_REFRESH, pageNo, id);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// pageNo starts at 0, so the first load asks for page 0 and pull-ups ask for 1, 2,
				// 3 and so on. It advances only when the asked page adds rows.
				// 上拉加载
				MyList(DATA_LOADDATA, pageNo + 1, id);
			}
		});
	}
	private void MyList(int what, int page, String id) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.evaluate_all_list(page, id),
				CallBack);

	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On error the rows are left as they were; only the dialog and refresh indicator are
			// closed.
			dissmiss();
			listView.onRefreshComplete();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				// Refresh clears rows before appending page 0, so the list is replaced rather than
				// grown.
				mItems.clear();
				mAdapter.notifyDataSetChanged();
				setData(response);
				break;
			case DATA_LOADDATA:
				setData(response);
				break;
			}

		}
	};

	private void setData(RequestResopnse<ResultItem> response) {
		ResultItem item = response.getResults();
		// A non-zero errcode adds no rows and shows no message, but the dialog and refresh
		// indicator are still closed below.
		if (item.getIntValue("errcode") == 0) {
			List<ResultItem> list = item.getItems("data");
			// A missing or empty data list adds nothing and leaves pageNo unchanged, so the next
			// pull-up asks for the same page.
			if (list == null || list.size() == 0) {
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_LONG).show();
			} else {
				if (response.getWhat() == DATA_LOADDATA) pageNo = pageNo + 1;
				mItems.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		}
		dissmiss();
		listView.onRefreshComplete();
	}
}
