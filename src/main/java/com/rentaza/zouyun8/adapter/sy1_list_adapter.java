/*
 * Builds the rows of an order list, where each ResultItem is an order and its "remark" entries are
 * its products. A row shows the order id, the status, a purchase-type label, the product count and
 * the amount paid. It switches between a one-product layout with name and price and a layout of
 * two or three thumbnails. Views are looked up once per inflated row and kept in a ViewHolder in
 * the view's tag. Images load asynchronously through the shared ImageLoader with the list display
 * options.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.uit.Options;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class sy1_list_adapter   extends BaseAdapter{
/**
 * Held by reference and never null-checked. getCount and getView read it directly, so it must be
 * set before the adapter is attached to a list.
 */
List<ResultItem> list;
Context context;
protected ImageLoader imageLoader = ImageLoader.getInstance();
/**
 * Points at the same singleton as imageLoader, so both names refer to one loader.
 */
protected ImageLoader mImageLoader;
DisplayImageOptions options;

	public sy1_list_adapter(Context context, List<ResultItem> list) {
    this.context=context;
    this.list=list;
    mImageLoader = imageLoader;
	options = Options.getListOptions();
	
}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
	
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Local rather than a field, so each call works only on the holder of the row it is
		// binding.
		ViewHolder holder ;
		if(convertView == null){
		holder = new ViewHolder();
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suoyou_list, null);
		holder .teViewname = (TextView) convertView.findViewById(R.id.textname);
		holder.image1= (ImageView) convertView.findViewById(R.id.imageso);
		holder.image2= (ImageView) convertView.findViewById(R.id.image2);
		holder.image3= (ImageView) convertView.findViewById(R.id.image3);
		holder.dingdan_1 = (TextView) convertView.findViewById(R.id.dingdan_1);
		holder .textjiage = (TextView) convertView.findViewById(R.id.textjiage);
		holder .zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
		holder .shangping = (TextView) convertView.findViewById(R.id.shangping);
		holder .jiaqian = (TextView) convertView.findViewById(R.id.jiaqian);
		convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
	    }
		// The layout depends on how many "remark" entries the order has. Rows are recycled, so
		// every branch sets the visibility of all five views; a branch that skipped one would keep
		// the state left by whatever order used that row before. An order with no entries shows
		// none of them; 3 or more take the three-image layout and read entries 0 to 2.
		switch (list.get(position).getItems("remark").size()) {
		case 0:
			holder .teViewname.setVisibility(View.GONE);
			holder .textjiage.setVisibility(View.GONE);
			holder.image1 .setVisibility(View.GONE);
			holder.image2 .setVisibility(View.GONE);
			holder.image3 .setVisibility(View.GONE);
			break;
		// A single product gets its name and a price line built from that entry's own money; for
		// example, money 99 gives 商品总价：99元. Its thumbnail goes into the first image.
		case 1:		
			holder .teViewname.setVisibility(View.VISIBLE);
			holder .textjiage.setVisibility(View.VISIBLE);
		    holder.image1 .setVisibility(View.VISIBLE);
		    holder.image2 .setVisibility(View.GONE);
		    holder.image3 .setVisibility(View.GONE);
		    System.out.println("position1"+position);
		    holder .teViewname.setText(list.get(position).getItems("remark").get(0).getString("name"));
		    holder .textjiage.setText("商品总价："+list.get(position).getItems("remark").get(0).getString("money")+"元");
            mImageLoader.displayImage(list.get(position).getItems("remark").get(0).getString("thumb"), new ImageViewAware(holder.image1), options, null, null);
			break;
		// Two products show only the first two thumbnails, and the name and per-product price
		// lines are hidden.
		case 2:
			  System.out.println("position2"+position);
			  holder .teViewname.setVisibility(View.GONE);
			  holder.image1 .setVisibility(View.VISIBLE);
			  holder.image2 .setVisibility(View.VISIBLE);
			  holder .textjiage.setVisibility(View.GONE);
			  holder.image3 .setVisibility(View.GONE);
			  mImageLoader.displayImage(list.get(position).getItems("remark").get(0).getString("thumb"), new ImageViewAware(holder.image1), options, null, null);
			  mImageLoader.displayImage(list.get(position).getItems("remark").get(1).getString("thumb"), new ImageViewAware(holder.image2), options, null, null);
			break;
		case 3:
			System.out.println("position3"+position);
			  holder .textjiage.setVisibility(View.GONE);
			  holder .teViewname.setVisibility(View.GONE);
			  holder.image1 .setVisibility(View.VISIBLE);
			  holder.image2 .setVisibility(View.VISIBLE);
			  holder.image3 .setVisibility(View.VISIBLE);
			  mImageLoader.displayImage(list.get(position).getItems("remark").get(0).getString("thumb"), new ImageViewAware(holder.image1), options, null, null);
			  mImageLoader.displayImage(list.get(position).getItems("remark").get(1).getString("thumb"), new ImageViewAware(holder.image2), options, null, null);
			  mImageLoader.displayImage(list.get(position).getItems("remark").get(2).getString("thumb"), new ImageViewAware(holder.image3), options, null, null);
			break;
		// More than three entries are drawn the same as three. Products past index 2 get no
		// thumbnail, but the count text below still reports all of them.
		default:
			System.out.println("position3"+position);
			 holder .textjiage.setVisibility(View.GONE);
			 holder .teViewname.setVisibility(View.GONE);
			 holder.image1 .setVisibility(View.VISIBLE);
			 holder.image2 .setVisibility(View.VISIBLE);
			 holder.image3 .setVisibility(View.VISIBLE);
			 mImageLoader.displayImage(list.get(position).getItems("remark").get(0).getString("thumb"), new ImageViewAware(holder.image1), options, null, null);
			 mImageLoader.displayImage(list.get(position).getItems("remark").get(1).getString("thumb"), new ImageViewAware(holder.image2), options, null, null);
			 mImageLoader.displayImage(list.get(position).getItems("remark").get(2).getString("thumb"), new ImageViewAware(holder.image3), options, null, null);
			break;
		}
		
		holder.dingdan_1.setText("订单编号"+list.get(position).getString("id"));
			// The status string from the order is shown as it arrives, with no mapping to another
			// label.
			holder .zhuangtai.setText(list.get(position).getString("status"));
			// The label stays empty when is_lucky is neither 0 nor 1, so the row then reads "()"
			// before the count.
			String s = "";
			if (list.get(position).getIntValue("is_lucky") == 0) {
				s = "拼购";
			}else if (list.get(position).getIntValue("is_lucky") == 1){
				s = "合购";
			}
		
		// Example: is_lucky 1 with two remark entries gives (合购)共2个商品 实付款：, and the paid amount
		// follows in its own view.
		holder .shangping .setText("("+s
				+")共"+list.get(position).getItems("remark").size()+"个商品 "
				+ "实付款：");
		// Reads the order-level money key, which is a different value from the per-product money
		// used in the one-product layout.
		holder .jiaqian.setText("¥"+list.get(position).getString("money")+"元");		
		
		
		return  convertView;
	}

	/**
	 * Holds the nine views looked up for one row, so recycled rows skip findViewById.
	 */
	public class   ViewHolder{
		
		public TextView teViewname;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public TextView dingdan_1;
	    public TextView textjiage;
	    public TextView shangping;
	    public TextView jiaqian;
	    public TextView zhuangtai;
		
	}
	
}
