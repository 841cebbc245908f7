/*
 * Adapts a list of won-item records (ResultItem) into rows showing a thumbnail, a name prefixed by
 * a label chosen from bid_id, the price, the status and the time, and opens a detail screen when a
 * row is tapped. Rows whose status is one of three listed values also show tracking text and two
 * buttons: one opens setcard11 with the record's track_url, and the other sends a confirm_bill
 * request for the record's id. That request goes through HttpRequestHelper to the shared Callback,
 * which on success refreshes the PullToRefreshScrollView passed to the constructor and on failure
 * shows the tapped button again. The fields holder and tapped are shared across all rows, and uid
 * and token are read once when the adapter is created.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.Options;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.setcard11;
import com.rentaza.zouyun8.shangpinxiangqing;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class Obtain_list_adapter extends BaseAdapter {
	PullToRefreshScrollView listView1;
	/**
	 * Read once from UserInfoHelper when the adapter is built, so a later login change is not seen
	 * by requests this adapter sends.
	 */
	String uid=UserInfoHelper.getMUserInfo().getUid();
	String token=UserInfoHelper.getMUserInfo().getToken();
	/**
	 * Reassigned on every getView call, so after binding it refers to the holder of the most
	 * recently bound row.
	 */
	ViewHolder holder=null;
	/**
	 * The confirm button of the row last tapped, shown again when its confirm request fails.
	 */
	View tapped;
	Context context;
	List<ResultItem> list;
	protected ImageLoader mImageLoader;
	DisplayImageOptions options; // 显示图像设置
	protected ImageLoader imageLoader = ImageLoader.getInstance();
   public Obtain_list_adapter(Context context,
			List<ResultItem> list, PullToRefreshScrollView listView1) {
		super();
		this.context = context;
		this.list = list;
		this.mImageLoader = imageLoader;
		this.listView1 = listView1;
		options = Options.getListOptions();
		
	}

	@Override
	public int getCount() {
		// Every row reads list directly by position, so the row count is simply the list size.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0 for every position, so code that uses the adapter cannot get
		// row data through these two methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row view is inflated and its child views are looked up only once, then cached in a
		// ViewHolder stored as the view's tag; recycled views reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			
			// Inflated without a parent, so the layout_ attributes on the item layout's root are
			// not applied against the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_obtain_list, null);
			holder.li1=(LinearLayout) convertView.findViewById(R.id.li1);
			holder.obtain_image_item = (ImageView) convertView
					.findViewById(R.id.obtain_image_item);
			holder.obtain_name_item = (TextView) convertView
					.findViewById(R.id.obtain_name_item);
			holder.wuliuname=(TextView) convertView.findViewById(R.id.wuliuname);
			holder.wuliuid=(TextView) convertView.findViewById(R.id.wuliuid);
			holder.querinsh=(Button) convertView.findViewById(R.id.querinsh);
			holder.chakanwuliu=(Button) convertView.findViewById(R.id.chakanwuliu);
			holder.obtain_zungtai_item = (TextView) convertView
					.findViewById(R.id.obtain_zungtai_item);
			holder.obtain_xingyun_item = (TextView) convertView
					.findViewById(R.id.obtain_xingyun_item);
			holder.obtain_shijian_item = (TextView) convertView
					.findViewById(R.id.obtain_shijian_item);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The thumbnail loads asynchronously through ImageViewAware, so when a view is recycled
		// its image view is pointed at the new row's URL.
		mImageLoader.displayImage(list.get(position).getString("thumb"),
				new ImageViewAware(holder.obtain_image_item), options, null,
				null);  
		String type ;
		// A bid_id of "0" selects the first label; any other value selects the second. The row
		// click below uses the same test to pick which id and type it sends.
		if(list.get(position).getString("bid_id").equals("0")){
			type = "合购";
		} else {
			type = "拼购";
		}
		holder.obtain_name_item.setText("(" + type + ")" +list.get(position).getString("name"));
		
		// Visibility is set in both branches because row views are recycled; a view last used for
		// a shipped row would otherwise keep its tracking text and buttons on an unshipped row.
		if(list.get(position).getString("status").equals("已发货")||list.get(position).getString("status").equals("已晒单")||list.get(position).getString("status").equals("已完成")){  //如果已经发货，显示此文字，否则不显示
				 holder.wuliuid.setVisibility(View.VISIBLE);
				 holder.wuliuname.setVisibility(View.VISIBLE);
				 holder.querinsh.setVisibility(View.VISIBLE);
				 holder.chakanwuliu.setVisibility(View.VISIBLE);
				 holder.wuliuid.setText("物流单号:"+list.get(position).getString("track_num"));
				 holder.wuliuname.setText("物流公司:"+list.get(position).getString("track_name"));
				 // The listener is attached again on each bind and captures this row's position,
				 // so the tracking page opened always belongs to the row currently shown.
				 holder.chakanwuliu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(context,setcard11.class);
						intent.putExtra("url", list.get(position).getString("track_url"));
						context.startActivity(intent);
					}
				});
				 // For the two later statuses, the tracking button stays visible but the confirm
				 // button is hidden again even though its listener is still attached.
				 if(list.get(position).getString("status").equals("已晒单")||list.get(position).getString("status").equals("已完成")){  //已晒单或已完成时不显示确认收货
					 holder.querinsh.setVisibility(View.GONE);
				 }
				
				 holder.querinsh.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The tapped button is hidden before the request is sent so the same
							// tap cannot send it twice. A failed response makes it visible again.
							tapped = v;
							v.setVisibility(View.GONE);
							confirm_bill(uid, token, list.get(position).getString("id"));
							
						}
					});
			}else{
				holder.wuliuid.setVisibility(View.GONE);
				 holder.wuliuname.setVisibility(View.GONE);
				 holder.querinsh.setVisibility(View.GONE);
				 holder.chakanwuliu.setVisibility(View.GONE);
			}
		// Example: bid_id "0" with lucky_id "37" opens the detail screen with id "37" and type
		// "1", while bid_id "12" opens it with id "12" and type "2".
		holder.li1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,shangpinxiangqing.class);
				if(list.get(position).getString("bid_id").equals("0")){
					intent.putExtra("id",list.get(position).getString("lucky_id"));
					intent.putExtra("type", "1");
				} else {
					intent.putExtra("id",list.get(position).getString("bid_id"));
					intent.putExtra("type", "2");
				}
				context.startActivity(intent);
			}
		});
		holder.obtain_xingyun_item.setText("价格："+list.get(position).getString("money"));
		holder.obtain_zungtai_item.setText("状态："+list.get(position).getString("status"));
		holder.obtain_shijian_item.setText("获得时间："+list.get(position).getString("create_time"));
		return convertView;
	}
	 /**
	  * Handles every confirm_bill response; onComplete does nothing.
	  */
	 private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

			@Override
			public void onComplete(RequestResopnse<ResultItem> response) {
				
			}

			@Override
			public void onScuess(RequestResopnse<ResultItem> response) {
				ResultItem item = response.getResults();

				// Only what 1 is handled, the same number confirm_bill passes to
				// HttpRequestHelper.getDatas; any other value is ignored.
				switch (response.getWhat()) {
				case 1: if (item!=null) {
					// An errcode of "0" means success; any other value takes the failure branch.
					if (item.getString("errcode").equals("0")) {
						Toast.makeText(context, "确认收货成功", 2000).show();
							// The mode is switched to the start end, a refresh is started, and the
							// mode is then set back to BOTH so pulling from either end still works
							// afterwards.
							listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						listView1.setRefreshing(false);// 刷新回原来的状态
						listView1.setMode(PullToRefreshBase.Mode.BOTH);// 执行一次时，把Mode设置为BOTH。确保另一端还有该功能。
							} else {
								tapped.setVisibility(View.VISIBLE);
								Toast.makeText(context, "确认收货失败", Toast.LENGTH_LONG ).show();
						          	}                           
								}
						break;

				default:
					break;
				}
			}

			@Override
			public void onError(RequestResopnse<ResultItem> response) {
				// Requests that end here leave the confirm button hidden; an auth error also
				// clears the stored login info.
				if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
					UserInfoHelper.clearRegistUserInfo();
				}
	}};
	
	private void confirm_bill(String uid, String token, String id) {
		
		// Request code 1 routes the response to case 1 in Callback.
		HttpRequestHelper.getDatas(1, HttpRequestParamHelper.confirm_bill(uid, token, id), Callback);
		
	}
	   final int mylucky = 1;
	   /**
	    * Holds the child views of one inflated row so getView does not have to look them up again
	    * on every bind.
	    */
	   public	class ViewHolder{
			
		  public LinearLayout li1;
		   public Button querinsh;
		   public Button chakanwuliu;
		  public TextView wuliuname;
		  public TextView wuliuid;
	       public ImageView obtain_image_item;// 获得图像
	       public TextView obtain_name_item;// 获得名称
	       public TextView obtain_zungtai_item;// 获得状态
	       public TextView obtain_xingyun_item;// 价格
	       public TextView obtain_shijian_item;// 获得时间

	   }
}
