/*
 * Shows category rows in item_classify_listview, each with an icon, a name and a clickable text
 * view. The record list is a static field, so every adapter instance reads whichever list the
 * latest constructor stored. Clicking a row's text view opens a dialog of four price ranges;
 * picking one starts fenleixiangqing with the category id and the range's minimum and maximum
 * price as extras.
 */
package com.rentaza.zouyun8.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.fenleixiangqing;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class Classify_list_adapter extends BaseAdapter {

	Context context;
	/**
	 * Static, so constructing any instance replaces the list seen by all instances, and clicks
	 * handled after that read the new list.
	 */
	private static List<ResultItem> list = new ArrayList<>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader = imageLoader;
	DisplayImageOptions options = Options.getListOptions();

	public Classify_list_adapter(Context ctx, List<ResultItem> list) {
		context = ctx;
		Classify_list_adapter.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so rows are never reused and
		// each call looks up its views again.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_classify_listview, null);

		holder.imageView = (TextView) convertView
				.findViewById(R.id.classify_listitem_imageview);
		holder.textView = (TextView) convertView
				.findViewById(R.id.classify_listitem_nametextview);
		holder.classify_sous_editext = (EditText) convertView
				.findViewById(R.id.classify_sous_editext);
		// imageView1 and imageView2 are both looked up from imageView_1; the icon is loaded into
		// imageView1.
		holder.imageView1 = (ScaleImageView) convertView
				.findViewById(R.id.imageView_1);
		holder.imageView2 = (ImageView) convertView
				.findViewById(R.id.imageView_1);

		holder.classify_sous_editext.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.VISIBLE);
		holder.textView.setVisibility(View.VISIBLE);

		 // Appends a fixed processing suffix to the icon URL and loads it using the loader's
		 // default display options.
		 mImageLoader.displayImage(
		 list.get(position).getString("icon")
		 +"?imageView2/1/w/100/h/100/?", new ImageViewAware(
		 holder.imageView1));

		System.out.println("position+++++" + position);

		// The listener keeps the position the row was bound with, and the dialog uses it to read
		// the category.
		holder.imageView.setOnClickListener(new lvButtonListener(position));

		holder.textView.setText(list.get(position).getString("name"));
		return convertView;
	}


	
	
	
	/**
	 * Builds the price-range dialog for the row at position; nothing happens until an item is
	 * picked.
	 */
	private void tanchu(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("价格区间");// 设置对话框标题
		final String[] priceRanges = { "1~99元", "100~999元", "1000~4999元", "5000元以上" };
		builder.setItems(priceRanges, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dia, int which) {
						System.out.println("position111++++" + position);
						Intent intent = new Intent(context,fenleixiangqing.class);
						// Reads the static list when the item is picked, so it uses the list
						// current at that moment.
						intent.putExtra("category", list.get(position).getString("id"));
						String max_price = "";
						String min_price = "";
						// Matches on the label text, so each case must equal an entry of priceRanges
						// exactly, or both prices stay "". For example, "100~999元" sends min 100
						// and max 1000, and the top range uses max 100000.
						switch (priceRanges[which]) {
						case "1~99元":
							max_price = "100";
							min_price = "1";break;
						case "100~999元":
							max_price = "1000";
							min_price = "100";break;
						case "1000~4999元":
							max_price = "5000";
							min_price = "1000";break;
						case "5000元以上":
							max_price = "100000";
							min_price = "5000";break;

						default:
							break;
						}
						// Both prices go into the intent as strings, as empty strings if no case
						// matched.
						intent.putExtra("max_price", max_price);
						intent.putExtra("min_price", min_price);
						context.startActivity(intent);
					}
				});
		builder.show();
	}

	public class ViewHolder {
		public TextView imageView;
		public TextView textView;
		public EditText classify_sous_editext;
		public ImageView imageView2;
		public ScaleImageView imageView1;
	}

	/**
	 * Carries a row's position from bind time to the click.
	 */
	class lvButtonListener implements View.OnClickListener {

		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			tanchu(position);
		}
	}

}
