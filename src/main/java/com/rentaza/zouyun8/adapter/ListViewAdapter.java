/*
 * Produces a fixed number of rows, each holding a MyGridView that shows the whole list through a
 * Home_list_adapter. The row count comes from the num passed to the constructor, not from the list
 * size.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bo.uit.MyGridView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	Context context;
	List<ResultItem> list;
	Home_list_adapter adapter;
	String[] itemSlots;
	MyGridView gridView;
	
	/**
	 * itemSlots only supplies a length. A num of 0 gives no rows, and a negative num makes the
	 * array allocation throw NegativeArraySizeException.
	 */
	public ListViewAdapter(Context context, List<ResultItem> list,int num) {
		this.context = context;
		this.list = list;
		itemSlots=new String[num];
		System.out.println("+++++++***"+list.size()+"0000000000000"+num);
	}

	public int getCount() {
		return itemSlots.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view,null);
				holder = new ViewHolder();
				holder.GridView_toolbar = (MyGridView) convertView.findViewById(R.id.GridView_toolbar);
				System.out.println("///////****" + list.size());
				// The shared adapter field is replaced whenever a new row is inflated. Every bind,
				// recycled or new, attaches whichever instance was created last, and all of them
				// are backed by the same list.
				adapter = new Home_list_adapter(context, list);
				
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.GridView_toolbar.setAdapter(adapter);
		return convertView;
	}

	public class ViewHolder {
		public MyGridView GridView_toolbar;
	}
}
