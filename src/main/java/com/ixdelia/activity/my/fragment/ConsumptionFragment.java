/*
 * Fragment that lists money-log entries in a pull-to-refresh list. On its first onCreateView it
 * reads the user's uid and token, wires the list and adapter, and marks itself ready. lazyLoad
 * then shows the loading dialog and requests page data tagged DATA_REFRESH. The shared callback
 * uses that tag: a refresh clears the list and a load-more appends. Both success and error paths
 * hide the dialog and stop the refresh indicator.
 */
package com.ixdelia.activity.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.rentaza.zouyun8.BaseFragment;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionFragment extends BaseFragment {

	private View mView;
	private PullToRefreshListView listView;
	/**
	 * Reset to 0 on each refresh.
	 */
	private int pageNo = 0;
	private boolean isPrepared;
	public static final int DATA_REFRESH = 273;
	public static final int DATA_LOADDATA = 274;
	/**
	 * The same list object is handed to the adapter, so clearing or adding here changes what it
	 * shows.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	String uid;
	String token;
	private ConsumptionAdapter consumptionAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once and reused when the fragment is shown again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container,
					false);
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();
			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// A cached view may still be attached to its earlier container; it is detached so it can
		// be returned and added again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initAdapter() {
		consumptionAdapter = new ConsumptionAdapter(getActivity(), mItems);

		listView.setAdapter(consumptionAdapter);
	}

	private void initView() {
		listView = (PullToRefreshListView) mView
				.findViewById(R.id.com_listview_flash);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			}

		});
	}

	/**
	 * The page value sent in the request is the literal 0, not the pageNo argument.
	 */
	private void selectCZ(int what, String uid, String token, int type,
			int pageNo) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.money_log(uid,
				token, type, 0), CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			// Only the two known tags are handled; a response with any other tag is ignored
			// without hiding the dialog.
			switch (response.getWhat()) {
			case DATA_REFRESH:
				// A refresh replaces the list, so old rows are removed before the new ones are
				// added; if the server reports an error, the list stays empty.
				mItems.clear();
				setData(response);
				break;
			case DATA_LOADDATA:
				setData(response);
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			listView.onRefreshComplete();
			dissmiss();
		}
	};

	private void setData(RequestResopnse<ResultItem> response) {
		// A stats value of 0 means success and the rows come from "object"; any other value shows
		// the server's errmsg as a toast.
		if (response.getResults().getIntValue("stats") == 0) {
			List<ResultItem> list = response.getResults().getItems("object");
			mItems.addAll(list);
			consumptionAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(),
					response.getResults().getString("errmsg"), Toast.LENGTH_SHORT)
					.show();
		}
		// The dialog is hidden and the pull indicator stopped on both outcomes.
		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Skips loading until onCreateView has set isPrepared and the inherited visibility flag is
		// true, so the request waits until the fragment is both built and visible.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		pageNo = 0;
		selectCZ(DATA_REFRESH, uid, token, 0, pageNo);
	}
}
