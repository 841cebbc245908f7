/*
 * Shows a banner carousel above a grid of items that can be listed in six sort orders, loading the
 * grid one page at a time. onCreateView wires the click handlers that open other activities,
 * requests the banner and page 1 of order 0, and sets up pull-to-refresh in both directions. Every
 * request goes through HttpRequestHelper.getDatas with a request code, and the single Callback
 * uses response.getWhat() to send each answer to the banner or to one order's list. Field type
 * holds the current order and decides which page counter and static list the refresh handlers and
 * the tanchu dialog use. Each page is appended to its order's list, and a new pingouAdapter over
 * the whole list replaces the grid's adapter.
 */
package com.rentaza.zouyun8;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.bo.uit.MyGridView;
import com.rentaza.zouyun8.adapter.pingouAdapter;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.NetworkProber;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.stevenhu.android.phone.ui.MyBanner;

import java.util.ArrayList;
import java.util.List;

public class pingou_Activity extends BaseFragment {
	private CycleViewPager cycleViewPager;
	private MyBanner banner;
	public EditText sousuo;
	RelativeLayout haoyou, mieri, paixu, jindong, yiyuan;
	ImageView haoyou1;
	public ImageButton fenli;
	public ImageButton xiaoxi;// 消息
	PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Values 0 to 5 match, by index, the six entries in tanchu's dialog and the cases in both
	 * refresh handlers; any other value would make both handlers send nothing.
	 */
	int type;// 当前排序方式
	pingouAdapter adapter;
	TextView texttype;
	MyGridView gridView;
	/**
	 * uid and token are read once, when the instance is built; the yiyuan click reads them again,
	 * so it sees a login that happened after that.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	/**
	 * One page counter per order, each starting at 1. Pull-up increments the current order's
	 * counter before requesting, so two pull-ups on order 0 take page0 from 1 to 3; pull-down and
	 * choosing the order set it back to 1.
	 */
	int page0 = 1, page1 = 1, page2 = 1, page3 = 1, page4 = 1, page5 = 1;
	/**
	 * Request codes passed to getDatas and returned by response.getWhat(). The seven values are
	 * distinct, so each answer reaches exactly one case of Callback: adlist00 is the banner, and
	 * adlist0 to adlist5 belong to orders 0 to 5.
	 */
	public static final int adlist0 = 17, adlist00 = 272, adlist1 = 273,
			adlist2 = 274, adlist3 = 275, adlist4 = 276, adlist5 = 277;
	
	/**
	 * These lists are static, so their contents outlive this fragment instance. Pages are appended
	 * to them; a pull-down or choosing the order clears the order's list, a new view clears
	 * adlist_list0, and any banner response clears adlist_list00.
	 */
	private static List<ResultItem> adlist_list00 = new ArrayList<ResultItem>();
	private static List<ResultItem> adlist_list0 = new ArrayList<ResultItem>();
	private static List<ResultItem> adlist_list1 = new ArrayList<ResultItem>();
	private static List<ResultItem> adlist_list2 = new ArrayList<ResultItem>();
	private static List<ResultItem> adlist_list3 = new ArrayList<ResultItem>();
	private static List<ResultItem> adlist_list4 = new ArrayList<ResultItem>();
	private static List<ResultItem> adlist_list5 = new ArrayList<ResultItem>();
	/**
	 * url and links are parallel arrays. Index i of both comes from the same banner entry ("url" and
	 * "href").
	 */
	String[] url;
	String[] links;

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 获得Fragment中的cycleViewPager
		// The layout's fragment tag adds the banner to the activity's fragment manager. The one an
		// earlier view of this page left there (the ViewPager re-creates the view) is removed
		// first, or the tag finds it again as a duplicate id.
		android.app.Fragment old = getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_contents1);
		if (old != null) {
			getActivity().getFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
			getActivity().getFragmentManager().executePendingTransactions();
		}
		View view = inflater.inflate(R.layout.pingou, container, false);
		xiaoxi = (ImageButton) view.findViewById(R.id.xiaoxi);
		fenli = (ImageButton) view.findViewById(R.id.fenli);
		sousuo = (EditText) view.findViewById(R.id.sousuo);
	
		texttype = (TextView) view.findViewById(R.id.type);
		pullToRefreshScrollView= (PullToRefreshScrollView) view.findViewById(R.id.PullToRefreshScrollViews1);
		// Looked up after inflate, because inflating the layout is what adds the banner fragment
		// under this id; getbanner hands this reference to MyBanner.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_contents1);
		gridView = (MyGridView) view.findViewById(R.id.expandableListView);
		haoyou1 = (ImageView) view.findViewById(R.id.haoyou1);
		haoyou = (RelativeLayout) view.findViewById(R.id.haoyou);
		mieri = (RelativeLayout) view.findViewById(R.id.mieri);
		yiyuan = (RelativeLayout) view.findViewById(R.id.yiyuan);
		jindong = (RelativeLayout) view.findViewById(R.id.jindong);
		sousuo.setOnClickListener(new View.OnClickListener() {// 搜索
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								pingoumysousuo_activity.class);
						startActivity(intent);
					}

				});
		xiaoxi.setOnClickListener(new View.OnClickListener() {// 消息
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								setcard4.class);
						startActivity(intent);
					}
				});
		fenli.setOnClickListener(new View.OnClickListener() {// 分类
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								pingouClassify_activity.class);
						startActivity(intent);
					}
				});

		jindong.setOnClickListener(new View.OnClickListener() {// 帮助
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								Bangzhu.class);
						startActivity(intent);
					}
				});

		yiyuan.setOnClickListener(new View.OnClickListener() {// 未登录时先去登录
			@Override
			public void onClick(View view) {
				uid = UserInfoHelper.getMUserInfo().getUid();
				token = UserInfoHelper.getMUserInfo().getToken();
				// TextUtils.isEmpty is true for both null and "", so either one sends the user to
				// Login_Activity; only uid is checked, not token.
				if (TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(getActivity(),
							Login_Activity.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent(getActivity(), setcard2.class);
					startActivity(intent);

				}
			}
		});

		mieri.setOnClickListener(new View.OnClickListener() {// 每日精选

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(),
								meirijinxuan.class);
						startActivity(intent);
					}
				});
		paixu = (RelativeLayout) view.findViewById(R.id.paixu);
		paixu.setOnClickListener(new View.OnClickListener() {// 排序
					@Override
					public void onClick(View view) {
						tanchu();
					}
				});
		haoyou.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// haoyou and haoyou1 run the same steps; the host activity is finished
						// after the start call, so Back does not return to it.
						intent(getActivity(), MainActivity1.class);
						getActivity().finish();
					}
				});
		haoyou1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						intent(getActivity(), MainActivity1.class);
						getActivity().finish();
					}
				});
		// On view creation the banner and page 1 of the default sort are both requested. A view
		// made again (the ViewPager re-creates it) starts over on that sort's first page.
		adlist("4020930396");
		type = 0;
		adlist_list0.clear();
		page0 = 1;
		bid_list0("", "", 1, 1);// 请求网络数据
		texttype.setText("智能排序");// 排序
	
		// BOTH turns on pull-down and pull-up. The handlers only send a request; the spinner is
		// stopped by onRefreshComplete in Callback, on success or error.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down clears the current order's list and sets its counter to 1 before the
				// request, so the answer refills that list from the first page instead of being
				// appended to the old rows.
				switch (type) {
				case 0:
					System.out.println("type0"+type);
					adlist_list0.clear();
					page0=1;
					bid_list0("", "", 1, page0);// 请求网络数据
					break;
				case 1:
					System.out.println("type1"+type);
					adlist_list1.clear();
					page1=1;
					bid_list1("1",page1);// 人气排序
					break;
				case 2:
					System.out.println("type2"+type);
					adlist_list2.clear();
					page2=1;
					bid_list2("2",page2);// 高价排序
					break;
				case 3:
					System.out.println("type3"+type);
					adlist_list3.clear();
					page3=1;
					bid_list3("3",page3);// 低价排序
					break;
				case 4:
					System.out.println("type4"+type);
					adlist_list4.clear();
					page4=1;
					bid_list4("4",page4);// 即将开启
					break;
				case 5:
					System.out.println("type5"+type);
					adlist_list5.clear();
					page5=1;
					bid_list5("5",page5);// 即将结束
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				switch (type) {
				case 0:
					// The counter is raised before the request and is not lowered when the answer
					// is empty or fails, so the next pull-up asks for the page after it; for
					// example, page0 goes 2, 3, 4 over three pull-ups.
					page0++;
					bid_list0("", "", 1, page0);// 请求网络数据
					break;
				case 1:
					page1++;
					bid_list1("1",page1);// 人气排序
					break;
				case 2:
					page2++;
					bid_list2("2",page2);// 高价排序
					break;
				case 3:
					page3++;
					bid_list3("3",page3);// 低价排序
					break;
				case 4:
					page4++;
					bid_list4("4",page4);// 即将开启
					break;
				case 5:
					page5++;
					bid_list5("5",page5);// 即将结束
					break;
				}
			}
		});
		return view;
	}

	@SuppressLint("NewApi")
	private void getbanner() {
		// Uses url and links, so it only runs after the banner response has filled them.
		banner = new MyBanner(getActivity(), url, cycleViewPager, links);
		banner.configImageLoader();
		banner.initialize();
	}
	
	private void adlist(String id) {
		// The answer comes back to Callback under request code adlist00, where it fills url and
		// links and builds the banner.
		HttpRequestHelper.getDatas(adlist00,
				HttpRequestParamHelper.adlist(id),
				Callback);
	}

	/**
	 * 
	 * 智能排序
	 * **/

	private void bid_list0(String category, String name, int top, int page) {
		// Order 0 is the only one built with HttpRequestParamHelper.bid_list and its category,
		// name and top arguments; orders 1 to 5 use bid_top.
		HttpRequestHelper.getDatas(adlist0,
				HttpRequestParamHelper.bid_list(category, name, top, page),
				Callback);
	}
	/**
	 * 
	 * 人气
	 * **/
	private void bid_list1(String top,int page) {
		// bid_list1 to bid_list5 differ only in request code. Callers pass top as the order's own
		// number as a string, so type 3 sends "3" under adlist3.
		HttpRequestHelper.getDatas(adlist1,
				HttpRequestParamHelper.bid_top(top, page),
				Callback);
	}

	//高价
		private void bid_list2(String top,int page) {
			HttpRequestHelper.getDatas(adlist2,
					HttpRequestParamHelper.bid_top(top, page),
					Callback);
		}
	//低价
		private void bid_list3(String top,int page) {
			HttpRequestHelper.getDatas(adlist3,
					HttpRequestParamHelper.bid_top(top, page),
					Callback);
		}
		//即将开启
		private void bid_list4(String top,int page) {
			HttpRequestHelper.getDatas(adlist4,
					HttpRequestParamHelper.bid_top(top, page),
					Callback);
		}
	//即将结束
		private void bid_list5(String top,int page) {
			HttpRequestHelper.getDatas(adlist5,
					HttpRequestParamHelper.bid_top(top, page),
					Callback);
		}
		
		/**
		 * One instance serves every request sent from this fragment. Each success case and onError
		 * end with onRefreshComplete and dissmiss, so a pull's spinner stops whatever the outcome;
		 * onComplete adds nothing.
		 */
		private RequestCallBack<ResultItem> Callback = new 
				RequestCallBack<ResultItem>() {

					@Override
					public void onScuess(RequestResopnse<ResultItem> response) {
						ResultItem item = response.getResults();
						// An answer that comes after the fragment left its activity has no screen to fill.
						if (getActivity() == null) {
							return;
						}
						switch (response.getWhat()) {
						// The banner list is rebuilt on each response. For 3 entries, url and links
						// are both length 3.
						case adlist00:
							adlist_list00.clear();
							if (item != null) {
								// getbanner runs whenever item is non-null. When errcode is "0",
								// url and links come from this answer; otherwise they keep the
								// values set by an earlier answer.
								if (item.getString("errcode").equals("0")) {
									System.out.println("*****/"+item.getItems("data").toString());
									adlist_list00.addAll(item.getItems("data"));
									url = new String[adlist_list00.size()];
									links = new String[adlist_list00.size()];
									for (int i = 0; i < url.length; i++) {
										url[i]= adlist_list00.get(i).getString("url");
										links[i]= adlist_list00.get(i).getString("href");
									}
								}
								getbanner();
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						case adlist0:
							// An errcode other than "0", or a null item, changes neither the list
							// nor the grid; only the spinner is stopped.
							if (item != null) {
								if (item.getString("errcode").equals("0")) {
									// An empty page means the last page was already loaded: a
									// toast is shown and the grid keeps its adapter.
									if(item.getItems("data").size()==0){
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
									}else {
										System.out.println("*****/"+item.getItems("data").toString());
										// The list holds every page loaded so far, and the new
										// adapter covers all of it; two pages of 10 rows give a
										// grid of 20.
										adlist_list0.addAll(item.getItems("data"));
										adapter = new pingouAdapter(getActivity(), adlist_list0);
										gridView.setAdapter(adapter);
									}
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						// Cases adlist1 to adlist5 repeat the adlist0 steps, each on its own list.
						// An answer is added to its own order's list even after type has changed,
						// and it still sets the grid's adapter, so the grid shows the order whose
						// answer arrived last.
						case adlist1:
							if (item != null) {
								if (item.getString("errcode").equals("0")) {
									if(item.getItems("data").size()==0){
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
									}else {
										System.out.println("*****/"+item.getItems("data").toString());
										adlist_list1.addAll(item.getItems("data"));
										adapter = new pingouAdapter(getActivity(), adlist_list1);
										gridView.setAdapter(adapter);
									}
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						// Order 2's pages, requested by bid_list2 with top "2".
						case adlist2:
							if (item != null) {
								if (item.getString("errcode").equals("0")) {
									if(item.getItems("data").size()==0){
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
									}else {
										System.out.println("*****/"+item.getItems("data").toString());
										adlist_list2.addAll(item.getItems("data"));
										adapter = new pingouAdapter(getActivity(), adlist_list2);
										gridView.setAdapter(adapter);
									}
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						// Order 3's pages, requested by bid_list3 with top "3".
						case adlist3:
							if (item != null) {
								if (item.getString("errcode").equals("0")) {
									if(item.getItems("data").size()==0){
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
									}else {
										System.out.println("*****/"+item.getItems("data").toString());
										adlist_list3.addAll(item.getItems("data"));
										adapter = new pingouAdapter(getActivity(), adlist_list3);
										gridView.setAdapter(adapter);
									}
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						// Order 4's pages, requested by bid_list4 with top "4".
						case adlist4:
							if (item != null) {
								if (item.getString("errcode").equals("0")) {
									if(item.getItems("data").size()==0){
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
									}else {
										System.out.println("*****/"+item.getItems("data").toString());
										adlist_list4.addAll(item.getItems("data"));
										adapter = new pingouAdapter(getActivity(), adlist_list4);
										gridView.setAdapter(adapter);
									}
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						// Order 5's pages, requested by bid_list5 with top "5".
						case adlist5:
							if (item != null) {
								if (item.getString("errcode").equals("0")) {
									if(item.getItems("data").size()==0){
										Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_LONG).show();
									}else {
										System.out.println("*****/"+item.getItems("data").toString());
										adlist_list5.addAll(item.getItems("data"));
										adapter = new pingouAdapter(getActivity(), adlist_list5);
										gridView.setAdapter(adapter);
									}
								}
							}
							pullToRefreshScrollView.onRefreshComplete();
							dissmiss();
							break;
						}
					}

					@Override
					public void onError(RequestResopnse<ResultItem> response) {
						// The error code is compared with the enum constant's name as a string.
						// Only an auth error clears the stored user info; every error leaves the
						// lists and page counters as they were.
						if (CommonError.AUTH_ERROR.name().equals(
								response.getErrorCode())) {
							UserInfoHelper.clearRegistUserInfo();
						}
						pullToRefreshScrollView.onRefreshComplete();
						dissmiss();
					}

					@Override
					public void onComplete(RequestResopnse<ResultItem> response) {

					}
				};

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first; nothing here reads a value back from the
		// check.
		NetworkProber.isNetworkAvailable(getActivity());

	}

	/**
	 * Builds a list dialog of the six sort orders, whose positions 0 to 5 line up with the values
	 * of type.
	 */
	private void tanchu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 设置图标，这里直接调用安卓应用图标
		builder.setIcon(R.drawable.ic_launcher);
		// 设置标题
		builder.setTitle("排序方式");
		// 设置列表项
		final String[] sortOrders = { "智能排序", "人气排序", "高价排序", "低价排序", "即将开启", "即将结束" };
		builder.setItems(sortOrders, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each case label must match its sortOrders entry exactly. Choosing an order sets
				// type, updates the label, clears that order's list and requests its page 1.
				switch (sortOrders[which]) {
				case "智能排序":
					type = 0;
					texttype.setText("智能排序");
					adlist_list0.clear();
					page0 = 1;
					bid_list0("", "", 1, 1);
					break;
				case "人气排序":
					texttype.setText("人气排序");
					type = 1;
					adlist_list1.clear();
					page1 = 1;
					bid_list1("1",1);
					break;
				case "高价排序":
					texttype.setText("高价排序");
					type = 2;
					adlist_list2.clear();
					page2 = 1;
					bid_list2("2",1);
					break;
				case "低价排序":
					texttype.setText("低价排序");
					type = 3;
					adlist_list3.clear();
					page3 = 1;
					bid_list3("3",1);
					break;
				case "即将开启":
					texttype.setText("即将开启");
					type = 4;
					adlist_list4.clear();
					page4 = 1;
					bid_list4("4",1);
					break;
				case "即将结束":
					texttype.setText("即将结束");
					type = 5;
					adlist_list5.clear();
					page5 = 1;
					bid_list5("5",1);
					break;
				}

			}
		});
		// show returns at once; the choice is handled later, in the item listener.
		builder.show();
	}

	@Override
	protected void lazyLoad() {
		
	}

}
