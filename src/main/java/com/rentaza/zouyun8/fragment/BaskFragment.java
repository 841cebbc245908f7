/*
 * Shows the signed-in user's records from the evaluate_list request with type 1, paged, in a list
 * inside a pull-to-refresh scroll view. The first page loads through lazyLoad once the view is
 * built and the fragment is visible; pull-down reloads page 1 and pull-up asks for the next page.
 * Every request shares CallBack, which tells a reload from an append by the what code it was sent
 * with, and pageNo is the shared page counter. Tapping a row opens shangpinxiangqing, and the
 * adapter's button opens BaskAddActivity, whose OK result triggers a reload.
 */
package com.rentaza.zouyun8.fragment;

import android.app.Activity;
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
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.MyShareOrderListViewAdapter;
import com.rentaza.zouyun8.logic.BaskAddActivity;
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

public class BaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private PullToRefreshScrollView listView;
	private View mView;
	private boolean isPrepared;
	private MyShareOrderListViewAdapter mAdapter;
	AsynListView listView1;
	public final static int DATA_REFRESH = 0x111;
	public final static int DATA_LOADDATA = 0x112;
	private int pageNo = 1;
	private List<ResultItem> mItems=new ArrayList<ResultItem>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Read when the fragment object is constructed, so every request of this instance uses the id
	 * and token held at that moment.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once per instance; later calls return the same view
		// with its rows and page position kept.
		if (mView == null) {
			mView = inflater.inflate(R.layout.my_share_orderlist, container,
					false);
			initView();
			initAdapter();
			isPrepared = true;
			lazyLoad();
		}
		// A view can have only one parent, so a reused view is detached from its old container
		// before the framework adds it again.
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null) {
			p.removeView(mView);
		}
		return mView;

	}

	private void initAdapter() {
		mAdapter = new MyShareOrderListViewAdapter(getActivity(), mItems,
				mOnClickListener);
		listView1.setAdapter(mAdapter);

	}

	private void initView() {
		listView = (PullToRefreshScrollView) mView
				.findViewById(R.id.com_listview_flash);
		
		listView1 = (AsynListView) mView.findViewById(R.id.com_listview_flash1);
		
		// BOTH turns on the two gestures handled below: pull-down from the top and pull-up from
		// the bottom.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				pageNo = 1;
				// The fourth argument, 1, is the type sent to evaluate_list; BaskingFragment sends
				// 2 to the same request.
				MyList(DATA_REFRESH, uid, token, 1,1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Asks for the page after the last one shown, so from 1 the first pull-up asks for
				// page 2. The counter advances only when that page adds rows. Pull-down asks for
				// page 1 and resets this counter to 1.
				MyList(DATA_LOADDATA, uid, token, 1,pageNo + 1);
			}
		});
		listView1
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						shangpinxiangqing.class);
				 // position indexes mItems directly, so the adapter must show mItems in the same
				 // order. A 拼购 prize (bid_id not "0") opens its bid as type "2".
				 boolean bid = !"0".equals(mItems.get(position).getString("bid_id"));
				 intent.putExtra("id", mItems.get(position).getString(bid ? "bid_id" : "lucky_id"));
				 intent.putExtra("type",bid ? "2" : 1+"");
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
				// A reload clears the old rows before setData appends, so the list ends up holding
				// page 1 only; the early notify keeps the adapter in step with the emptied list.
				mItems.clear();
				mAdapter.notifyDataSetChanged();
				setData(response);
				System.out.println("111");
				break;
			case DATA_LOADDATA:
				setData(response);
				System.out.println("222");
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On failure the rows and pageNo stay as they were; only the loading dialog and the
			// refresh indicator are closed, so the gesture can be tried again.
			dissmiss();
			listView.onRefreshComplete();
		}
	};
	private OnClickListenerBt mOnClickListener = new OnClickListenerBt() {

		@Override
		public void OnClick(ResultItem resultItem) {
			Intent intent = new Intent(getActivity(), BaskAddActivity.class);
			intent.putExtra("name", resultItem.getString("name"));
			intent.putExtra("image", resultItem.getString("thumb"));
			intent.putExtra("id", resultItem.getString("id"));
			// Started from the fragment rather than its activity, so the result comes back to
			// onActivityResult here under code 200.
			BaskFragment.this.startActivityForResult(intent, 200);
		}
	};

	private void setData(RequestResopnse<ResultItem> response) {
		// A nonzero errcode shows nothing and changes no rows, but the dialog and indicator are
		// still closed below.
		if (response.getResults().getIntValue("errcode") == 0) {
			List<ResultItem>list = response.getResults().getItems("data");
			if(list!=null&&list.size()!=0){
				// Example: at pageNo 1 a pull-up asks for page 2 and gets rows, so pageNo becomes
				// 2 and the next pull-up asks for 3; an empty page leaves pageNo alone, and
				// reloads never move it here.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Handed to the adapter when it is built; the handler forwards the item's name, thumb and id
	 * to BaskAddActivity.
	 */
	public interface OnClickListenerBt {

		void OnClick(ResultItem resultItem);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity ac=getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 200:
				// Rows are cleared at once, before the reload answers, and pageNo goes back to 1
				// to match.
				mItems.clear();
				mAdapter.notifyDataSetChanged();
				pageNo = 1;
				MyList(DATA_REFRESH, uid, token, 1,1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void lazyLoad() {
		// Does nothing until onCreateView has set isPrepared and the isVisible flag from
		// BaseFragment is set, so no request goes out before the list and adapter exist.
		if (!isPrepared || !isVisible) {
			return;
		}
		showDialog("获取数据中");
		pageNo = 1;
		MyList(DATA_REFRESH, uid, token, 1,1);
	};

	public static Fragment newInstance(Context context, int pos) {
		// Both arguments are ignored; each call returns a new fragment with no arguments.
		return new BaskFragment();

	}
}
