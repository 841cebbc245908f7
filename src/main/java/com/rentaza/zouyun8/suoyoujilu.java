/*
 * Paged order list with pull-to-refresh at both ends. A pull down clears the list and reloads page
 * 1. A pull up advances pageNo and appends the next page. Each successful response rebuilds the
 * adapter over the accumulated list, and tapping a row opens the detail screen with that row's id.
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
import com.rentaza.zouyun8.adapter.sy1_list_adapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class suoyoujilu extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Used both as the request id and as the case label in Callback.
	 */
	public final int mybill = 1;
	sy1_list_adapter adapter;
	/**
	 * uid and token are read once when the activity is constructed.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	PullToRefreshScrollView pullToRefreshScrollView;
	int pageNo = 1;
	
	AsynListView list1;
	private List<ResultItem> lists = new ArrayList<ResultItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_share3_orderlist);
		mybill(uid, token, pageNo);
		initTitle();

		list1 = (AsynListView)findViewById(R.id.com_listview_flash1);
		
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.com_listview_flash);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The list is cleared before the request, so page 1 replaces the rows instead of
				// being appended to them.
				lists.clear();
				pageNo = 1;
				mybill(uid, token, 1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Example: after pages 1 and 2 are loaded, pageNo is 2, so a pull up requests page
				// 3.
				pageNo = pageNo + 1;
				mybill(uid, token, pageNo);
			}

		});
	}

	private void initTitle() {
		setHeaderTitle("全部订单");
		setHeaderLeftBtTitle("返回");
	}
	
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem items = response.getResults();
			switch (response.getWhat()) {
			case mybill:

				if (items != null) {
					if (items.getString("errcode").equals("0")) {
						// A missing data array shows a toast and leaves the current rows
						// unchanged.
						if(items.getItems("data")==null){
							Toast.makeText(suoyoujilu.this, "没有商品", Toast.LENGTH_LONG).show();
						}else {
							System.out.println("onScuess>>>>>size"+items.getItems("data").size());
							lists.addAll(items.getItems("data"));
							// A new adapter is built over the whole accumulated list on every
							// page.
							adapter=new sy1_list_adapter(suoyoujilu.this,lists);
							list1.setAdapter(adapter);
							list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent=new Intent(suoyoujilu.this,dingdanxiangqing.class);
									// position indexes lists, the same list the adapter was built
									// from.
									intent.putExtra("id", lists.get(position).getString("id"));
									startActivity(intent);
								}
							});
						}
					}
				}
				// The refresh indicator is stopped even when the result is null or errcode is
				// non-zero.
				pullToRefreshScrollView.onRefreshComplete();
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			pullToRefreshScrollView.onRefreshComplete();
		}
	};

	private void mybill(String uid, String token, int pageNo) {
		HttpRequestHelper.getDatas(mybill,
				HttpRequestParamHelper.mybill(uid, token, pageNo), Callback);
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

}
