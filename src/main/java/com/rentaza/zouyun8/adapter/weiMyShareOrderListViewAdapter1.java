/*
 * Lists items a user has obtained, with a thumbnail, the item name, its price and the time it was
 * obtained on each row. getView inflates wei_order_list_item1 only for a new row and caches its
 * four views in a ViewHolder tag. It then fills those views from the ResultItem at that position.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.fragment.BaskFragment;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class weiMyShareOrderListViewAdapter1 extends BaseAdapter {
	
	
	Context context;
	List<ResultItem> myList;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	private BaskFragment.OnClickListenerBt onClick;
	private LayoutInflater mInflater;
	
public weiMyShareOrderListViewAdapter1(Context context,
			List<ResultItem> myList ,BaskFragment.OnClickListenerBt onClick) {
		super();
		this.context = context;
		this.myList = myList;
		mImageLoader = imageLoader;
		this.options =Options .getListOptions();
		// The inflater is created once from the given context and reused for every row.
		this.mInflater = LayoutInflater.from(context);
	}




	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return myList == null ? 0 : myList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			// Passing the parent with attachToRoot false applies the row root's layout_ parameters
			// without adding the row to the list; the ListView attaches it itself.
			convertView = mInflater.inflate(R.layout.wei_order_list_item1,
					parent, false);
			holder = new ViewHolder();

			holder.imageView1 = (ScaleImageView) convertView
					.findViewById(R.id.share_order_list_item_icon);

			holder.qishu = (TextView) convertView
					.findViewById(R.id.share_order_list_item_qishu);

			holder.conent1 = (TextView) convertView
					.findViewById(R.id.share_order_list_item);
			
			holder.conent = (TextView) convertView
					.findViewById(R.id.share_order_list_item_xinqiang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ResultItem sj = myList.get(position);
		// Despite its name, qishu receives the item's name, while conent gets the price line and
		// conent1 the time.
		holder.qishu.setText(sj.getString("name"));
		
		holder.conent.setText("价格:"+sj.getString("money")+"元"
		
				);
		holder.conent1.setText("获得时间:"+sj.getString("create_time")
				);
		
		// A fixed suffix is appended to the thumb URL before loading. No DisplayImageOptions are
		// passed here, so the loader's default options apply rather than the stored list options.
		mImageLoader.displayImage(sj.getString("thumb")+"?imageView2/1/w/200/h/200/?",
				                   new ImageViewAware(holder.imageView1));
      
		return convertView;
	}

	public class ViewHolder {
		
		ScaleImageView imageView1;
		TextView qishu;
		TextView conent1;
		TextView conent;
		

	}

}
