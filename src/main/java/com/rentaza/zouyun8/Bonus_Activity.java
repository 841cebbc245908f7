/*
 * Lists the signed-in user's bonus log in pages, starting at page 1. onCreate reads uid and token,
 * shows the loading dialog and asks for the first page; every response comes back through one
 * callback keyed by requestWhat. The pull-to-refresh listener is installed only after a response
 * with rows, and each such response appends to list and sets a new Bonus_list_adapter over it.
 * Pull-down clears list and restarts at page 1; pull-up advances page before asking.
 */
package com.rentaza.zouyun8;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.Bonus_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class Bonus_Activity extends BaseActivity implements View.OnClickListener{
	PullToRefreshScrollView pullToRefreshScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bonus);
		// Read once here and reused by every later page request.
		uid=UserInfoHelper.getMUserInfo().getUid();
		token=UserInfoHelper.getMUserInfo().getToken();
		
		lAsynListView=(AsynListView) findViewById(R.id.bonus_list);
		System.out.println("uid--2-"+uid+"token----2-"+token);
		showDialog("正在加载",this);
		pullToRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.PullToRefreshScrollView);
		
		setHeaderTitle("奖金明细");
	    setHeaderLeftBtTitle("返回");
	    score_log(uid,token,1);
	}
	/**
	 * Single what code; the callback switch handles only this value.
	 */
	final int requestWhat = 0;
	String uid, token;
	/**
	 * Next page to request; pull-up increments it before the call, so after two pull-ups from 1 it
	 * is 3.
	 */
	int page =1;
	private List<ResultItem> list=new ArrayList<ResultItem>();
	private void score_log(String uid2, String token2 ,int page) {
		HttpRequestHelper.getDatas(requestWhat,
				HttpRequestParamHelper.score_log(uid2, token2 ,page),Callback);
	}
	public Bonus_list_adapter adapter;
	private AsynListView lAsynListView;
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();

			switch (response.getWhat()) {
			case requestWhat:
				// errcode is compared only when item is non-null; rows are handled only for
				// errcode "0" with a data list present.
				if(item!=null&&item.getString("errcode").equals("0")&&item.getItems("data")!=null){
					
					// An empty page only shows the toast; adapter and listener stay as they were.
					if (item.getItems("data").size()==0) {
						Toast.makeText(Bonus_Activity.this, "没有更多数据", Toast.LENGTH_LONG).show();
					}else {
						
						if (item.getItems("data").size()==0) {
							Toast.makeText(Bonus_Activity.this, "没有更多数据", Toast.LENGTH_LONG).show();
						}
						list.addAll(item.getItems("data"));
						System.out.println(list.size()+"*************");
						// A new adapter is set on each non-empty response, over the same list
						// object that holds all pages so far.
						adapter=new Bonus_list_adapter(Bonus_Activity.this,list);
						lAsynListView.setAdapter(adapter);
						pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						// Re-set on every non-empty response; each call replaces the previous
						// listener.
						pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
							@Override
							public void onPullDownToRefresh( PullToRefreshBase<ScrollView> refreshView) {

								// 下拉刷新
								list.clear();
								page=1;
								score_log(uid, token ,page);
							}
							@Override
							public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
								// 上拉加载
								page=page+1;
								score_log(uid, token ,page);
							}
						});
					}
				}
				// Runs for every requestWhat response, with rows or not, so the refresh indicator
				// and dialog are closed.
				pullToRefreshScrollView.onRefreshComplete();
				dissmiss();
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An AUTH_ERROR response clears the stored user info before the refresh and dialog are
			// closed.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode()))
				UserInfoHelper.clearRegistUserInfo();
			pullToRefreshScrollView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};
	@Override
	public void onClick(View v) {
		// Clicks arrive from the left header button through BaseActivity's listener registration
		// and finish the screen.
		switch (v.getId()) {

		case R.id.titleBt_left:
			finish();
			break;

		}
	}
}
