/*
 * A fragment page with search, category and switch buttons above an item grid inside a
 * pull-to-refresh scroll view. Pulling down clears the kept rows and starts again at page 1, and
 * pulling up raises page and appends. Each answer with errcode "0" and rows adds them to items and
 * sets a new adapter over all rows, while an empty page shows a toast. Every success or error ends
 * the refresh indicator.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentaza.zouyun8.adapter.Home_list_adapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The 合购 home, MainActivity1's page 0: search, categories, the switch to the 拼购 shell and the
 * item cards from lucky_list, paged by pull-up.
 */
public class Home_Activity extends BaseFragment implements View.OnClickListener {
	private static final int lucky_list = 0;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private MyGridView gridView;
	/**
	 * Rows from every page loaded since the last reload; each adapter is built over this whole
	 * list.
	 */
	private final List<ResultItem> items = new ArrayList<ResultItem>();
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home, container, false);
		view.findViewById(R.id.sousuo).setOnClickListener(this);
		view.findViewById(R.id.fenli).setOnClickListener(this);
		view.findViewById(R.id.pingou).setOnClickListener(this);
		gridView = (MyGridView) view.findViewById(R.id.expandableListView);
		pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.PullToRefreshScrollViews1);
		// BOTH turns on pulling from the top (reload) and from the bottom (next page).
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page++;
				load();
			}
		});
		// A view made again (the pager drops it when it leaves) starts from page 1, not from
		// the rows the last one showed.
		reload();
		return view;
	}

	private void reload() {
		// Rows are cleared before the request so that the answer replaces the grid instead of
		// adding to it.
		items.clear();
		page = 1;
		load();
	}

	private void load() {
		HttpRequestHelper.getDatas(lucky_list, HttpRequestParamHelper.Lucky_list("", "", 0, "", "", page), callback);
	}

	private final RequestCallBack<ResultItem> callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			if (item != null && "0".equals(item.getString("errcode"))) {
				List<ResultItem> data = item.getItems("data");
				if (data == null || data.isEmpty()) {
					// "没有更多数据" is shown for any empty page, the first one included.
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
				} else {
					items.addAll(data);
					// A new adapter over the accumulated rows is set each time; MyGridView
					// measures to its full height, so every row shows inside the scroll view.
					gridView.setAdapter(new Home_list_adapter(getActivity(), items));
				}
			}
			// Runs after every answer, whatever its errcode, so the pull indicator is released.
			pullToRefreshScrollView.onRefreshComplete();
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			pullToRefreshScrollView.onRefreshComplete();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo:
			startActivity(new Intent(getActivity(), mysousuo_activity.class));
			break;
		case R.id.fenli:
			startActivity(new Intent(getActivity(), myClassify_activity.class));
			break;
		case R.id.pingou:
			// Opens the 拼购 shell and finishes the host activity, so Back does not return to it.
			intent(getActivity(), MainActivitys.class);
			getActivity().finish();
			break;
		}
	}

	/**
	 * Loading happens in onCreateView, so this hook has nothing to do.
	 */
	@Override
	protected void lazyLoad() {
	}
}
