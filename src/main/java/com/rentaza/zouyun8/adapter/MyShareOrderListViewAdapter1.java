/*
 * Lists entries that each show a title, announcement time, text content and a grid of images.
 * getView reuses rows through a ViewHolder. It splits the item's comma-separated shareImages into
 * full URLs and shows them through a nested MyShareOrderGridViewAdapter. Tapping a grid cell opens
 * ZoomInActivity with the bare image names and the tapped index.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.MyGridView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.ZoomInActivity;
import com.rentaza.zouyun8.fragment.BaskFragment;
import com.rentaza.zouyun8.logic.GridViewUtils;
import com.rentaza.zouyun8.logic.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class MyShareOrderListViewAdapter1 extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	List<ResultItem> myList;

	private BaskFragment.OnClickListenerBt onClick;

	public MyShareOrderListViewAdapter1(Context context,
			List<ResultItem> list, BaskFragment.OnClickListenerBt onClick) {
		this.context = context;
		this.myList = list;
		this.onClick = onClick;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so no row is ever bound.
		if (myList != null) {
			return myList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.share_order_list_item1,
					parent, false);
			holder = new ViewHolder();
			holder.mMyGridViews = (MyGridView) convertView
					.findViewById(R.id.share_order_list_item_shanjiao_grid_views);
			holder.time = (TextView) convertView
					.findViewById(R.id.share_order_list_item_time);
			holder.qishu = (TextView) convertView
					.findViewById(R.id.share_order_list_item_qishu);
			holder.conent = (TextView) convertView
					.findViewById(R.id.share_order_list_item_xinqiang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ResultItem item = myList.get(position);
		// The grid and the content text are shown on every bind, and their contents are filled
		// below.
		holder.mMyGridViews.setVisibility(View.VISIBLE);
		holder.conent.setVisibility(View.VISIBLE);
		holder.qishu.setText("(第" + item.getString("productPeriod") + "期)"
				+ item.getString("productName"));

		holder.qishu.setText(item.getString("shareTitle"));
		holder.time.setText(item.getString("announcedTime"));
		holder.conent.setText(item.getString("shareContent"));
		// images feeds the grid and imageZom feeds the zoom screen. They are filled in the same
		// loop, so a grid position maps to the same picture in both lists.
		ArrayList<String> images = new ArrayList<String>();
		final ArrayList<String> imageZom = new ArrayList<String>();
		// For shareImages "a.jpg,b.jpg", the loop adds two entries: the fixed host prefix plus
		// each name goes into images, and each bare name goes into imageZom.
		String[] split = item.getString("shareImages").split(",");
		String[] imgurl = new String[split.length];
		if (imgurl != null && imgurl.length > 0) {
			for (int i = 0; i < split.length; i++) {
				images.add("https://m.shop.example/" + split[i]);
				imageZom.add(split[i]);
			}
		}
		// A new grid adapter is built on each bind, so a recycled row shows only the current
		// item's images.
		holder.mMyGridViews.setAdapter(new MyShareOrderGridViewAdapter(
				holder.mMyGridViews, images));
		GridViewUtils.updateGridViewLayoutParams(
				holder.mMyGridViews, 5);

		holder.mMyGridViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(context, ZoomInActivity.class);
				intent.putStringArrayListExtra("list", imageZom);
				// This position is the tapped cell within the grid and shadows getView's row
				// position. imageZom is captured per bind, so each fresh listener sends its own
				// row's names.
				intent.putExtra("index", position);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	public class ViewHolder {
		MyGridView mMyGridViews;
		TextView time;
		TextView qishu;
		TextView conent;
	}

}
