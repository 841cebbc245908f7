/*
 * Shows the user's type 2 records from the evaluate_list request, with the same paging flow as
 * BaskFragment: a lazy first load once prepared and visible, pull-down to reload page 1, pull-up
 * to append the page after pageNo. All answers come back through the shared CallBack, keyed by the
 * what code, and setData appends rows, moves pageNo and ends the refresh. A tapped row opens
 * Baskingactivity with that row's id.
 */
package com.rentaza.zouyun8.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.BaseFragment;
import com.rentaza.zouyun8.Baskingactivity;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.weiMyShareOrderListViewAdapter1;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class BaskingFragment extends BaseFragment {
	private PullToRefreshScrollView listView;
	private View mView;
	private boolean isPrepared;
	private weiMyShareOrderListViewAdapter1 mAdapter;
	private AsynListView listView1;

	public final static int DATA_REFRESH = 0x111;
	public final static int DATA_LOADDATA = 0x112;
	private int pageNo = 1;
	private List<ResultItem> mItems=new ArrayList<ResultItem>();
	/**
	 * Taken once when the fragment object is built, so a later change of user info is not seen by
	 * this instance.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once; later calls return the stored view with its rows kept.
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container,
					false);
			iniView();
			iniAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// Detached from any previous parent, since a view that still has a parent cannot be added
		// to a new container.
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null) {
			p.removeView(mView);
		}
		return mView;
	}

	private void iniAdapter() {
		// Passes null as the button listener, where BaskFragment passes one.
		mAdapter = new weiMyShareOrderListViewAdapter1(getActivity(), mItems,
				null);
		listView1.setAdapter(mAdapter);
	}

	private void iniView() {
		listView = (PullToRefreshScrollView) mView
				.findViewById(R.id.com_listview_flash);
		listView1 = (AsynListView) mView.findViewById(R.id.com_listview_flash1);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				MyList(DATA_REFRESH, uid, token, 2,1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Asks for the page after the last one shown, so the first pull-up asks for page 2.
				// The counter advances only when that page adds rows; a reload sets it back to 1.
				MyList(DATA_LOADDATA, uid, token, 2,pageNo + 1);
			}
		});
		listView1
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						Baskingactivity.class);
				 // The tapped position is used as an index into mItems, so the adapter has to list
				 // mItems in the same order.
				 intent.putExtra("id", mItems.get(position).getString("id"));
				startActivity(intent);
			}
		});
	}

	
	private void MyList(int what, String uid, String token, int type,int page) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.evaluate_list(uid,
				token, type,page), CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {
		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				// A reload empties the list first, so after setData it holds page 1 alone.
				mItems.clear();
				mAdapter.notifyDataSetChanged();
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
			// Failure keeps the current rows and pageNo and only ends the loading state.
			dissmiss();
			listView.onRefreshComplete();
		}

	};

	private void setData(RequestResopnse<ResultItem> response) {
		// Only errcode 0 touches the list; otherwise nothing is shown, but the dialog and
		// indicator still close.
		if (response.getResults().getIntValue("errcode") == 0) {
			List<ResultItem>list = response.getResults().getItems("data");
			if(list!=null&&list.size()!=0){
				// Only an appended page with rows moves the counter: at pageNo 3 a pull-up asks
				// for 4, and pageNo becomes 4 only if rows come back.
				if (response.getWhat() == DATA_LOADDATA) pageNo++;
				mItems.addAll(list);
				mAdapter.notifyDataSetChanged();
			}else if(mItems.size()==0){
				Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
			}
		}
		dissmiss();
		listView.onRefreshComplete();

	}

	@Override
	protected void lazyLoad() {
		// Skipped until the view is prepared and the fragment is visible; then a dialog is shown
		// and page 1 is fetched.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		pageNo = 1;
		MyList(DATA_REFRESH, uid, token, 2,1);
	};
	public static Fragment newInstance(Context context, int pos) {
		// Context and position are ignored.
		return new BaskingFragment();

	}
}
