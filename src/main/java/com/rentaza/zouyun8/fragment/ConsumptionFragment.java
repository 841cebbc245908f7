/*
 * Lists the user's money_log records with type 0, paged, in a list inside a pull-to-refresh scroll
 * view, drawn by ConsumptionAdapter. The view is built once, reading the user's id and token
 * before the lazy first load; pull-down reloads page 1 and pull-up asks for the page after pageNo.
 * The shared CallBack clears rows on a reload and hands each answer to setData, which appends
 * rows, advances pageNo on load-more and ends the refresh.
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

public class ConsumptionFragment extends BaseFragment {
	private PullToRefreshScrollView listView;
	private View mView;
	private boolean isPrepared;
	private ConsumptionAdapter consumptionAdapter;
	AsynListView listView1;

	public final static int DATA_REFRESH = 0x111;
	public final static int DATA_LOADDATA = 0x112;
	private int pageNo = 1;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				// Clearing before setData makes a reload show only page 1.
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

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Failure keeps the rows and pageNo; only the indicator and dialog are closed.
			listView.onRefreshComplete();
			dissmiss();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share1_orderlist, container,
					false);
			// Read on first creation only, before lazyLoad sends the first request that needs
			// them.
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();
			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null) {
			p.removeView(mView);
		}
		return mView;
	}

	private void initAdapter() {
		consumptionAdapter = new ConsumptionAdapter(getActivity(), mItems);
		listView1.setAdapter(consumptionAdapter);
	}

	private void initView() {
		listView = (PullToRefreshScrollView) mView
				.findViewById(R.id.com_listview_flash);
		listView1 = (AsynListView) mView.findViewById(R.id.com_listview_flash1);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				selectCZ(DATA_REFRESH, uid, token, 0,1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// From 1 the first pull-up fetches page 2; pageNo goes up only when that page
				// arrives with rows (setData), so a failed or empty page is asked for again.
				selectCZ(DATA_LOADDATA, uid, token, 0,pageNo + 1);
			}
		});
	}
	/**
	 * Null until onCreateView fills them; the pull listeners that use them exist only after that.
	 */
	String uid;
	String token;
	
	/**
	 * The pageNo parameter shadows the field; the field changes only in setData and the refresh
	 * paths.
	 */
	private void selectCZ(int what, String uid, String token, int type,int pageNo) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.money_log(uid, token, type,pageNo), CallBack);
	}

	private void setData(RequestResopnse<ResultItem> response) {
		if (response.getResults().getIntValue("errcode") == 0) {
			// An empty page shows a toast and adds no rows (after a reload the list stays empty).
			if (response.getResults().getItems("data").size() == 0) {
				Toast.makeText(getActivity(), "当前没有数据", Toast.LENGTH_SHORT).show();
			} else {
				List<ResultItem> list = response.getResults().getItems("data");
				mItems.addAll(list);
				consumptionAdapter.notifyDataSetChanged();
				if (response.getWhat() == DATA_LOADDATA) {
					pageNo++;
				}
			}

		} else {
			// A nonzero errcode toasts the errmsg from the response and leaves rows and pageNo
			// unchanged.
			Toast.makeText(getActivity(), response.getResults()
					.getString("errmsg"), Toast.LENGTH_SHORT).show();
		}
		dissmiss();
		listView.onRefreshComplete();
	}

	@Override
	protected void lazyLoad() {
		// Waits for the prepared view and visibility; unlike the other list fragments here, no
		// loading dialog is shown before this request.
		if (!isPrepared || !isVisible) {
			return;
		}
		pageNo = 1;
		selectCZ(DATA_REFRESH, uid, token, 0,1);
	};

}
