/*
 * Lists items fetched through HttpRequestParamHelper.lucky_notice and rendered by
 * Announce_list_adapter inside a pull-to-refresh scroll view. Tapping an item opens
 * shangpinxiangqing for it. Paging is keyed on time: a refresh sends time 0 and page 0, while
 * load-more sends the run_time of the last loaded item along with pageNo + 1. The root view is
 * built once and reused, and lazyLoad waits until the views are ready and the fragment is visible.
 * One callback routes each response by its what code to either clear-and-fill or append.
 */
package com.rentaza.zouyun8.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.BaseFragment;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.Announce_list_adapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.shangpinxiangqing;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class yijingjiexiaoFragment extends BaseFragment {
	private View mView;
	private boolean isPrepared;
	AsynListView listView1;
	/**
	 * Read from UserInfoHelper only when the view is first created.
	 */
	String uid, token; // 用户id和token
	private PullToRefreshScrollView listView;
	private int pageNo = 1;
	/**
	 * Shared by reference with the adapter and read by the item click listener, so a row position
	 * is used directly as an index here.
	 */
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	public static final int DATA_REFRESH = 273;// 刷新
	public static final int DATA_LOADDATA = 274;// 加载更多

	Announce_list_adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.acticity_announce, container,
					false);
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();

			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initAdapter() {
		// The adapter gets the outer pull-to-refresh container and the inner list as well as the
		// data.
		adapter = new Announce_list_adapter(getActivity(), mItems, listView,
				listView1);
		listView1.setAdapter(adapter);
	}

	private void initView() {
		listView = (PullToRefreshScrollView) mView
				.findViewById(R.id.com_listview_flash);
		listView1 = (AsynListView) mView
				.findViewById(R.id.com_listview_flash1);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				// Time 0 and page 0 match what lazyLoad sends, so a pull-down repeats the first
				// load.
				lucky_notices(DATA_REFRESH, uid, token, 0, 0);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 列表为空时没有可作为起点的时间
				if (mItems.isEmpty()) {
					listView.onRefreshComplete();
					return;
				}
				int curr = mItems.size() - 1;
				// Example: with 20 loaded items curr is 19, and item 19's run_time becomes the
				// starting time of the next request.
				int time = mItems.get(curr).getIntValue("run_time");
				System.out.println(">>>>>>>>>最后一个时间为" + time + ">>>>>size"
						+ curr);

				// pageNo goes up only when the next page arrives with rows (setData).
				lucky_notices(DATA_LOADDATA, uid, token, time, pageNo + 1);
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						shangpinxiangqing.class);
				// The clicked position indexes mItems, the same list the adapter was given.
				intent.putExtra("id", mItems.get(position).getString("id"));
				// Every item opened from this list is sent with type "1".
				intent.putExtra("type", "1");
				startActivity(intent);

			}
		});
	}

	public interface end {
		public void end();
	}

	/**
	 * 最新揭晓
	 */
	private void lucky_notices(int what, String uid, String token, int time,
			int page) {
		// The reply reaches CallBack carrying the same what value passed here.
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.lucky_notice(uid, token, time, page),
				CallBack);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		pageNo = 1;
		lucky_notices(DATA_REFRESH, uid, token, 0, 0);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On failure only the pull indicator and any dialog are released; pageNo and mItems
			// keep their values.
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
				// A refresh replaces the whole list; if the reply has an error code or no rows,
				// the list stays empty.
				mItems.clear();
				adapter.notifyDataSetChanged();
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
		// A non-zero errcode toasts the server's errmsg and leaves mItems as it was.
		if (response.getResults().getIntValue("errcode") == 0) {
			if (response.getResults().getItems("data").size() == 0) {
				Toast.makeText(getActivity(), "当前没有数据", Toast.LENGTH_SHORT)
						.show();
			} else {
				List<ResultItem> items = response.getResults().getItems("data");
				mItems.addAll(items);
				adapter.notifyDataSetChanged();
				if (response.getWhat() == DATA_LOADDATA) {
					// pageNo moves only when a load-more page actually added rows, so it counts
					// the pages held in mItems.
					pageNo++;
				}
			}
		} else {
			Toast.makeText(getActivity(),
					response.getResults().getString("errmsg"),
					Toast.LENGTH_SHORT).show();
		}
		// Reached on every branch, so the dialog and the pull indicator are always released after
		// a successful response.
		dissmiss();
		listView.onRefreshComplete();
	}

}
