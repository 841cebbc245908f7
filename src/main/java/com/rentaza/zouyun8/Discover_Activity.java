/*
 * A fragment page with a header, three buttons that open other screens, and a news list. When its
 * view is created it sends one news_list request (empty first argument, page 1), and the callback
 * fills the list when the answer's errcode is "0" and it carries a data array. Errors and other
 * answers leave the list as it was.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.Discover_list_adapter;
import com.rentaza.zouyun8.fragment.My_jiexaio;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;

import java.util.List;

/**
 * MainActivity1's page 1: the news rows from news_list, under links to the draws (the 揭晓 tab
 * that the older Load_Activity shell kept beside this page).
 */
public class Discover_Activity extends BaseFragment {
	/**
	 * Request id passed to getDatas; this fragment sends only this one request.
	 */
	private static final int news_list = 0;
	private AsynListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discover, container, false);
		setHeaderTitle(view, R.string.discover);
		listView = (AsynListView) view.findViewById(R.id.discover_list);
		open(view, R.id.discover_announce, Announce_Activity.class);
		open(view, R.id.discover_results, My_jiexaio.class);
		open(view, R.id.discover_run, jiexiao_wobvie.class);
		// Each newly created view sends a fresh request, and no further pages are asked for.
		HttpRequestHelper.getDatas(news_list, HttpRequestParamHelper.news_list("", 1), callback);
		return view;
	}

	/** Makes the button with the given id start the given screen. */
	private void open(View view, int id, final Class<?> screen) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}

	private final RequestCallBack<ResultItem> callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			// errcode is compared as the string "0"; a missing or different errcode leaves the
			// list untouched.
			if (item != null && "0".equals(item.getString("errcode"))) {
				List<ResultItem> data = item.getItems("data");
				if (data != null) {
					// Each answer replaces the list's contents with a new adapter.
					listView.setAdapter(new Discover_list_adapter(getActivity(), data));
				}
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};

	/**
	 * Loading happens in onCreateView, so this hook has nothing to do.
	 */
	@Override
	protected void lazyLoad() {
	}
}
