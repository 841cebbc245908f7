/*
 * A fragment that shows a grid of items loaded page by page from a remote list, in one of eight
 * orders picked through four tappable headers. Each header tap, pull-down or pull-up turns the
 * order state top2 into a call to one of eight request helpers. Each helper sends a request id and
 * a "top" string plus page number through HttpRequestHelper. The shared Callback uses that id to
 * append the returned items to the matching list and rebuild the grid adapter. onResume runs
 * lazyLoad, which reloads the first order once the view exists.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.MyGridView;
import com.rentaza.zouyun8.adapter.gongkai_list_adapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class gongkaixiangqing extends BaseFragment implements OnClickListener {

	
	    MyGridView gridView;
	   Intent intent;
	   boolean isPrepared;
	   PullToRefreshScrollView pullToRefreshScrollView;
	   /**
	    * Read once when the fragment object is built; lazyLoad reads both values again from
	    * UserInfoHelper on each load.
	    */
	   String uid = UserInfoHelper.getMUserInfo().getUid();
		String token = UserInfoHelper.getMUserInfo().getToken();
		String category, top, min_price, max_price, name;
		private RelativeLayout lzui1, lzui2, lzui3, lzui4;
       ImageButton titleimage;
		TextView zui1,zui2,zui3,zui4;
		/**
		 * Only set in onCreateView, and only when top holds text, which must parse as an integer
		 * or Integer.valueOf throws.
		 */
		int top1;
		
		
		
				// request ids, passed as "what" and dispatched in Callback
				private final int syg = 0;
				/**
				 * Each id appears in exactly one helper and one Callback case, which is how an
				 * answer finds its list.
				 */
				private final int syd = 1;
				private final int zxg = 2;
				private final int zxd = 3;
				private final int djg = 4;
				private final int djd = 5;
				private final int jgg = 6;
				private final int jgd = 7;

				
				


	 /**
	  * One list per order state, each holding every page fetched so far for that order: top2 1
	  * uses sydlist, 2 syglist, 3 zxdlist, 4 zxglist, 5 djdlist, 6 djglist, 7 jgdlist and 8
	  * jgglist.
	  */
	 List<ResultItem> syglist = new ArrayList<ResultItem>();
	List<ResultItem> sydlist = new ArrayList<ResultItem>();

	List<ResultItem> zxglist = new ArrayList<ResultItem>();

	List<ResultItem> zxdlist = new ArrayList<ResultItem>();

	List<ResultItem> djglist = new ArrayList<ResultItem>();

	List<ResultItem> djdlist = new ArrayList<ResultItem>();

	List<ResultItem> jgglist = new ArrayList<ResultItem>();

	List<ResultItem> jgdlist = new ArrayList<ResultItem>();
				// current sort state, selects the request on pull to refresh
				int top2 = 1;
				
				
				/**
				 * pageN is the last page requested for top2 == N; pull-down sets it to 1 and
				 * pull-up adds one.
				 */
				int page1 = 1, page2 = 1, page3 = 1, page4 = 1, page5 = 1,
						page6 = 1, page7 = 1, page8 = 1;
				/**
				 * A single flag shared by all four headers, flipped on every tap whichever header
				 * is tapped. So tapping lzui1 (isd true, top2 becomes 2) and then lzui2 (isd now
				 * false) gives top2 4, not 3.
				 */
				boolean isd = true;

				
	
				 @Override
				public void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
		}
  	    @Override
  	    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
  	        View view = inflater.inflate(R.layout.activity_fenlei1, container, false);
				gridView = (MyGridView) view
						.findViewById(R.id.expandableListViews);
				
				pullToRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.pullToRefreshScrollViews);
	           // Both pull directions are needed, since the listener below uses pull-down to
	           // restart and pull-up to fetch the next page.
	           pullToRefreshScrollView.setMode(Mode.BOTH);
	      
	      
	         lzui1 = (RelativeLayout) view.findViewById(R.id.lzui1);
				lzui2 = (RelativeLayout) view.findViewById(R.id.lzui2);
				lzui3 = (RelativeLayout) view.findViewById(R.id.lzui3);
				lzui4 = (RelativeLayout) view.findViewById(R.id.lzui4);
				titleimage = (ImageButton) view.findViewById(R.id.titleimage);
				zui1 = (TextView) view.findViewById(R.id.zui1);
				zui2 = (TextView) view.findViewById(R.id.zui2);
				zui3 = (TextView) view.findViewById(R.id.zui3);
				 zui4 = (TextView) view.findViewById(R.id.zui4);
				 lzui1.setOnClickListener(this);
				 lzui2.setOnClickListener(this);
				 lzui3.setOnClickListener(this);
				 lzui4.setOnClickListener(this);
				 if(!TextUtils.isEmpty(top)){
					 top1=Integer.valueOf(top);
				 }
			
				 titleimage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showbangzhu();
						}
					});
				
				
      	   // The listener only acts on top2, so its eight cases must stay in step with onClick and
      	   // with the ids the helpers send.
      	   pullToRefreshScrollView
  				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

  					@Override
  					public void onPullDownToRefresh(
  							PullToRefreshBase<ScrollView> refreshView) {
  						// Restart the current order: the page goes back to 1 and the list is
  						// emptied before the request, so the answer is not appended to stale
  						// items.
  						switch (top2) {
  						case 1:
  							page1 = 1;
  							sydlist.clear();
  							shenyudi("5", page1);
  							break;
  						case 2:
  							page2 = 1;
  							syglist.clear();
  							shenyugao("6", page2);
  							break;
  						case 3:
  							page3 = 1;
  							zxdlist.clear();
  							zuixindi("3", page3);
  							break;
  						case 4:
  							page4 = 1;
  							zxglist.clear();
  							zuixingao("4", page4);
  							break;
  						case 5:
  							page5 = 1;
  							djdlist.clear();
  							danjiadi("1", page5);
  							break;
  						case 6:
  							page6 = 1;
  							djglist.clear();
  							danjiagao("2", page6);
  							break;
  						case 7:
  							page7 = 1;
  							jgdlist.clear();
  							jiagedi("7", page7);
  							break;
  						case 8:
  							page8 = 1;
  							jgglist.clear();
  							jiagegao("8", page8);
  							break;
  						}
  					}

  					@Override
  					public void onPullUpToRefresh(
  							PullToRefreshBase<ScrollView> refreshView) {
  						// Fetch the next page without clearing, so Callback appends it after the
  						// items already shown. A failed request leaves the counter advanced, so
  						// the following pull asks for the page after it.
  						switch (top2) {
  						case 1:
  							page1++;
  							shenyudi("5", page1);
  							break;
  						case 2:
  							page2++;
  							shenyugao("6", page2);
  							break;
  						case 3:
  							page3++;
  							zuixindi("3", page3);
  							break;
  						case 4:
  							page4++;
  							zuixingao("4", page4);
  							break;
  						case 5:
  							page5++;
  							danjiadi("1", page5);
  							break;
  						case 6:
  							page6++;
  							danjiagao("2", page6);
  							break;
  						case 7:
  							page7++;
  							jiagedi("7", page7);
  							break;
  						case 8:
  							page8++;
  							jiagegao("8", page8);
  							break;
  						}
  					}
  				});

				// Set only after every view is found, because lazyLoad touches zui1 to zui4 and
				// the refresh view, and it returns early while this is false.
				isPrepared = true;
				zui1.setTextColor(Color.RED);
				zui2.setTextColor(Color.BLACK);
				zui3.setTextColor(Color.BLACK);
				 zui4.setTextColor(Color.BLACK);
				 
				 return view;
			
	 }


	
				
				/**
				 * Each helper pairs a fixed request id with the top string and page it is given.
				 * The answer reaches Callback with that id as its "what".
				 */
				private void shenyudi( String top, int page) {
					HttpRequestHelper.getDatas(syd,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void shenyugao(String top, int page) {
					HttpRequestHelper.getDatas(syg,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void zuixindi(String top, int page) {
					HttpRequestHelper.getDatas(zxd,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void zuixingao(String top, int page) {
					HttpRequestHelper.getDatas(zxg,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void danjiadi(String top, int page) {
					HttpRequestHelper.getDatas(djd,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void danjiagao(String top, int page) {
					HttpRequestHelper.getDatas(djg,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void jiagedi(String top, int page) {
					HttpRequestHelper.getDatas(jgd,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}

				private void jiagegao(String top, int page) {
					HttpRequestHelper.getDatas(jgg,
							HttpRequestParamHelper.pub_lucky(top,
									page), Callback);
				}


	
				/**
				 * The headers use the same top strings as the pull listener. top2 1 and 2 send "5"
				 * and "6", and 5 and 6 send "1" and "2", while for 3, 4, 7 and 8 the string is
				 * top2 itself.
				 */
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.lzui1:
						zui1.setTextColor(Color.RED);
						zui2.setTextColor(Color.BLACK);
						zui3.setTextColor(Color.BLACK);
						 zui4.setTextColor(Color.BLACK);
						// top2 is the sort state read by pull to refresh (its case there), and the
						// tapped sort starts again at page 1. For example, a tap while isd is true
						// sends "6" with page 1 and sets top2 to 2.
						if (isd) {
							top2 = 2;
							isd = false;
							syglist.clear();
							shenyugao("6", page2 = 1);
						} else {
							sydlist.clear();
							top2 = 1;
							isd = true;
							shenyudi("5", page1 = 1);
						}
						break;
					case R.id.lzui2:
						 zui2.setTextColor(Color.RED);
						zui1.setTextColor(Color.BLACK);
						zui3.setTextColor(Color.BLACK);
						zui4.setTextColor(Color.BLACK);
						if (isd) {
							zxdlist.clear();
							top2 = 3;
							isd = false;
							// top2 + "" turns 3 into the string "3", the same value the pull
							// listener sends for this state.
							zuixindi(top2 + "", page3 = 1);
						} else {
							zxglist.clear();
							top2 = 4;
							isd = true;
							zuixingao(top2 + "", page4 = 1);
						}
						break;
					case R.id.lzui3:
						zui3.setTextColor(Color.RED);
						zui1.setTextColor(Color.BLACK);
						zui2.setTextColor(Color.BLACK);
						 zui4.setTextColor(Color.BLACK);
						if (isd) {
							djdlist.clear();
							top2 = 5;
							isd = false;
							danjiadi("1", page5 = 1);
						} else {
							djglist.clear();
							top2 = 6;
							isd = true;
							danjiagao("2", page6 = 1);
						}
						break;
					case R.id.lzui4:
						zui4.setTextColor(Color.RED);
						zui1.setTextColor(Color.BLACK);
						zui2.setTextColor(Color.BLACK);
						zui3.setTextColor(Color.BLACK);
						if (isd) {
							jgdlist.clear();
							top2 = 7;
							isd = false;
							jiagedi(top2 + "", page7 = 1);
						} else {
							jgglist.clear();
							top2 = 8;
							isd = true;
							jiagegao(top2 + "", page8 = 1);
						}
						break;
					}

				}

				/**
				 * A new adapter is built over the whole list each time, so the grid shows every
				 * page gathered so far for the current order. It also ends the refresh indicator.
				 */
				private void shangping(List<ResultItem> goods_list) {
					gongkai_list_adapter adapter = new gongkai_list_adapter(
							getActivity(), goods_list);
					gridView.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
					pullToRefreshScrollView.onRefreshComplete();

				}

				/**
				 * Every answer, good or bad, ends the pull indicator and calls dissmiss, so a pull
				 * never stays spinning.
				 */
				private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

					@Override
					public void onScuess(RequestResopnse<ResultItem> response) {
						ResultItem item = response.getResults();
						// An answer that comes after the fragment left its activity has no screen to fill.
						if (getActivity() == null) {
							return;
						}
						switch (response.getWhat()) {
						case syg:

							// Items are added only when item is present, errcode is "0" and data
							// is not empty. For example, a pull-up past the last page returns an
							// empty data list: a toast is shown, and syglist and the grid stay as
							// they were.
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									syglist.addAll(item.getItems("data"));

									shangping(syglist);
								}
							}

							// Reached for both success and failure of the checks above, so the
							// indicator stops even when nothing is added.
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case syd:
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									sydlist.addAll(item.getItems("data"));

									shangping(sydlist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case zxg:
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									zxglist.addAll(item.getItems("data"));

									shangping(zxglist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case zxd:
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									zxdlist.addAll(item.getItems("data"));

									shangping(zxdlist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case djg:
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									djglist.addAll(item.getItems("data"));

									shangping(djglist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case djd:

							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									djdlist.addAll(item.getItems("data"));

									shangping(djdlist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case jgg:
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									jgglist.addAll(item.getItems("data"));

									shangping(jgglist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case jgd:
							if (item != null && item.getString("errcode").equals("0")) {
								if (item.getItems("data").size() == 0) {
									Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_LONG)
											.show();
								} else {
									jgdlist.addAll(item.getItems("data"));

									shangping(jgdlist);
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;

						}
					}

					// A failed request changes no list, no page counter and not top2. It stops the
					// refresh indicator and calls dissmiss, and the auth-error branch only stops
					// the indicator one more time.
					@Override
					public void onError(RequestResopnse<ResultItem> response) {
						if (CommonError.AUTH_ERROR
								.name().equals(response.getErrorCode())) {

							pullToRefreshScrollView.onRefreshComplete();

						}
						pullToRefreshScrollView.onRefreshComplete();
						dissmiss();

					}

					@Override
					public void onComplete(RequestResopnse<ResultItem> response) {

					}
				};
				/**
				 * Runs on each onResume and always loads the first order from page 1 into a
				 * cleared sydlist. isd keeps its value, so after a resume with isd false, tapping
				 * lzui1 again requests top2 1 rather than 2.
				 */
				@Override
				protected void lazyLoad() {
				
					if (!isPrepared || !isVisible) {
						return;
					}else{
					sydlist.clear();
					top2 = 1;
					// The assignment inside the call both resets page1 and passes 1, so a later
					// pull-up asks for page 2.
					shenyudi("5", page1 = 1);
					// The first tab is highlighted again, matching the order just requested.
					zui1.setTextColor(Color.RED);
					zui2.setTextColor(Color.BLACK);
					zui3.setTextColor(Color.BLACK);
					zui4.setTextColor(Color.BLACK);
					uid = UserInfoHelper.getMUserInfo().getUid();
					token = UserInfoHelper.getMUserInfo().getToken();
					}
				
				}
				
				/**
				 * Shows a fixed help dialog for the header image button; its positive button calls
				 * dissmiss.
				 */
				private void showbangzhu(){
					 new AlertDialog.Builder(getActivity())
			        .setTitle("一元专区说明:")
			        .setMessage("【一元专区】展示的是星光网会员发起并公开的合购订单;任何人都可以参与购买;\n该区参与者可能不是您熟悉的好友,中奖者也可能不是您的好友,请谨慎参与!若不想外人参与您的好友合购,请不要公开您的订单!")
			        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dissmiss();
					}
			        }).show();
				}

	

	/**
	 * Each return to the fragment reloads the first order, replacing whatever order was showing
	 * before.
	 */
	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	/**
	 * Until the next view exists lazyLoad does nothing, so the page comes back with one first-page
	 * load (from onResume) rather than two appended to each other.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Until the next view exists lazyLoad does nothing, so the page comes back with one
		// first-page load (from onResume) rather than two appended to each other.
		isPrepared = false;
	}
				

}
