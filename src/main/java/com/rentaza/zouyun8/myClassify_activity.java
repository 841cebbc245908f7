/*
 * Lists product categories and offers a text search, and both lead to the fenleixiangqing list
 * screen. onCreate sends one category request with the code category. The callback refills the
 * static category_list and binds a new Classify_list_adapter to it. Tapping a row passes that
 * category's id as the "category" extra, and the search button passes the typed text as "name".
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.adapter.Classify_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class myClassify_activity extends BaseActivity implements
		OnCreateContextMenuListener, OnClickListener {
	private AsynListView listView;/* List控件 */
	private Classify_list_adapter adapter;/* ListView对应的适配器 */
	/**
	 * Static, so one list is shared by every instance of this activity and outlives it.
	 */
	private static List<ResultItem> category_list = new ArrayList<ResultItem>();
	EditText searchEditText;
	Button searchButton;
	String searchText;
	int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_classify);
		showDialog("正在加载", this);
		listView = (AsynListView) findViewById(R.id.classify);
		// Asks for page 0, type 1, top 0; the loading dialog above is closed by onScuess or
		// onError.
		category_list(0, 1, 0);
		searchButton = (Button) findViewById(R.id.ss1);
		searchEditText = (EditText) findViewById(R.id.ss);
		searchEditText.setFocusable(true);
		searchButton.setOnClickListener(this);
		initTitle();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(myClassify_activity.this,
						fenleixiangqing.class);
				// position indexes category_list, the same list the adapter was built on, so the
				// tapped row and the id passed along match.
				intent.putExtra("category", category_list.get(position).getString("id"));
				System.out.println("positionsssssssss" + position);
				startActivity(intent);
			}
		});
	}

	private final int category = 272;

	private void initTitle() {
		setHeaderTitle("分类");
		setHeaderLeftBtTitle("返回");
	}

	private void category_list(int page, int type, int top) {
		HttpRequestHelper.getDatas(category,
				HttpRequestParamHelper.category_list(page, type, top), Callback);

	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> responce) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> responce) {
			ResultItem item = responce.getResults();
			
			switch (responce.getWhat()) {

			case category:
				// The list is cleared before the errcode check, so a reply with a non-zero errcode
				// leaves it empty.
				category_list.clear();
				if (item != null && item.getString("errcode").equals("0")) {

					category_list.addAll(item.getItems("data"));
					adapter = new Classify_list_adapter(myClassify_activity.this,
					category_list);
					listView.setAdapter(adapter);

				}
				dissmiss();
				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> responce) {
			// An AUTH_ERROR reply clears the stored registration info through UserInfoHelper;
			// other errors only close the dialog.
			if (CommonError.AUTH_ERROR.name().equals(responce.getErrorCode())) { // 访问授权出错

				UserInfoHelper.clearRegistUserInfo();

			}
			dissmiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ss1:
			searchText = searchEditText.getText().toString();
			// Empty input is turned away with a toast and opens nothing.
			if (TextUtils.isEmpty(searchText)) {

				Toast.makeText(this, "您搜索的内容为空", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(myClassify_activity.this,
						fenleixiangqing.class);// 跳转到页面
				intent.putExtra("name", searchText);
				startActivity(intent);

			}
			break;
		case R.id.titleBt_left:
			finish();
			break;
		}

	}
}
