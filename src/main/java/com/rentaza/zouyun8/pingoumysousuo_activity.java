package com.rentaza.zouyun8;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagView;
import com.rentaza.zouyun8.adapter.GridViewAdapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 on the 拼购 side (pingou_Activity's search box): mysousuo_activity's screen with the 拼购
 * hot words (hot_search type 2, as category_list uses type 2 for 拼购), popular 拼购 items
 * (bid_top "1") as the suggestions, and searches opening pingoufenleixiangqing.
 */
public class pingoumysousuo_activity extends BaseActivity {
	private static final int HOT_SEARCH = 1;
	private static final int SUGGESTIONS = 2;

	private TagListView tagView;
	private EditText searchText;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sousuo);
		setHeaderTitle("搜索");
		setHeaderLeftBtTitle("返回");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tagView = (TagListView) findViewById(R.id.tagview);
		searchText = (EditText) findViewById(R.id.ss);
		gridView = (GridView) findViewById(R.id.grid);
		tagView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView view, Tag tag) {
				search(tag.getTitle());
			}
		});
		findViewById(R.id.ss1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = searchText.getText().toString();
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(pingoumysousuo_activity.this, "输入的内容空", Toast.LENGTH_LONG).show();
				} else {
					search(text);
				}
			}
		});
		HttpRequestHelper.getDatas(HOT_SEARCH, HttpRequestParamHelper.hot_search(2), callback);
		HttpRequestHelper.getDatas(SUGGESTIONS, HttpRequestParamHelper.bid_top("1", 1), callback);
	}

	private void search(String name) {
		Intent intent = new Intent(this, pingoufenleixiangqing.class);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	/** The hot words: "data" is a JSON array of strings. */
	private void showTags(String data) {
		List<Tag> tags = new ArrayList<Tag>();
		try {
			JSONArray words = new JSONArray(data);
			for (int i = 0; i < words.length(); i++) {
				Tag tag = new Tag();
				tag.setId(i);
				tag.setChecked(true);
				tag.setTitle(words.getString(i));
				tags.add(tag);
			}
		} catch (JSONException e) {
			return;
		}
		tagView.setTags(tags);
	}

	/** One scrolling row of item pictures, as on mysousuo_activity; a tap opens the 拼购 item. */
	private void showSuggestions(final List<ResultItem> goods) {
		float density = getResources().getDisplayMetrics().density;
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (goods.size() * 104 * density), LinearLayout.LayoutParams.MATCH_PARENT));
		gridView.setColumnWidth((int) (100 * density));
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(goods.size());
		gridView.setAdapter(new GridViewAdapter(getApplicationContext(), goods));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResultItem item = goods.get(position);
				Intent intent = new Intent(pingoumysousuo_activity.this, shangpinxiangqing.class);
				intent.putExtra("type", "2");
				intent.putExtra("id", TextUtils.isEmpty(item.getString("bid_id"))
						? item.getString("id") : item.getString("bid_id"));
				startActivity(intent);
			}
		});
	}

	private final RequestCallBack<ResultItem> callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem result = response.getResults();
			if (isFinishing() || result == null || !"0".equals(result.getString("errcode"))) {
				return;
			}
			if (response.getWhat() == HOT_SEARCH && result.getString("data") != null) {
				showTags(result.getString("data"));
			} else if (response.getWhat() == SUGGESTIONS && result.getItems("data") != null) {
				showSuggestions(result.getItems("data"));
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};
}
