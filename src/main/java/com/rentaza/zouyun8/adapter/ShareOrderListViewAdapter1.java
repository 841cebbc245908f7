/*
 * Adapts a list of share-order posts into rows with the poster's name, the item name, the title,
 * the time, a round avatar and a nested grid of post images. The avatar URL is the record's icon
 * with a resize query appended, or a fixed default URL when icon is empty. Images come from
 * parsing the record's "images" string as a JSON array; they fill the grid, and tapping a cell
 * opens ZoomInActivity with all of the row's image URLs and the tapped index. Setpicture
 * separately sizes a ScaleImageView to a square of screen width.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.MyGridView;
import com.bo.uit.Options;
import com.bo.uit.RoundImageView;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.ZoomInActivity;
import com.rentaza.zouyun8.fragment.BaskFragment;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.GridViewUtils;
import com.rentaza.zouyun8.logic.ResultItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareOrderListViewAdapter1 extends BaseAdapter{
	PullToRefreshListView mListView;
	private BaskFragment.OnClickListenerBt onClick;
	Context context;
	List<ResultItem> myList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	 protected ImageLoader mImageLoader;
	 DisplayImageOptions options; //图像配置
	 public ShareOrderListViewAdapter1(Context contexts,List<ResultItem> myList,BaskFragment.OnClickListenerBt onClick) {
           this.context = contexts;
           this.myList = myList;
           this.onClick = onClick;
           this.context = contexts;
           // The inflater is created once here from the given context and reused for every row.
           mInflater = LayoutInflater.from(context);
           this.mImageLoader = imageLoader;
           options = Options.getListOptions();
	}
	
	   //获取总数量
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position in that case.
		return myList!=null? myList.size(): 0;
	}

	//获得当前行数据
	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	//获得当前行序号
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row layout is inflated and its child views are looked up only when no recycled view is
		// offered; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.share_order_list_item1, parent, false);
			holder = new ViewHolder();
			holder.mMyGridViews = (MyGridView) convertView
					.findViewById(R.id.share_order_list_item_shanjiao_grid_views);
			holder.imageView = (RoundImageView)convertView
					.findViewById(R.id.share_order_list_item_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.share_order_list_item_namess);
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
		ResultItem sj =myList.get(position);
		holder.name.setText(sj.getString("userName"));
		holder.qishu.setText(sj.getString("name"));
		holder.conent.setText(sj.getString("title"));
		holder.time.setText(sj.getString("create_time"));
		
		System.out.println();
		// TextUtils.isEmpty treats null and "" alike, so a missing icon also falls back to the
		// default avatar.
		if(TextUtils.isEmpty(sj.getString("icon"))){
			mImageLoader.displayImage(
		"http://img.mall.example/images/star.jpg?imageView2/1/w/400/h/400/",
		new ImageViewAware(holder.imageView), options, null,null);
			
		}else{

			mImageLoader.displayImage(sj.getString("icon")+"?imageView2/1/w/400/h/400/",
		   new ImageViewAware(holder.imageView), options, null,null);

		}
		// Both lists get the same URLs: images feeds the grid adapter, and imageZom is final so
		// the click listener can capture it. They are built fresh on each bind, so a recycled row
		// never shows the previous row's images.
		ArrayList<String> images=new ArrayList<String>();
		 final ArrayList<String> imageZom=new ArrayList<String>();
		 String s =sj.getString("images");  //获得imgurl字符串
	    	// Text that is not a JSON array throws JSONException in the constructor, which is
	    	// caught, so both lists stay empty and the grid shows no images for that row.
	    	try {
				JSONArray jsonArr = new JSONArray(s);
				String [] imgurl = new String [jsonArr.length()];
				for (int i = 0; i < jsonArr.length(); i++) {
					imgurl [i] = jsonArr.getString(i);
					System.out.println(">>>>>"+imgurl [i]);
					images.add(imgurl [i]);//存在集合中
					imageZom.add(imgurl [i]);
					}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	System.out.println(">>>>>>>>>>>>"+sj.getString("images"));
	    
	     // A new grid adapter is set on every bind rather than updated, which keeps each row's
	     // grid tied to its own list.
	     holder. mMyGridViews.setAdapter(new MyShareOrderGridViewAdapter(holder. mMyGridViews,
                 images));
	    GridViewUtils.updateGridViewLayoutParams(holder. mMyGridViews, 5);  //动态设置GridView布局
	    // The inner position is the index of the tapped cell within this row's images, not the
	    // list row; tapping the third image sends index 2 with the full imageZom list.
	    holder. mMyGridViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(context,ZoomInActivity.class);
				intent.putStringArrayListExtra("list", imageZom);
				intent.putExtra("index",position);
				context.startActivity(intent);
			}
		});
		return convertView;

	}

	/**
	 * Uses the screen width for both width and height, making the image a square as wide as the
	 * screen.
	 */
	public void Setpicture(ScaleImageView imageView) {
		int sw = DensityUtil.getScreenWidth(context);
		DensityUtil.getScreenHeight(context);
		imageView.setImageWidth(sw);
		imageView.setImageHeight(sw);

	}
	/**
	 * Caches the child views of one share-order row, including the nested image grid.
	 */
	public class ViewHolder {
		
		RoundImageView imageView;
		TextView name;
		TextView time;
		TextView qishu;
		TextView conent;
		MyGridView mMyGridViews;


	}
	
	
}
