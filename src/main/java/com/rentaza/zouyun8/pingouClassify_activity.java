/*
 * Shows a list of categories fetched from the server and opens the detail screen either for a
 * tapped category or for typed search text. onCreate shows a loading dialog and fires one category
 * request. The response arrives in Callback, which fills the shared category_list and sets a new
 * adapter on it. The item click handler and the adapter both read that same list, so list
 * positions match list entries.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.pingouClassify_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class pingouClassify_activity extends BaseActivity implements
		View.OnCreateContextMenuListener, View.OnClickListener {
	private AsynListView listView;
	private pingouClassify_list_adapter adapter;
	Button searchButton;
	EditText searchEditText;
	String searchText;
	int page;
	/**
	 * Static, so it is shared by every instance of this activity and outlives any single screen;
	 * each successful category response clears and refills it.
	 */
	private static List<ResultItem> category_list = new ArrayList<ResultItem>();
	// Request id for the category list request
	private final int category = 272;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_classify);
		showDialog("正在加载", this);
		listView = (AsynListView) findViewById(R.id.classify);
		// Sends page 0, type 2, top 0 to the parameter builder; the reply reaches Callback tagged
		// with this.category as its what value.
		category_list(0, 2, 0);
		searchButton = (Button) findViewById(R.id.ss1);
		searchEditText = (EditText) findViewById(R.id.ss);
		searchEditText.setFocusable(true);
		searchButton.setOnClickListener(this);
		initTitle();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes category_list, the same list the adapter shows, so the tapped
				// row's "id" is passed on as the "category" extra.
				Intent intent = new Intent(pingouClassify_activity.this,
						com.rentaza.zouyun8.pingoufenleixiangqing.class);
				intent.putExtra("category", category_list.get(position)
						.getString("id"));
				System.out.println("positionsssssssss" + position);
				startActivity(intent);
			}
		});

	}

	private void initTitle() {
		this.setHeaderTitle("分类");
		this.setHeaderLeftBtTitle("返回");
	}

	private void category_list(int page, int type, int top) {
		HttpRequestHelper.getDatas(
				this.category,
				HttpRequestParamHelper.category_list(page, type, top),
				this.Callback);
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> resopnse) {

			// An auth error also clears the stored user info; in every error case the loading
			// dialog is closed.
			if (CommonError.AUTH_ERROR.name().equals(resopnse.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> resopnse) {

			ResultItem result = resopnse.getResults();

			// Only the category request id is handled; responses with other ids are ignored.
			switch (resopnse.getWhat()) {

			case category:
				// The list is cleared before the checks, so a null result or an errcode other than
				// "0" leaves it empty.
				category_list.clear();
				if (result != null) {
					if (result.getString("errcode").equals("0")) {
						category_list.addAll(result.getItems("data"));
						adapter = new pingouClassify_list_adapter(
								pingouClassify_activity.this, category_list);
						listView.setAdapter(adapter);
					}
				}
				dissmiss();

				break;

			}
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> resopnse) {

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The left header button closes this screen.
		case R.id.titleBt_left:
			finish();
			break;

		case R.id.ss1:
			searchText = searchEditText.getText().toString();
			// Empty text only shows a toast; otherwise the detail screen opens with a "name" extra
			// instead of "category".
			if (TextUtils.isEmpty(searchText)) {
				Toast.makeText(this, "您搜索的内容为空", Toast.LENGTH_LONG).show();
			} else {
				Intent intent1 = new Intent(pingouClassify_activity.this,
						pingoufenleixiangqing.class);
				intent1.putExtra("name", searchText);

				startActivity(intent1);

			}

			break;

		}
	}
}
