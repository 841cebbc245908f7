/*
 * Search screen that shows hot search words as tags and a horizontal strip of goods under a search
 * box. onCreate fires two requests through one shared callback: hot_search with code Hot_search
 * and Goods_Lis1 with code lucky_Lis. onScuess tells the replies apart by responce.getWhat(). Hot
 * words become Tag objects in mTags, and goods go to setGridView, which sizes the GridView to one
 * column per item. A tag tap or the search button opens listScreen with the chosen text as the
 * "name" extra, and a goods tap opens shangpinxiangqing.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentaza.zouyun8.adapter.GridViewAdapter;
import com.rentaza.zouyun8.adapter.sousuo_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.logic.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagListView.OnTagClickListener;
import com.niceapp.lib.tagview.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class mysousuo_activity extends BaseActivity implements
		OnCreateContextMenuListener, OnClickListener {
	TagListView GridView_sousuo;
	private PullToRefreshScrollView listView;/* List控件 */
	private sousuo_list_adapter adapter;/* ListView对应的适配器 */
	private static List<String> category_list = new ArrayList<String>();
	EditText searchEditText;
	Button searchButton;
	String searchText;
	int page;
	GridView gridView;
	/** The hot words' type and the list a search opens; pingoumysousuo_activity gives the 拼购 ones. */
	int hotType = 1;
	/**
	 * hotType is read once, by the hot-word request in onCreate, while listScreen is read at each
	 * tag tap and each search.
	 */
	Class<?> listScreen = fenleixiangqing.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuo);
		GridView_sousuo = (TagListView) findViewById(R.id.tagview);
		hot_search(hotType);
		Goods_Lis1(1);
		searchButton = (Button) findViewById(R.id.ss1);
		searchEditText = (EditText) findViewById(R.id.ss);
		gridView = (GridView) findViewById(R.id.grid);
		searchEditText.setFocusable(true);
		searchButton.setOnClickListener(this);

		new ViewUtils();
		ViewUtils.hiddieKeywords(this, searchEditText);

		initTitle();
		GridView_sousuo.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				System.out.println(">>>>>>>>" + tag.getTitle());
				Intent intent = new Intent(mysousuo_activity.this,
						listScreen);// 跳转到页面
				intent.putExtra("name", tag.getTitle());
				startActivity(intent);

			}
		});
	}

	/**
	 * Codes 2 and 272 differ, which is what lets the single Callback switch route each reply to
	 * its own branch.
	 */
	private final int lucky_Lis = 2;

	private void Goods_Lis1(int page) {

		// Only page 1 is ever requested, from onCreate, and the first argument is fixed at "1".
		HttpRequestHelper.getDatas(lucky_Lis,
				HttpRequestParamHelper.pub_lucky("1", page), Callback);

	}

	private void initTitle() {
		setHeaderTitle("搜索");
		setHeaderLeftBtTitle("返回");
	}

	private final int Hot_search = 272;

	private void hot_search(int status) {
		HttpRequestHelper.getDatas(Hot_search,
				HttpRequestParamHelper.hot_search(status), Callback);
	}

	private final List<Tag> mTags = new ArrayList<Tag>();

	/**
	 * Adds one checked Tag per title, with its id equal to its index, so two titles give ids 0 and
	 * 1. mTags is not cleared here, so tags from any earlier call stay at the front.
	 */
	private void setUpData(String[] titles) {
		for (int i = 0; i < titles.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(titles[i]);
			mTags.add(tag);
		}
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> responce) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> responce) {
			ResultItem item = responce.getResults();
			switch (responce.getWhat()) {
			case lucky_Lis:
				if (item != null && item.getString("errcode").equals("0")) {
					// Only a null data list leads to the toast; an empty one still goes to
					// setGridView, where size 0 gives a zero-width grid.
					if (item.getItems("data") == null) {
						Toast.makeText(mysousuo_activity.this, "没有商品",
								Toast.LENGTH_LONG).show();

					} else {
						setGridView(item.getItems("data"));
					}
				}
				dissmiss();
				break;

			case Hot_search:
				category_list.clear();
				if (item != null && item.getString("errcode").equals("0")) {
					JSONArray jsonArr = null;
					String hotWords[] = null;
					try {
						// data is read as a string and parsed as a JSON array, and its elements
						// become the tag titles in order.
						jsonArr = new JSONArray(item.getString("data"));
						hotWords = new String[jsonArr.length()];

						for (int i = 0; i < jsonArr.length(); i++) {
							hotWords[i] = jsonArr.getString(i);
							System.out.println(">>>>>" + hotWords[i]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setUpData(hotWords);
					GridView_sousuo.setTags(mTags);

				}

				break;
			}

		}

		private void setGridView(final List<ResultItem> goods_list) {
			int size = goods_list.size();
			// length is the item width in dp, and the screen density turns it into pixels; each
			// item gets 4 dp more in the total width. With 5 items at density 2.0 the width is
			// 5*104*2 = 1040 px and each column is 200 px.
			int length = 100;

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;

			int gridviewWidth = (int) (size * (length + 4) * density);
			int itemWidth = (int) (length * density);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
			gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
			gridView.setColumnWidth(itemWidth); // 设置列表项宽
			gridView.setHorizontalSpacing(5); // 设置列表项水平间距
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(size); // 设置列数量=列表集合数
			gridView.setAdapter(new GridViewAdapter(getApplicationContext(), goods_list));

			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mysousuo_activity.this,
							shangpinxiangqing.class);// 跳转到商品详情页面
					intent.putExtra("id", goods_list.get(position)
							.getString("id"));// 把 商品Id,传给详情页面
					// Every goods tap from this strip sends type "1".
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			});

		}

		@Override
		public void onError(RequestResopnse<ResultItem> responce) {
			// Only an AUTH_ERROR clears the stored user registration info; this handler closes no
			// dialog.
			if (CommonError.AUTH_ERROR.name().equals(responce.getErrorCode())) { // 访问授权出错
				UserInfoHelper.clearRegistUserInfo();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ss1:
			searchText = searchEditText.getText().toString();
			// An empty search shows a toast and opens nothing.
			if (TextUtils.isEmpty(searchText)) {

				Toast.makeText(this, "输入的内容空", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(mysousuo_activity.this,
						listScreen);// 跳转到页面
				intent.putExtra("name", searchText);
				startActivity(intent);

			}
			break;

		case R.id.titleBt_left:
			finish();
			break;

		default:
			break;
		}

	}
}
