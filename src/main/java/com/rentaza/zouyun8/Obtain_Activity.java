/*
 * Shows the signed-in user's won goods as a paged list inside a pull-to-refresh scroll view.
 * onCreate reads uid and token from UserInfoHelper and requests page 1 at once. Pulling down
 * clears the shared list and requests page 1 again, and pulling up moves the page counter on and
 * requests the next page. Callback appends returned rows, rebuilds the adapter and wires item taps
 * to shangpinxiangqing. The page field is shared by the refresh listeners and the callback, which
 * steps it back when a later page fails or comes back empty.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.Obtain_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 标题：Obtain_Activity
 * </p>
 * <p>
 * 描述：获得的商品
 * </p>
 */
public class Obtain_Activity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshScrollView pullToRefreshScrollView;
	private AsynListView listView;
	private Obtain_list_adapter adapter;
	/**
	 * Rows gathered across pages; the adapter is built over this same list, so clearing it here
	 * changes what the list view shows.
	 */
	private List<ResultItem> list=new ArrayList<ResultItem>();
	/**
	 * What-code sent with each request and matched in onScuess; it must be a constant to serve as
	 * a case label.
	 */
	final int mylucky = 0;
	String uid;
	String token;
	/**
	 * Page last requested; starts at 1 because onCreate fetches page 1 before any pull.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_obtain);
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();

		GETMylucky(uid, token, 1);

		setHeaderTitle("获得的商品");
		setHeaderLeftBtTitle("返回");
		listView = (AsynListView) findViewById(R.id.obtain_list);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.com_listview_flash);
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> main_gridpuList) {
				// Old rows are cleared and the adapter notified before reloading; adapter stays
				// null until the first non-empty response.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				GETMylucky(uid, token, page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> main_gridpuList) {
				// Moved on before the request; the callback undoes this on an empty page or an
				// error, e.g. an empty page 3 sets page back to 2.
				page++;
				GETMylucky(uid, token, page);
			}
		});

	}

	private void GETMylucky(String uid, String token, int page) {
		HttpRequestHelper.getDatas(mylucky,
				HttpRequestParamHelper.mylucky(uid, token, page), Callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			finish();
			break;
		}
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case mylucky:
				if (item != null) {
					// Rows are appended only when errcode is "0" and data holds at least one item;
					// any other reply is treated as the end of the data.
					if (item.getString("errcode").equals("0")
							&& item.getItems("data") != null
							&& item.getItems("data").size() != 0) {
						list.addAll(item.getItems("data"));
						if (list.size() == 0) {
							Toast.makeText(Obtain_Activity.this, "您当前没有获得的商品数据",
									Toast.LENGTH_LONG).show();
						} else {
							// A new adapter over the whole gathered list replaces the previous one
							// on every non-empty page.
							adapter = new Obtain_list_adapter(
									Obtain_Activity.this, list, pullToRefreshScrollView);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											Obtain_Activity.this,
											shangpinxiangqing.class);
									// A bid_id of "0" opens the row by its lucky_id with type "1";
									// any other bid_id is sent as the id with type "2".
									if (list.get(position).getString("bid_id")
											.equals("0")) {
										intent.putExtra("id", list.get(position)
												.getString("lucky_id"));
										intent.putExtra("type", "1");
									} else {
										intent.putExtra("id", list.get(position)
												.getString("bid_id"));
										intent.putExtra("type", "2");
									}
									startActivity(intent);
								}
							});
						}
					} else {
						Toast.makeText(Obtain_Activity.this, "没有更多数据",
								Toast.LENGTH_LONG).show();
						// 上拉没有数据时退回页码，下次上拉重新请求这一页
						if (page > 1) {
							page--;
						}
					}
				}
				// Reached on every mylucky response, including a null result, so the pull
				// indicator stops.
				pullToRefreshScrollView.onRefreshComplete();
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An AUTH_ERROR code drops the stored login.
			if (CommonError.AUTH_ERROR.name()
					.equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			// Rolls back the page a pull-up moved on, so the next pull asks for the same page
			// again; page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			pullToRefreshScrollView.onRefreshComplete();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
	};
}
