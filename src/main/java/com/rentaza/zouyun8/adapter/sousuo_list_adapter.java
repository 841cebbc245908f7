/*
 * Shows search keywords in a list. Each row inflates item_sousuo and puts the "keywords" string of
 * the ResultItem at that position into a single TextView. Rows are recycled through a ViewHolder
 * stored as the view's tag, so inflating and the findViewById lookup happen only when the list has
 * no spare row to hand back.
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
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ShowToast")
public class sousuo_list_adapter extends BaseAdapter {
	
	public final  int   create_lucky = 1;
	String  num; 	 
	Context context;
	List<ResultItem> list;	 
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	ViewHolder holder;
	String[] sex1 = new String[]{};
	int i=0;

	int lucky_type;
	/**
	 * These three values are read once, when the adapter is constructed, and are not refreshed if
	 * the signed-in user changes afterwards.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String utype = UserInfoHelper.getMUserInfo().getType();
	String token = UserInfoHelper.getMUserInfo().getToken();
	ForegroundColorSpan redSpan;
	SpannableStringBuilder builder;
	private DBManager mgr;
	Cursor cursor;
	int  min ;
	int  max ;
	

	/**
	 * The list is kept by reference, so later changes to it appear after notifyDataSetChanged. It
	 * must not be null, because its size is printed here.
	 */
	public sousuo_list_adapter(Context context, List<ResultItem> list) {
		System.out.println("++++++++++" + list.size());
		
		this.context = context;
		this.list = list;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		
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
		// The position doubles as the id, so ids do not stay attached to items when the list is
		// reordered or changed.
		return position;
	}
    
   

	@SuppressLint("ShowToast") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResultItem item = list.get(position);
		if (convertView == null) {
			// Inflating with a null parent drops the layout_ parameters declared on the row's root
			// element.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_sousuo, null);
			holder = new ViewHolder();
			holder.shangpinname_text = (TextView) convertView
					.findViewById(R.id.shangpinname_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.shangpinname_text.setText(item.getString("keywords"));
		

 
		return convertView;
	}

	public class ViewHolder {
		public TextView shangpinname_text;
	}

}
