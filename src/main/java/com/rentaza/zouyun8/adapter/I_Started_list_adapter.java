/*
 * Shows rows of records, each with a thumbnail, name, counts, prices, times and a status label.
 * getView reuses recycled rows through a ViewHolder. It then chooses which views are visible from
 * lucky_userid and buy_type, and fills every text field from the row's ResultItem. A recycled row
 * keeps the visibility and text it last showed, so every bind sets each toggled view explicitly
 * instead of relying on layout defaults.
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
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class I_Started_list_adapter extends BaseAdapter {
	Context context;
	List<ResultItem> list;
	DisplayImageOptions options;

	protected ImageLoader mImageLoader;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The list is kept by reference and read on every getCount and getView call, so it must be
	 * non-null.
	 */
	public I_Started_list_adapter(Context context, List<ResultItem> list) {
		this.context = context;
		this.list = list;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The findViewById lookups run only when a row is first inflated; later binds take the
		// holder back from the view's tag.
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_istarted_listview, null);
			holder.istarted_image_item = (ScaleImageView) convertView.findViewById(R.id.istarted_image_item);
			holder.istarted_name_item = (TextView) convertView.findViewById(R.id.istarted_name_item);
			holder.istarted_shenyu_item = (TextView) convertView.findViewById(R.id.istarted_shenyu_item);
			holder.istarted_canyu_item = (TextView) convertView.findViewById(R.id.istarted_canyu_item);
			holder.istarted_danjia_item = (TextView) convertView.findViewById(R.id.istarted_danjia_item);
			holder.istarted_zongjia_item = (TextView) convertView.findViewById(R.id.istarted_zongjia_item);
			holder.istarted_shijian_item1 = (TextView) convertView.findViewById(R.id.istarted_shijian1_item);
			holder.istarted_shijian_item = (TextView) convertView.findViewById(R.id.istarted_shijian_item);
			holder.istarted_huojiang_item = (TextView) convertView.findViewById(R.id.istarted_huojiang_item);
			holder.istarted_gong_item = (TextView) convertView.findViewById(R.id.istarted_gong_item);
			holder.hegoubianhao = (TextView) convertView.findViewById(R.id.hegoubianhao);
			holder.shenyushijin = (TextView) convertView.findViewById(R.id.shenyushijin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A lucky_userid of 0 means no winner: the row shows the gong view and the creation time,
		// and hides the winner name and the win time. Any other value flips all four views.
		if (list.get(position).getIntValue("lucky_userid")==0) {
			holder.istarted_gong_item.setVisibility(View.VISIBLE);
			holder.istarted_huojiang_item.setVisibility(View.GONE);
			holder.istarted_shijian_item1.setVisibility(View.GONE);
			holder.istarted_shijian_item.setVisibility(View.VISIBLE);
		} else {
			holder.istarted_gong_item.setVisibility(View.GONE);
			holder.istarted_huojiang_item.setVisibility(View.VISIBLE);
			holder.istarted_shijian_item1.setVisibility(View.VISIBLE);
			holder.istarted_shijian_item.setVisibility(View.GONE);
		}
		Setpicture(holder.istarted_image_item);
		// The thumbnail gets the same square sizing and URL suffix as the grid adapter, applied to
		// the holder's image view.
		mImageLoader.displayImage(list.get(position).getString("thumb")
				+ "?imageView2/1/w/400/h/400/q/85", new ImageViewAware(
				holder.istarted_image_item), options, null, null);
		holder.istarted_name_item.setText(list.get(position).getString("name"));
		holder.istarted_huojiang_item.setText("幸运星:"+ list.get(position).getString("lucky_username"));
		holder.hegoubianhao.setText("合购编号:" + list.get(position).getString("id"));
		// The remaining count is total_num minus buy_num, e.g. 100 total and 37 bought shows 63.
		holder.istarted_shenyu_item.setText("剩余:"+ (list.get(position).getIntValue("total_num") - list.get(position).getIntValue("buy_num")));
		holder.istarted_canyu_item.setText("总份数:"+ list.get(position).getString("total_num"));
		
		holder.istarted_zongjia_item.setText("总价值："+ list.get(position).getString("money"));
		// buy_type 11 is checked before the winner test. Such a row gets its own status label, and
		// the gong view is hidden even when lucky_userid is 0, overriding the visibility set
		// above.
		if (list.get(position).getIntValue("buy_type")==11) {
			holder.shenyushijin.setText("已失效");
			holder.istarted_gong_item.setVisibility(View.GONE);
		}else if (list.get(position).getIntValue("lucky_userid")!=0) {
			holder.shenyushijin.setText("已结束");
		}else if(list.get(position).getIntValue("lucky_userid") ==0 &&  list.get(position).getIntValue("buy_type") !=11){
			holder.shenyushijin.setText("进行中");
		}
		
		
		holder.istarted_danjia_item.setText("单价："+ list.get(position).getString("price"));
		// Both time fields are filled on every bind; only the one made visible above can be seen.
		holder.istarted_shijian_item1.setText("获奖时间："+ list.get(position).getString("lucky_time"));
		holder.istarted_shijian_item.setText("发起时间："+ list.get(position).getString("create_time"));

		return convertView;
	}

	/**
	 * Uses the screen width for both dimensions, giving a square image area as wide as the screen.
	 */
	public void Setpicture(ScaleImageView imageView) {
		int sw = DensityUtil.getScreenWidth(context); // 屏幕宽度
		int sh = DensityUtil.getScreenHeight(context); // 屏幕高度

		imageView.setImageWidth(sw);
		imageView.setImageHeight(sw);
	}
	
	/**
	 * Caches the row's child views so the lookups run once per inflated row instead of on every
	 * bind.
	 */
	public class ViewHolder {
		public TextView istarted_zongjia_item;
		public ScaleImageView istarted_image_item;
		public TextView istarted_name_item;
		public TextView istarted_shenyu_item;
		public TextView istarted_canyu_item;
		public TextView istarted_danjia_item;
		public TextView istarted_shijian_item1;
		
		public TextView istarted_shijian_item;
		public TextView istarted_huojiang_item;
		public TextView istarted_gong_item;
		public TextView hegoubianhao;
		public TextView shenyushijin;
	}
}
