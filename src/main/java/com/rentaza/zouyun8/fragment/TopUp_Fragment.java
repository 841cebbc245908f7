/*
 * Shows records from HttpRequestParamHelper.money_log in a PullToRefreshListView, using the same
 * RechargeAdapter rows as RechargeFragments. onCreateView inflates and wires the view once, then
 * lazyLoad shows a waiting dialog and sends one DATA_REFRESH request through selectCZ. The shared
 * CallBack clears mItems for a refresh and hands the reply to setData. setData reads a "stats"
 * code and an "object" list, appends the rows and ends the loading state.
 */
package com.rentaza.zouyun8.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.rentaza.zouyun8.BaseFragment;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.RechargeAdapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopUp_Fragment extends BaseFragment {
	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	private PullToRefreshListView listView;
	private View mView;
	private boolean isPrepared;
	private int pageNo = 0;
	private RechargeAdapter rechargeAdapter;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	String uid;
	String token;
	/**
	 * Only the what tag separates a refresh reply from a load-more reply; both end in setData,
	 * while onError only stops the indicator and calls dissmiss.
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				mItems.clear();
				setData(response);
				break;
			case DATA_LOADDATA:
				setData(response);

			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			listView.onRefreshComplete();
			dissmiss();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container, false);
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();
			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// The cached mView may still sit in a previous container; since a view can have only one
		// parent, it is removed before being handed back.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initAdapter() {
		rechargeAdapter = new RechargeAdapter(getActivity(), mItems);
		// mItems is passed by reference, so later addAll calls in setData show up once
		// notifyDataSetChanged runs.
		listView.setAdapter(rechargeAdapter);
	}

	private void initView() {
		listView = (PullToRefreshListView) mView.findViewById(R.id.com_listview_flash);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	private void selectCZ(int what, String uid, String token, int type,int pageNo) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.money_log(uid, token, type, 0),
				CallBack);
	}

	@SuppressWarnings("unchecked")
	private void setData(RequestResopnse<ResultItem> response) {
		// A stats of 0 takes the success path; the rows are under "object", and an empty list just
		// appends nothing, with no toast.
		if (response.getResults().getIntValue("stats") == 0) {
			List<ResultItem> newItems = response.getResults().getItems("object");
			mItems.addAll(newItems);
			rechargeAdapter.notifyDataSetChanged();
		} else
			Toast.makeText(getActivity(),
					response.getResults().getString("errmsg"),
					Toast.LENGTH_SHORT).show();

		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Does nothing until onCreateView has set isPrepared and isVisible is true.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		pageNo = 0;
		selectCZ(DATA_REFRESH, uid, token, 1,pageNo);
	}
}
