/*
 * Shows a paged list of records fetched with HttpRequestParamHelper.money_log, inside a
 * pull-to-refresh scroll view that wraps an AsynListView. onCreateView builds the view once and
 * calls lazyLoad, which sends the first page only after the view is ready and isVisible is true.
 * Pull-down and pull-up gestures send requests through selectCZ, tagged DATA_REFRESH or
 * DATA_LOADDATA. The shared CallBack routes each reply by that tag into setData, which appends
 * rows to mItems (the list the adapter reads) and ends the refresh state. pageNo is shared state:
 * reset to 1 on refresh and raised only by setData.
 */
package com.rentaza.zouyun8.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragments extends BaseFragment {
	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	private PullToRefreshScrollView listView;
	private View mView;
	private boolean isPrepared;
	private int pageNo = 1;
	private RechargeAdapter rechargeAdapter;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	String uid;
	String token;
	/**
	 * Replies arrive here tagged with the what value given to selectCZ. A refresh clears mItems
	 * and notifies the adapter first, so the old rows are gone even if the new reply holds none.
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
				rechargeAdapter.notifyDataSetChanged();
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
			// On failure the rows stay as they were; only the pull indicator is stopped and
			// dissmiss is called.
			listView.onRefreshComplete();
			dissmiss();
		}
	};
	AsynListView listView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share1_orderlist, container,
					false);
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();
			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// mView is cached across onCreateView calls, so it may still be attached to an earlier
		// container; Android lets a view have only one parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	private void initAdapter() {
		rechargeAdapter = new RechargeAdapter(getActivity(), mItems);
		listView1.setAdapter(rechargeAdapter);
	}

	private void initView() {
		listView = (PullToRefreshScrollView) mView.findViewById(R.id.com_listview_flash);
		listView1 = (AsynListView) mView.findViewById(R.id.com_listview_flash1);
		// BOTH enables pull-down (refresh from page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				selectCZ(DATA_REFRESH, uid, token, 1, 1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Each pull asks for one page past the last loaded one, e.g. 2 after a refresh,
				// then 3; pageNo goes up only when that page arrives with rows (setData).
				selectCZ(DATA_LOADDATA, uid, token, 1, pageNo + 1);
			}
		});

	}

	private void selectCZ(int what, String uid, String token, int type, int pageNo) {

		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.money_log(uid, token, type, pageNo),
				CallBack);
	}

	@SuppressWarnings("unchecked")
	private void setData(RequestResopnse<ResultItem> response) {

		if (response.getResults().getIntValue("errcode") == 0) {
			// An empty "data" list shows a toast and adds no rows.
			if (response.getResults().getItems("data").size() == 0) {
				Toast.makeText(getActivity(), "当前没有数据", Toast.LENGTH_SHORT)
						.show();

			} else {

				List<ResultItem> newItems = response.getResults().getItems(
						"data");
				mItems.addAll(newItems);
				rechargeAdapter.notifyDataSetChanged();
				// Refresh replies leave pageNo at 1; if page 2 then comes back empty, pageNo stays
				// 1 and the next pull asks for 2 again.
				if (response.getWhat() == DATA_LOADDATA) {
					pageNo++;
				}
			}
		} else
			Toast.makeText(getActivity(),
					response.getResults().getString("errmsg"),
					Toast.LENGTH_SHORT).show();

		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Both flags must hold: before onCreateView sets isPrepared, or while isVisible is false,
		// the call does nothing.
		if (!isPrepared || !isVisible) {
			return;
		}
		pageNo = 1;
		selectCZ(DATA_REFRESH, uid, token, 1, 1);
	}

}
