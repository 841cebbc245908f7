/*
 * Lists the rows returned by HttpRequestParamHelper.junior with a fixed level of 2, shown through
 * erjiAdapter inside a pull-to-refresh scroll view that wraps an AsynListView. onCreateView
 * inflates and wires the view once. lazyLoad shows a waiting dialog and sends page 1 once the
 * fragment is prepared and visible. Pulls send DATA_REFRESH or DATA_LOADDATA requests through
 * selectCZ. The shared CallBack clears mItems on a refresh and passes every success to setData,
 * which appends rows and ends the loading state.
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
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class erjiFragments extends BaseFragment {
	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	private PullToRefreshScrollView listView;
	private View mView;
	private boolean isPrepared;
	private int pageNo = 1;
	private erjiAdapter consumptionAdapter;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	String uid;
	String token;
	/**
	 * Replies are told apart only by the what tag passed to selectCZ; onError leaves mItems
	 * untouched and just stops the pull indicator.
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
	AsynListView listView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share2_orderlist, container,
					false);
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();

			initView(); initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// mView is reused across calls and may still be attached to an old container; a view can
		// have only one parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	private void initAdapter() {
		consumptionAdapter = new erjiAdapter(getActivity(), mItems);
		listView1.setAdapter(consumptionAdapter);
	}

	private void initView() {
		listView = (PullToRefreshScrollView) mView
				.findViewById(R.id.com_listview_flashs);
		listView1 = (AsynListView) mView.findViewById(R.id.com_listview_flashs1);
		// BOTH turns on pull-down and pull-up on the outer scroll view.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				selectCZ(DATA_REFRESH, uid, token, 2, 1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// pageNo advances before the request and is not rolled back by setData or onError,
				// so successive pulls after a refresh send pages 2, 3, 4 whatever the replies
				// were.
				pageNo++;

				selectCZ(DATA_LOADDATA, uid, token, 2, pageNo);
			}
		});

	}

	private void selectCZ(int what, String uid, String token, int level,
			int pageNo) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.junior(uid, token, level, pageNo),
				CallBack);
	}

	@SuppressWarnings("unchecked")
	private void setData(RequestResopnse<ResultItem> response) {
		if (response.getResults().getIntValue("errcode") == 0) {
			// With errcode 0, an empty data list only raises a toast; otherwise every returned row
			// is appended and the adapter notified.
			if (response.getResults().getItems("data")
					.size() == 0)
				Toast.makeText(getActivity(), "当前没有数据", Toast.LENGTH_SHORT)
						.show();
			else {
				if (response.getResults().getItems("data") == null
						&& response.getResults().getItems(
								"data").size() == 0) {
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
				List<ResultItem> newItems = response.getResults().getItems(
						"data");
				mItems.addAll(newItems);
				consumptionAdapter.notifyDataSetChanged();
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
		// Returns early until isPrepared is set in onCreateView and isVisible is true.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		pageNo = 1;
		selectCZ(DATA_REFRESH, uid, token, 2, pageNo);
	}

}
