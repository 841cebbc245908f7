/*
 * Shows a paged list of records for the current user, fetched through
 * HttpRequestParamHelper.junior with type 1 and rendered by yijiAdapter inside a pull-to-refresh
 * scroll view. The root view is inflated once and reused across onCreateView calls. lazyLoad sends
 * the first request only after the views exist and the fragment is visible. Pull-down reloads page
 * 1 and pull-up asks for the page after pageNo. Both use one callback that switches on the
 * request's what code: it clears mItems for a refresh and appends for a load-more.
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

public class yijiConsumptionFragment extends BaseFragment {
	/**
	 * Cached root view, returned again when the fragment's view is recreated, so the loaded list
	 * survives.
	 */
	private View mView;
	/**
	 * Becomes true only after the views and adapter are set up; lazyLoad returns early until then.
	 */
	private boolean isPrepared;
	AsynListView listView1;

	String uid, token;// 用户id和token
	private yijiAdapter consumptionAdapter;
	private PullToRefreshScrollView listView;
	private int pageNo = 1;
	/**
	 * Shared by reference with the adapter; every change here is followed by notifyDataSetChanged.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	/**
	 * These what codes travel with the request through HttpRequestHelper and come back on the
	 * response. There they pick clear-then-fill or append in onScuess.
	 */
	public static final int DATA_REFRESH = 273;// 刷新
	public static final int DATA_LOADDATA = 274;// 加载更多

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share2_orderlist, container,
					false);
			// uid and token are read only when the view is first built, not on each later
			// onCreateView.
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();
			initView();
			// Must follow initView, because the adapter is attached to listView1, which initView
			// looks up.
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// A cached view can still be attached to the previous container, and Android rejects
		// adding a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initAdapter() {
		consumptionAdapter = new yijiAdapter(getActivity(), mItems);
		listView1.setAdapter(consumptionAdapter);
	}

	private void initView() {
		listView = (PullToRefreshScrollView) mView
				.findViewById(R.id.com_listview_flashs);
		listView1 = (AsynListView) mView
				.findViewById(R.id.com_listview_flashs1);
		// BOTH turns on the pull-down and the pull-up gesture.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				selectCZ(DATA_REFRESH, uid, token, 1, pageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// pageNo goes up only when the next page arrives with rows (setData), so a failed
				// or empty page is asked for again on the next pull-up.
				selectCZ(DATA_LOADDATA, uid, token, 1, pageNo + 1);
			}
		});
	}

	/**
	 * @param what
	 *            DATA_REFRESH,DATA_LOADDATA
	 * @param pageNo
	 *            页码数
	 */
	private void selectCZ(int what, String uid, String token, int type,
			int pageNo) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.junior(uid, token, type, pageNo),
				CallBack);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// Only this first load shows a progress dialog; setData and onError both call dissmiss
		// afterwards.
		showDialog("获取数据中");
		pageNo = 1;
		selectCZ(DATA_REFRESH, uid, token, 1, pageNo);

	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On failure only the indicator and dialog are released; pageNo and mItems are left as
			// they were.
			listView.onRefreshComplete();
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				// The list is cleared before the reply is checked, so a refresh that returns an
				// error code or no rows leaves the list empty.
				mItems.clear();
				consumptionAdapter.notifyDataSetChanged();
				setData(response);
				break;
			case DATA_LOADDATA:
				setData(response);
				break;

			default:
				break;
			}
		}
	};

	private void setData(RequestResopnse<ResultItem> response) {
		// errcode 0 means success; any other value toasts the server's errmsg and leaves the list
		// unchanged.
		if (response.getResults().getIntValue("errcode") == 0) {
			if (response.getResults().getItems("data").size() == 0) {
				Toast.makeText(getActivity(), "当前没有数据", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (response.getResults().getItems("data") == null
						&& response.getResults().getItems("data").size() == 0) {
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
				}
				List<ResultItem> items = response.getResults().getItems("data");
				mItems.addAll(items);
				consumptionAdapter.notifyDataSetChanged();
				if (response.getWhat() == DATA_LOADDATA) {
					// Example: after the first load pageNo is 1. A pull-up asks for page 2, and
					// once that page arrives with rows pageNo becomes 2, so the next pull-up asks
					// for page 3.
					pageNo++;
				}
			}
		} else {
			Toast.makeText(getActivity(),
					response.getResults().getString("errmsg"),
					Toast.LENGTH_SHORT).show();
		}
		// Runs on every branch, so the dialog and the pull indicator are always released after a
		// successful response.
		dissmiss();
		listView.onRefreshComplete();
	}

}
