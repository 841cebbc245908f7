/*
 * Adapter for an order-detail list of ResultItem rows, each showing name, a price line ending in
 * "元", a quantity line and a thumbnail. getView inflates the dingdanlist layout only when there is
 * no view to reuse, stores a ViewHolder in the view's tag, and fills the holder from the row's
 * string fields.
 */
package com.rentaza.zouyun8.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

@SuppressLint("ShowToast")
public class dingdanxiangq_adapter extends BaseAdapter {
	Cursor cursor;
	/** 依赖类 **/
	protected ImageLoader mImageLoader;
	DisplayImageOptions options;
	/**缓存需要用的依赖类**/
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	List<ResultItem> list;
	SpannableStringBuilder builder;
	ForegroundColorSpan redSpan;
	/**
	 * Shared across getView calls, and set again on each call before any use.
	 */
	ViewHolder holder;

	String uid = UserInfoHelper.getMUserInfo().getUid();
	String utype=UserInfoHelper.getMUserInfo().getType();
	String token = UserInfoHelper.getMUserInfo().getToken();
	/*** sqlite que yao */
	private DBManager mgr;
	int index = 0;
	int max;
	int min;
	int lucky_type;
	String num;

	String[] sex1 = {};
	public final int create_lucky = 1;

	public dingdanxiangq_adapter(Context context, List<ResultItem> list) {
		// A null list throws here.
		System.out.println("++++++++++" + list.size());
		this.context = context;
		this.list = list;
		// 初始化缓存组件
		this.mImageLoader = imageLoader;
		options = Options.getListOptions();
		mgr = MSysApplication.getDb();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are the ResultItem objects themselves, and the id is just the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ResultItem item = list.get(position);

		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.dingdanlist, null);
			holder = new ViewHolder();
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.shangpingimage = (ScaleImageView) convertView.findViewById(R.id.shangpingimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text values come from getString on the row, so missing keys depend on what
		// ResultItem returns for them.
		holder.textView1.setText(item.getString("name"));
		holder.textView2.setText("价格:"+item.getString("money")+"元");
		holder.textView3.setText("数量:"+item.getString("num"));
		 Setpicture(holder.shangpingimage);
		// Applies the same fixed resize suffix as the cart list to the thumbnail URL before
		// loading it asynchronously.
		mImageLoader.displayImage(item.getString("thumb")+"?imageView2/1/w/400/h/400/", new ImageViewAware(holder.shangpingimage), options, null, null);

		return convertView;
	}

	public class ViewHolder {
		public TextView  textView1;
		public TextView  textView2;
		public TextView  textView3;
		public ScaleImageView shangpingimage;
	}

	/***
	 * 设置图片尺寸
	 * 
	 * @param mscrollviewimageview
	 */
	public void Setpicture(ScaleImageView mscrollviewimageview) {
		// Width and height are both set to the screen width, giving a square image.
		int w = DensityUtil.getScreenWidth(context);
		DensityUtil.getScreenHeight(context);

		 mscrollviewimageview.setImageWidth(w);
		 mscrollviewimageview.setImageHeight(w);
	}
}
