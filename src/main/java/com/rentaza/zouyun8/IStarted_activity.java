/*
 * Shows the group purchases the signed-in user started, loaded page by page from the server with
 * the user's uid and token. onCreate requests page 1. Pulling down clears the list and requests
 * page 1 again, and pulling up requests the next page. Both paths share one callback, which
 * appends each page's "data" items to list, rebuilds the adapter over it and ends the refresh
 * spinner, while pageNo keeps the last page loaded. Tapping a row opens the detail screen for that
 * entry's id.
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
import com.rentaza.zouyun8.adapter.I_Started_list_adapter;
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

/**
 * 发起的合购
 * 
 */
public class IStarted_activity extends BaseActivity implements View.OnClickListener {
	public I_Started_list_adapter adapter;
	/**
	 * Holds the rows of every page loaded so far. The adapter wraps this same list, so clearing it
	 * and calling notifyDataSetChanged empties the view before a reload.
	 */
	private List<ResultItem> list = new ArrayList<ResultItem>();
	String uid,token;
	/**
	 * Tag sent with each request and returned by response.getWhat(), so onScuess acts only on
	 * replies to this screen's page request.
	 */
	final int requestWhat=0;
	PullToRefreshScrollView listView;
	private AsynListView lAsynListView;
	/**
	 * Page numbers start at 1. A pull-up raises this before sending, for example from 2 to 3.
	 */
	int pageNo=1;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_istarted);
		uid=UserInfoHelper.getMUserInfo().getUid();
		token=UserInfoHelper.getMUserInfo().getToken();	
		listView= (PullToRefreshScrollView) findViewById(R.id.com_listview_flash);
		lAsynListView = (AsynListView) this.findViewById(R.id.i_started_list);
		System.out.println("uid--2-"+uid);
		setHeaderTitle("我发起的合购");
		setHeaderLeftBtTitle("返回");
		// Both onError and onScuess close this loading dialog through dissmiss.
		showDialog("正在加载",this);
		MyOriginate(uid, token, 1);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				pageNo=1;
				MyOriginate(uid, token, 1);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// onError and an empty page step the counter back.
				pageNo++;
				MyOriginate(uid, token, pageNo);
			}
		});
		
		
	}

	/**
	 * The pageNo parameter hides the field of the same name, so the page sent is the argument
	 * passed in.
	 */
	private void MyOriginate(String uid, String token, int pageNo) {
		HttpRequestHelper.getDatas(requestWhat,
				HttpRequestParamHelper.GETMyOriginate(uid, token, pageNo),
				Callback);
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An auth error drops the stored user info. The page counter and spinner are still
			// reset below.
			if (CommonError.AUTH_ERROR.name().equals(
					response.getErrorCode())) {
				// 用户权限验证有误,清除用户信息
				UserInfoHelper.clearRegistUserInfo();
			}
			if (pageNo > 1) {
				pageNo--;
			}
			dissmiss();
			listView.onRefreshComplete();
		}

		
		@SuppressWarnings("unchecked")
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case requestWhat:
				if (item != null) {
					// Rows are added only when errcode is "0" and a data list exists. Any other
					// reply still ends the refresh below.
					if (item.getString("errcode").equals("0")
							&& item.getItems("data") != null) {
						list.addAll(item.getItems("data"));
						// An empty page after a pull-up steps the counter back.
						if (item.getItems("data").size() == 0 && pageNo > 1) {
							pageNo--;
						}
						// An empty list after appending means nothing has loaded at all, for
						// example a user with no started purchases on page 1.
						if(list.size()==0){
							Toast.makeText(IStarted_activity.this, "您当前没有发起合购", Toast.LENGTH_LONG).show();
						}else {
							if(item.getItems("data").size()==0){
								Toast.makeText(IStarted_activity.this, "没有更多数据", Toast.LENGTH_LONG).show();
							}
							// Every non-empty result sets a new adapter and click listener, each
							// bound to the whole accumulated list.
							adapter = new I_Started_list_adapter(IStarted_activity.this, list);
							lAsynListView.setAdapter(adapter);
							lAsynListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent=new Intent(IStarted_activity.this, shangpinxiangqing.class);
									// position indexes into list, which holds all pages loaded so
									// far, so the twelfth row maps to the twelfth loaded entry.
									intent.putExtra("id", list.get(position).getString("id"));
									intent.putExtra("type", "1");
									startActivity(intent);
									
								}
								
							});
						}					
					}
				}
				listView.onRefreshComplete();
				dissmiss();
				break;
			}
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
			
		}
	};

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
