/*
 * Binds ResultItem records to rows of item_announce_listview; each row either counts down to its
 * run_time or shows the winner fields. A zero lucky_userid selects the countdown layout and any
 * other value selects the winner layout. getView reuses rows through a Viewholdes tag and leaves
 * the last bound holder and view in the holdes and convertViews fields. When a countdown ends it
 * triggers a refresh on listView. lucky_view sends a request; a successful reply stores the
 * returned data in items and posts a message to handler, which runs getss on the handler's thread
 * to update the row whose id matches.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bo.uit.AsynListView;
import com.bo.uit.Options;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class Announce_list_adapter extends BaseAdapter {

	Context context;
	List<ResultItem> list;
	/**
	 * Overwritten on every getView call, so it always holds the position bound last, not a
	 * particular row.
	 */
	int positions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	DisplayImageOptions options;
	/**
	 * Request code: lucky_view passes it to getDatas, and the callback's switch matches it to
	 * choose how to handle the response.
	 */
	public final int lucky_Liss = 1;
	/**
	 * Set only when a new row is inflated, so it holds the most recently inflated row view; getss
	 * receives it as convertViews2.
	 */
	View convertViews;
	/**
	 * Replaced by the data item of each successful lucky_view response; the handler reads this
	 * field rather than msg.obj.
	 */
	ResultItem items = new ResultItem();
	/**
	 * Holder of the row bound most recently; getss writes into this holder, whichever row it
	 * belongs to.
	 */
	Viewholdes holdes;
	PullToRefreshScrollView listView;
	AsynListView lView;

	public Announce_list_adapter(Context ctx, List<ResultItem> list,
			PullToRefreshScrollView listView, AsynListView lView) {
		context = ctx;
		this.list = list;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		this.listView = listView;
		this.lView = lView;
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// The fresh holder is filled only when inflating; for a recycled row it is replaced by the
		// holder already stored in the view's tag.
		holdes = new Viewholdes();
		positions = position;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_announce_listview, null);

			convertViews = convertView;

			holdes.shangpengimage = (ImageView) convertView
					.findViewById(R.id.aannounce_listitem_imageview);
			holdes.m1 = (ImageView) convertView.findViewById(R.id.m1);
			holdes.yonghuimage = (ImageView) convertView
					.findViewById(R.id.aannounce_listitem_zhongjiang_imageview);
			holdes.shangpinmingchentext = (TextView) convertView
					.findViewById(R.id.aannounce_listitem_nametextview);
			holdes.shangpinjiazhitext = (TextView) convertView
					.findViewById(R.id.aannounce_listitem_jiazhixtview);
			holdes.t1 = (TextView) convertView.findViewById(R.id.t1);
			holdes.xingyuntext = (TextView) convertView
					.findViewById(R.id.aannounce_listitem_xingyunhaoma_textview);
			holdes.zhongjiazhitextc = (TextView) convertView
					.findViewById(R.id.aannounce_listitem_zhonhjianmc_textview);
			holdes.jeixiaoshijtext = (TextView) convertView
					.findViewById(R.id.aannounce_listitem_jiexioshijian_textview);
			holdes.benqitext = (TextView) convertView
					.findViewById(R.id.aannounce_listitem_benqi_textview);
			holdes.daojisview = (CountdownView) convertView
					.findViewById(R.id.aannounce_listitem_daojishitview);
			holdes.jishuan = (TextView) convertView.findViewById(R.id.jishuanzong);

			// Storing the holder in the tag lets later calls skip findViewById when the list
			// recycles this view.
			convertView.setTag(holdes);
		} else {
			holdes = (Viewholdes) convertView.getTag();
		}

		if (list.get(position).getIntValue("type") == 1) {
			holdes.shangpinmingchentext.setText(list.get(position).getString(
					"name"));
		} else {
			holdes.shangpinmingchentext.setText(list.get(position).getString(
					"name"));
		}

		mImageLoader.displayImage(
				list.get(position).getString("thumb"),
				new ImageViewAware(holdes.shangpengimage), options, null, null);
		
		
		// A zero lucky_userid means no winner is set yet, so the row shows the countdown and hides
		// the winner labels.
		if ((list.get(position).getIntValue("lucky_userid") == 0)) {
			System.out.println(">>>>>>>开始倒计时");
			holdes.yonghuimage.setVisibility(View.GONE);
			holdes.benqitext.setVisibility(View.GONE);
			holdes.xingyuntext.setVisibility(View.GONE);
			holdes.jeixiaoshijtext.setVisibility(View.GONE);
			holdes.zhongjiazhitextc.setVisibility(View.GONE);
			holdes.m1.setVisibility(View.VISIBLE);
			holdes.t1.setVisibility(View.VISIBLE);
			holdes.shangpinmingchentext.setVisibility(View.VISIBLE);
			holdes.shangpinjiazhitext.setVisibility(View.VISIBLE);
			holdes.daojisview.setVisibility(View.VISIBLE);

			// Current time in whole seconds since the epoch, cast to int so it can be subtracted
			// from run_time.
			int time = (int) (System.currentTimeMillis() / 1000);

			// Remaining milliseconds: for example, run_time equal to now plus 90 gives 90 * 1000 =
			// 90000. The product is computed in int, so gaps above 2147483 seconds overflow.
			int times = ((int)(Long.valueOf((list.get(position).getIntValue("run_time")))-time))*1000;

			
			System.out.println("要倒计时的时间》》》》》》"+times);
			
			// A run_time at or before now gives zero or less, so the countdown is hidden and
			// jishuan is shown in its place.
			if (times<=0) {
				
				holdes.daojisview.setVisibility(View.GONE);
				holdes.jishuan.setVisibility(View.VISIBLE);
			} else {
				// CountdownView.start takes the remaining time in milliseconds.
				holdes.daojisview.start(times);
				holdes.jishuan.setVisibility(View.GONE);
				holdes.shangpinjiazhitext.setText("商品价值："
						+ list.get(position).getIntValue("money"));
				
				holdes.daojisview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
		            @Override
		            public void onEnd(CountdownView cv) {

						// Switching to start-only mode before setRefreshing(false) makes the
						// programmatic refresh run as a pull from the top without scrolling; the
						// mode is then set back to both directions.
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						listView.setRefreshing(false);
						listView.setMode(PullToRefreshBase.Mode.BOTH);
						notifyDataSetChanged();

		            }
		        });
			}

		} else {
			// Winner layout: hides the countdown views and fills the labels from the row's lucky_*
			// fields.
			holdes.jishuan.setVisibility(View.GONE);
			holdes.benqitext.setVisibility(View.VISIBLE);
			holdes.xingyuntext.setVisibility(View.VISIBLE);
			holdes.jeixiaoshijtext.setVisibility(View.VISIBLE);
			holdes.zhongjiazhitextc.setVisibility(View.VISIBLE);
			holdes.shangpinmingchentext.setVisibility(View.VISIBLE);
			holdes.shangpinjiazhitext.setVisibility(View.GONE);
			holdes.daojisview.setVisibility(View.GONE);
			holdes.m1.setVisibility(View.GONE);
			holdes.t1.setVisibility(View.GONE);
			holdes.zhongjiazhitextc.setText("幸运星"
					+ list.get(position).getString("lucky_username"));
			holdes.xingyuntext.setText("幸运号"
					+ list.get(position).getString("lucky_code"));
			holdes.jeixiaoshijtext.setText("揭晓时间"
					+ list.get(position).getString("lucky_time"));
			holdes.benqitext.setText("购买量："
					+ list.get(position).getString("lucky_buynum"));

		}

		return convertView;
	}

	/**
	 * Caches the row's child views so getView and getss can set them without looking them up
	 * again.
	 */
	public class Viewholdes {
		public ImageView shangpengimage;
		public ImageView yonghuimage;
		public TextView shangpinmingchentext;
		public TextView shangpinjiazhitext;
		public TextView t1;
		public TextView xingyuntext;
		public TextView zhongjiazhitextc;
		public ImageView m1;
		public TextView jeixiaoshijtext;
		public TextView benqitext;
		public CountdownView daojisview;
		public TextView jishuan;
	}

	/**
	 * Starts the request for one record id; the reply arrives in Callback under the lucky_Liss
	 * code.
	 */
	private void lucky_view(String lucky_id) {
		HttpRequestHelper.getDatas(lucky_Liss,
				HttpRequestParamHelper.lucky_view(lucky_id), Callback);
	}

	/**
	 * 接口请求回调
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> s) {
			ResultItem ret = s.getResults();
			switch (s.getWhat()) {
			case lucky_Liss:
				// A null result or any errcode other than "0" ends handling without sending a
				// message.
				if (ret == null || !(ret.getString("errcode").equals("0"))) {
					break;
				}

				if (!(ret.getItem("data") == null)) {

					System.out.println(">>>>>>>>>>>");
					// what = 1 is the only value handleMessage acts on.
					Message msg = new Message();
					msg.what = 1;
					items = ret.getItem("data");
					msg.obj = items;
					handler.sendMessage(msg);

					System.out.println(">>>>>>positions" + positions);

				} else {
					System.out.println("???????????????????");
				}

				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> s) {
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> s) {
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the adapter, so
	 * handleMessage and getss run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				getss(items, holdes, convertViews);
				System.out.println(msg.obj);
			}

		}
	};

	/**
	 * Scans the list for the first entry whose id string equals the response's lucky_id, then
	 * either requests again or shows the winner fields.
	 */
	private void getss(ResultItem items, Viewholdes holdes, View convertViews2) {
		for (int i = 0; i < list.size(); i++) {
			System.out.println("list.get(position).getString(id)>>>"
					+ list.get(i).getString("id") + "lucky_id>>>>2222>>>"
					+ items.getIntValue("lucky_id"));
			if (list.get(i).getString("id").equals(items.getString("lucky_id"))) {

				// A lucky_userid still at zero repeats the request for the same id, so the loop of
				// lucky_view, Callback, handler and getss continues until a non-zero value
				// arrives.
				if ((items.getIntValue("lucky_userid") == 0)) {
					System.out.println(">>>>>1111>>>lucky_userid"
							+ items.getIntValue("lucky_userid"));
					lucky_view(list.get(i).getString("id"));
					
				} else {
					// These writes go to the holder passed in, which is the last bound row's
					// holder, not one looked up for entry i.
					holdes.daojisview.cancelLongPress();
					holdes.daojisview.setVisibility(View.GONE);
					System.out.println("list.get(position).getString(id)>>>"
							+ list.get(i).getString("id") + "lucky_id>>>>33333>>>"
							+ items.getIntValue("lucky_id"));

					if (holdes == null && convertViews2 == null) {
						System.out.println("孔");
					} else {
						System.out.println("进来了没有啊啊啊啊啊啊");

						holdes.benqitext.setVisibility(View.VISIBLE);
						holdes.xingyuntext.setVisibility(View.VISIBLE);
						holdes.jeixiaoshijtext.setVisibility(View.VISIBLE);
						holdes.zhongjiazhitextc.setVisibility(View.VISIBLE);
						holdes.shangpinmingchentext.setVisibility(View.VISIBLE);
						holdes.shangpinjiazhitext.setVisibility(View.GONE);
						holdes.daojisview.setVisibility(View.GONE);
						// The label texts come from the matching list entry, not from the response
						// item.
						holdes.zhongjiazhitextc.setText("获奖者"
								+ list.get(i).getString("lucky_username"));
						System.out.println(">>>>获奖者"
								+ holdes.zhongjiazhitextc.getText());
						holdes.xingyuntext.setText("幸运号码"
								+ list.get(i).getString("lucky_code"));
						holdes.jeixiaoshijtext.setText("获奖时间"
								+ list.get(i).getString("lucky_time"));
						holdes.benqitext.setText("本期参与次数："
								+ list.get(i).getString("lucky_buynum"));
						notifyDataSetChanged();
					}

					notifyDataSetChanged();
				}
				notifyDataSetChanged();
				// Only the first entry with a matching id is handled.
				break;
			}
		}
	}
}
