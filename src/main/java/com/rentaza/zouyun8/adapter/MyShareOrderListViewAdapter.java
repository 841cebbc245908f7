/*
 * Lists ResultItem rows, each with a thumbnail, name, creation time and a button. getView reuses
 * rows through a ViewHolder, fills them from the row's item, and loads the thumbnail with the
 * shared image loader. It also wires the button to the BaskFragment.OnClickListenerBt callback
 * given at construction, passing the item currently bound to that row.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.AsynListView;
import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.bo.uit.UIButton;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.fragment.BaskFragment;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class MyShareOrderListViewAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	List<ResultItem> myList;
	AsynListView mListView;
	protected ImageLoader mImageLoader;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Optional callback; when it is null, the button does nothing on click.
	 */
	private BaskFragment.OnClickListenerBt onClick;

	public MyShareOrderListViewAdapter(Context context,
			List<ResultItem> list,BaskFragment.OnClickListenerBt onClick) {
		this.context = context;
		this.myList = list;
		this.onClick = onClick;
		mInflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so an adapter built without a list shows an empty view.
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
			// Inflating against the parent with attachToRoot false lets the root take layout
			// params from the list without being added to it; the ListView adds the row itself.
			convertView = mInflater.inflate(R.layout.share_order_list_item,parent, false);
			holder = new ViewHolder();
			holder.share_order_list_item_icon = (ScaleImageView) convertView
					.findViewById(R.id.share_order_list_item_icon);
			holder.time = (TextView) convertView
					.findViewById(R.id.share_order_list_item_time);
			holder.qishu = (TextView) convertView
					.findViewById(R.id.share_order_list_item_qishu);
			holder.goBaskbt = (UIButton) convertView
					.findViewById(R.id.share_order_list_item_qusaidan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture the item for this bind.
		final ResultItem item = myList.get(position);
		// Made visible on every bind, so the button shows regardless of the layout's initial state
		// or a recycled row's prior state.
		holder.goBaskbt.setVisibility(View.VISIBLE);
		holder.qishu.setText(item.getString("name"));
		holder.time.setText(item.getString("create_time"));
		Setpicture(holder.share_order_list_item_icon);
		// A fixed size query is appended to the thumb URL, after the image view is sized square by
		// Setpicture.
		mImageLoader.displayImage(item.getString("thumb") + "?imageView2/1/w/400/h/400/", new ImageViewAware(holder.share_order_list_item_icon), options, null, null);
		// A new listener is installed on each bind and replaces the one left on a recycled row, so
		// a click always reports the item currently shown.
		holder.goBaskbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClick != null) {
					onClick.OnClick(item);
				}
			}
		});
		return convertView;
	}
	/**
	 * Width and height both take the screen width, making a square image area as wide as the
	 * screen.
	 */
	public void Setpicture(ScaleImageView imageView) {
		int sw = DensityUtil.getScreenWidth(context); // 屏幕宽度
		int sh = DensityUtil.getScreenHeight(context); // 屏幕高度

		imageView.setImageWidth(sw);
		imageView.setImageHeight(sw);
	}

	public class ViewHolder {
		ScaleImageView share_order_list_item_icon;
		TextView time;
		TextView qishu;
		UIButton goBaskbt;
	}

}
