/*
 * Binds ResultItem records to item_pingou rows that show a picture, name, price, original price
 * and participant count. For each row it picks one of two layouts by comparing the record's
 * end_time with the current time. Tapping a row opens shangpinxiangqing with type "2". Rows are
 * recycled through a ViewHolder tag, and images load through the shared ImageLoader with the list
 * options from Options.
 */
package com.rentaza.zouyun8.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.shangpinxiangqing;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 
 * 商品列表Adapter
 * 
 */
@SuppressLint("ShowToast")
public class pingouAdapter extends BaseAdapter {
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String utype = UserInfoHelper.getMUserInfo().getType();
	String token = UserInfoHelper.getMUserInfo().getToken();
	Context context;
	List<ResultItem> list;
	private DBManager mgr;
	ViewHolder holder;
	DisplayImageOptions options;
	Cursor cursor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	SpannableStringBuilder builder;
	ForegroundColorSpan redSpan;

	String[] sex1 = {};
	int i = 0;
	int max;
	int min;
	String num;
	int lucky_type;
	public final int create_lucky = 1;

	public pingouAdapter(Context context, List<ResultItem> list) {
		super();
		System.out.println("++++++++++" + list.size());
		this.context = context;
		this.list = list;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		// The database manager is taken from the application object, but no method here uses it
		// after construction.
		mgr = MSysApplication.getDb();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This local holder hides the field, so each bind works with its own row's cached views.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_pingou, null);
			holder = new ViewHolder();
			holder.r1 = (RelativeLayout) convertView.findViewById(R.id.r1);
			holder.r2 = (RelativeLayout) convertView.findViewById(R.id.r2);
			holder.r3 = (RelativeLayout) convertView.findViewById(R.id.r3);
			holder.q1 = (ScaleImageView) convertView.findViewById(R.id.q1);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.textView2);
			holder.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
			holder.name = (TextView) convertView.findViewById(R.id.names1);
			holder.textView4 = (TextView) convertView
					.findViewById(R.id.textView4);
			holder.yicanyu = (TextView) convertView.findViewById(R.id.yicanyu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ResultItem sj = list.get(position);
		// The remaining time is end_time minus the current time in whole seconds: an end_time of
		// 5000 with a current time of 4900 gives 100, so the row shows r2. A result of 0 or less
		// shows r3 instead.
		int time=(int) (System.currentTimeMillis()/1000);
		int times =(int) (Long.valueOf(list.get(position).getIntValue("end_time"))-time);
		System.out.println("times"+times);
		// Each branch sets both visibilities because a recycled row may still carry the other
		// state.
		if (times<=0) {
			System.out.println("1");
			holder.r2.setVisibility(View.GONE);
			holder.r3.setVisibility(View.VISIBLE);
		}
		else {
			System.out.println("2");
			holder.r2.setVisibility(View.VISIBLE);
			holder.r3.setVisibility(View.GONE);
			// The end label comes from the server-formatted custom_end_time field, not from the
			// computed seconds.
			holder.textView4.setText(sj.getString("custom_end_time")+"结束");
			
		}
		holder.name.setText(sj.getString("name"));
		holder.textView2.setText(sj.getString("price"));
		holder.yicanyu
				.setText(sj.getString("buy_user_num") + "人");
		// The "money" field is shown with a currency sign as the original price, while "price" is
		// shown raw in textView2.
		holder.yuanjia.setText("¥" + sj.getString("money"));
		Setpicture(holder.q1);
		System.out.println();
		mImageLoader.displayImage(
				sj.getString("thumb") + "?imageView2/1/w/400/h/400/",
				new ImageViewAware(holder.q1),
				options, null, null);
		// The row opens the detail screen with bid_id when that field is non-empty and falls back
		// to the item's id otherwise, always with type "2".
		holder.r1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, shangpinxiangqing.class);
				intent.putExtra("type", "2");
				if (TextUtils.isEmpty(sj.getString("bid_id"))) {
					intent.putExtra("id", sj.getString("id"));
				}
				else {
					intent.putExtra("id", sj.getString("bid_id"));
				}
				
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout r1;
		RelativeLayout r2;
		RelativeLayout r3;
		TextView textView2;// 远见价格
		TextView yuanjia;// 原价
		TextView name;// 商品名称
		ScaleImageView q1;// 图片
		TextView textView4;// 结束时间
		TextView yicanyu;// 已参与

	}

	/**
	 * Both sides are set to the screen width, which gives a square as wide as the screen.
	 */
	public void Setpicture(ScaleImageView imageView) {
		int sw = DensityUtil.getScreenWidth(context);
		DensityUtil.getScreenHeight(context);
		imageView.setImageWidth(sw);
		imageView.setImageHeight(sw);
	}

	/**
	 * 获取网络图片
	 * 
	 * @param urlpath
	 * @return 图片，失败时为 null
	 */
	public static Bitmap getBitMBitmap(String urlpath) {
		// Blocking network fetch and decode that must run off the main thread; it returns null
		// after an IOException.
		Bitmap map = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in;
			in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(">>>>>>e" + e.getMessage());
		}
		return map;
	}

}
