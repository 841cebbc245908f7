/*
 * Lays out an item detail screen with five alternative panels, a list of participant rows and an
 * image banner. onCreate runs init, which finds the five panels, calls one setup method per panel
 * and fills the list with generated rows; getbanner then builds the banner. Each setup method
 * makes its own panel visible, hides the other four and binds that panel's views, so the order of
 * calls in init decides which panel shows, and here it is layout4.
 */
package com.rentaza.zouyun8;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.rentaza.zouyun8.adapter.XiangQingAdapter;
import com.stevenhu.android.phone.ui.MyBanner;

import java.util.ArrayList;
import java.util.List;

public class Details_Activity extends BaseActivity implements OnClickListener {

	private LinearLayout layout;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private ImageView img;
	private ImageView img_1;
	private TextView huojiangzhe;
	private TextView huojiangzhe1;
	private TextView dizhi;
	private TextView dizhi1;
	private TextView yonghu_id;
	private TextView yonghu_id1;
	private TextView layout_qihao;
	private TextView layout_qihao1;
	private TextView bqcyrc;
	private TextView bqcyrc1;
	private TextView jiexiaoshijian;
	private TextView jiexiaoshijian1;
	private LinearLayout layout3_0;
	private LinearLayout layout4_1;
	private TextView xinyun;
	private TextView xinyunhaoma;
	private TextView xinyunhaoma1;
	private TextView jishuan;
	private Button jishuan1;
	private TextView cyrc1;
	private Button gengduo1;

	private TextView qihao;
	private TextView daojishi;
	private Button jishua;
	private TextView details_name;
	private TextView details_qishu;
	private TextView details_qishu1;
	private TextView details_zongxu;
	private TextView details_zongxu1;

	private TextView details_shengyu;
	private TextView details_shengyu1;
	private TextView details_cy;
	private TextView details_tuwen;
	private TextView details_wangqi;
	private TextView details_shaidan;
	private Button details_haoyou;
	private Button details_liji;
	private Button details_jiaru;
	private ListView details_cy_list;
	private LinearLayout layout_yicanyu;
	private TextView cyrc;
	private TextView duobaohaoma;
	private Button gengduo;
	private ProgressBar progressBar1;
	private ProgressBar progressBar11;

	private XiangQingAdapter adapter;
	/**
	 * Row labels for details_cy_list, built in init.
	 */
	private List<String> strings;

	// 回滚广告页面
	@SuppressWarnings("unused")
	private CycleViewPager cycleViewPager;
	// 图片地址
	String[] url = null;
	private MyBanner banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_details);
		init();
		getbanner();

	}

	/**
	 * All five layout fields are found before the setup calls because each setup method hides the
	 * other four panels through them; getwangyou must run before setAdapter since it finds
	 * details_cy_list.
	 */
	private void init() {
		layout = (LinearLayout) findViewById(R.id.layout);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		// Each call leaves only its own panel visible, so the last one wins: getwangyou4 runs last
		// and layout4 is the one shown.
		getwangyou();
		getwangyou1();
		getwangyou3();
		getwangyou2();
		getwangyou4();
		strings = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			strings.add(i + "测试");
		}
		// Adding the list to itself doubles it: the ten labels for 0 to 9 become 20 rows, the same
		// ten twice in order.
		strings.addAll(strings);// 双倍增加显示条目
		adapter = new XiangQingAdapter(this, strings);
		details_cy_list.setAdapter(adapter);
	}

	private void getwangyou4() {

		// Finds layout4 again, then hides the other four panels; this panel's views are bound but
		// get no text or listeners here.
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout4.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		img_1 = (ImageView) findViewById(R.id.img_1);
		huojiangzhe1 = (TextView) findViewById(R.id.huojiangzhe1);
		dizhi1 = (TextView) findViewById(R.id.dizhi1);
		yonghu_id1 = (TextView) findViewById(R.id.yonghu_id1);
		layout_qihao1 = (TextView) findViewById(R.id.layout_qihao1);
		bqcyrc1 = (TextView) findViewById(R.id.bqcyrc1);
		jiexiaoshijian1 = (TextView) findViewById(R.id.jiexiaoshijian1);
		layout4_1 = (LinearLayout) findViewById(R.id.layout4_1);
		xinyunhaoma = (TextView) findViewById(R.id.xinyunhaoma);
		jishuan1 = (Button) findViewById(R.id.jishuan1);
		cyrc1 = (TextView) findViewById(R.id.cyrc1);
		xinyunhaoma1 = (TextView) findViewById(R.id.xinyunhaoma1);
		gengduo1 = (Button) findViewById(R.id.gengduo1);

	}

	/**
	 * Makes layout3 the only visible panel and binds its views.
	 */
	private void getwangyou3() {
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout3.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);

		img = (ImageView) findViewById(R.id.img);
		huojiangzhe = (TextView) findViewById(R.id.huojiangzhe);
		dizhi = (TextView) findViewById(R.id.dizhi);
		yonghu_id = (TextView) findViewById(R.id.yonghu_id);
		layout_qihao = (TextView) findViewById(R.id.layout_qihao);
		bqcyrc = (TextView) findViewById(R.id.bqcyrc);
		jiexiaoshijian = (TextView) findViewById(R.id.jiexiaoshijian);
		layout3_0 = (LinearLayout) findViewById(R.id.layout3_0);
		jishuan = (TextView) findViewById(R.id.jishuan);

	}

	/**
	 * Makes layout2 the only visible panel and binds its views, among them a second progress bar
	 * and the participation fields.
	 */
	private void getwangyou2() {
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);

		details_qishu1 = (TextView) findViewById(R.id.details_qishu1);
		progressBar11 = (ProgressBar) findViewById(R.id.progressBar11);
		details_zongxu1 = (TextView) findViewById(R.id.details_zongxu1);
		details_shengyu1 = (TextView) findViewById(R.id.details_shengyu1);
		layout_yicanyu = (LinearLayout) findViewById(R.id.layout_yicanyu);
		cyrc = (TextView) findViewById(R.id.cyrc);
		duobaohaoma = (TextView) findViewById(R.id.duobaohaoma);
		gengduo = (Button) findViewById(R.id.gengduo);

	}

	/**
	 * Makes layout1 the only visible panel and binds its three views.
	 */
	private void getwangyou1() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout1.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);

		qihao = (TextView) findViewById(R.id.qihao);
		daojishi = (TextView) findViewById(R.id.daojishi);
		jishua = (Button) findViewById(R.id.jishua);

	}

	/**
	 * Makes the main panel the only visible one and binds its views, including the list that init
	 * fills.
	 */
	private void getwangyou() {
		layout = (LinearLayout) findViewById(R.id.layout);
		layout.setVisibility(View.VISIBLE);
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		layout4.setVisibility(View.GONE);

		details_name = (TextView) findViewById(R.id.details_name);
		details_qishu = (TextView) findViewById(R.id.details_qishu);
		details_zongxu = (TextView) findViewById(R.id.details_zongxu);
		details_shengyu = (TextView) findViewById(R.id.details_shengyu);
		details_cy = (TextView) findViewById(R.id.details_cy);
		details_tuwen = (TextView) findViewById(R.id.details_tuwen);
		details_wangqi = (TextView) findViewById(R.id.details_wangqi);
		details_shaidan = (TextView) findViewById(R.id.details_shaidan);
		details_haoyou = (Button) findViewById(R.id.details_haoyou);
		details_liji = (Button) findViewById(R.id.details_liji);
		details_jiaru = (Button) findViewById(R.id.details_jiaru);
		details_cy_list = (ListView) findViewById(R.id.details_cy_list);
		// These three buttons are the only views given a click listener, and onClick handles all
		// of them.
		details_haoyou.setOnClickListener(this);
		details_liji.setOnClickListener(this);
		details_jiaru.setOnClickListener(this);
	}

	// 广告轮播
	@SuppressLint("NewApi")
	private void getbanner() {
		// Three remote image addresses feed the banner.
		url = new String[] {
				"http://www.duai.cn/Upload/20111227/20111227112308171.jpg",
				"http://www.jtdwyy.com/admin/uploadpic/201411/20141107160138477.jpg",
				"http://img.051jk.com/upload/editor/image/2015/04/02/1427955118553.jpg", };
		// The pager is a fragment in the layout, found through the fragment manager, so
		// setContentView must have run first.
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		// configImageLoader is called before initialize; the last constructor argument is passed
		// as null.
		banner = new MyBanner(this, url, cycleViewPager, null);
		banner.configImageLoader();
		banner.initialize();
	}

	@Override
	public void onClick(View v) {

	}
}
