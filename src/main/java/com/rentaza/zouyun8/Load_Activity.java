/*
 * Hosts the app's five-tab main screen, but builds the tabs only after a token-login request for
 * the stored user gets a reply. onCreate sends that request. The first reply records loginState,
 * then loads the animations, creates the tab intents, adds the tabs and wires the bottom buttons.
 * The fifth tab opens the account screen when logged in and the login screen otherwise. onClick
 * then swaps the highlighted icon and label colour, animates the old and new tab views, and
 * switches tabs by tag. The static mTabHost lets other classes switch tabs through
 * setCurrentTabByTag.
 */
package com.rentaza.zouyun8;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

public class Load_Activity extends TabActivity implements View.OnClickListener {
	/**
	 * Request tag that the callback compares with response.getWhat().
	 */
	private final int Token_Login=0;
	private DBManager mgr;
	/**
	 * Set to "1" after a successful token login and to "2" for errcode 10013. Any other reply
	 * leaves the previous value, which starts as null.
	 */
	String loginState;
	// 界面的布局
	public static TabHost mTabHost;
	public static String TAB_TAG_BABY = "baby";
	public static String TAB_TAG_TALK = "talk";
	public static String TAB_TAG_WIKI = "wiki";
	public static String TAB_TAG_MY= "my";
	public static String TAB_TAG_CARD= "card";
	
	Intent mcartIntent;
	Intent mShopingItent;
	Intent mConsultIntent;
	Intent mExchangeIntent;
	Intent mBackpackIntent;
	
	/**
	 * Starts on the first button's id, so tapping that button before any other does nothing in
	 * onClick.
	 */
	int mCurTabId = R.id.main_fl1;
	ImageView mBut1;
	ImageView mBut2;
	ImageView mBut3;
	ImageView mBut4;
	ImageView mBut5;
	
	// 动画
	private Animation left_in;
	private Animation left_out;
	private Animation right_in;
	private Animation right_out;
	/**
	 * COLOR1 is the idle label colour, and COLOR2 marks the selected tab.
	 */
	static final int COLOR1 = Color.parseColor("#838992");
	static final int COLOR2 = Color.parseColor("#b87721");	
	TextView mCateText1;
	TextView mCateText2;
	TextView mCateText3;
	TextView mCateText4;
	TextView mCateText5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, as the platform requires window features to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);	
		mgr = MSysApplication.getDb();
		System.out.println("uid"+UserInfoHelper.getMUserInfo().getUid());
		GETToken_Login(UserInfoHelper.getMUserInfo().getUid(),UserInfoHelper.getMUserInfo().getToken());
	}
	
	   /**
     * 准备动画
     */
    private void prepareAnim() {
        left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
        left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
        right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
        right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
    }

	private void prepareView() {
		mBut1 = (ImageView) findViewById(R.id.main_iv1);
		mBut2 = (ImageView) findViewById(R.id.main_iv2);
		mBut3 = (ImageView) findViewById(R.id.main_iv3);
		mBut4 = (ImageView) findViewById(R.id.main_iv4);
		mBut5 = (ImageView) findViewById(R.id.main_iv5);
		
		findViewById(R.id.main_fl1).setOnClickListener(this);
		findViewById(R.id.main_fl2).setOnClickListener(this);
		findViewById(R.id.main_fl3).setOnClickListener(this);
		findViewById(R.id.main_fl4).setOnClickListener(this);
		findViewById(R.id.main_fl5).setOnClickListener(this);
		
		mCateText1=(TextView) findViewById(R.id.main_tv1);
		mCateText2=(TextView) findViewById(R.id.main_tv2);
		mCateText3=(TextView) findViewById(R.id.main_tv3);
		mCateText4=(TextView) findViewById(R.id.main_tv4);
		mCateText5=(TextView) findViewById(R.id.main_tv5);
	
	}
	

    private void prepareIntent() {
        mConsultIntent= new Intent(this, Home_Activity.class);
        mShopingItent = new Intent(this, Announce_Activity.class);
        mBackpackIntent= new Intent(this, Discover_Activity.class);
        mcartIntent=new Intent(this, Cart_Activity.class);
        mExchangeIntent=new Intent(this, My_Activity.class);
        }

	/**
	 * 设置整个intent跳转
	 */
    private void setupIntent() {
        // mTabHost is static and first assigned here, so setCurrentTabByTag has no host to work on
        // until this has run.
        this.mTabHost = getTabHost();
        TabHost localTabHost = this.mTabHost;
        // onClick and setCurrentTabByTag select tabs by the tags added here.
        localTabHost.addTab(buildTabSpec(this.TAB_TAG_BABY, R.string.home, R.drawable.shouye2,this.mConsultIntent));
        localTabHost.addTab(buildTabSpec(this.TAB_TAG_TALK, R.string.announce, R.drawable.jiexiao1,this.mShopingItent));
        localTabHost.addTab(buildTabSpec(this.TAB_TAG_WIKI, R.string.discover, R.drawable.faxian1,this.mBackpackIntent));
        localTabHost.addTab(buildTabSpec(this.TAB_TAG_CARD, R.string.cart, R.drawable.gouwu1,this.mcartIntent));
        // loginState is read only here, and this runs once, so the first token-login reply fixes
        // the fifth tab's target. A null or "2" state opens the login screen.
        if("1".equals(loginState)){
        	mExchangeIntent=new Intent(this, My_Activity.class);
        }else {
        	mExchangeIntent=new Intent(this, Login_Activity.class);
		}
        localTabHost.addTab(buildTabSpec(this.TAB_TAG_MY, R.string.my, R.drawable.wode1,this.mExchangeIntent));
    }
	/**
	 * 显示maintab
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, Intent content) {
		// Each tab's content is the activity started from the given intent.
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}
	
	
	
	
	/**
	 * 点击监听器
	 */
	@Override
	public void onClick(View v) {
		// A tap on the button already selected is ignored, so no animation runs.
		if (mCurTabId!= v.getId()) {
			// 设置button图片
			mBut1.setImageResource(R.drawable.shouye2);
			mBut2.setImageResource(R.drawable.jiexiao1);
			mBut3.setImageResource(R.drawable.faxian1);
			mBut4.setImageResource(R.drawable.gouwu1);
			mBut5.setImageResource(R.drawable.wode1);
			//字体颜色
			mCateText1.setTextColor(COLOR1);
			mCateText2.setTextColor(COLOR1);
			mCateText3.setTextColor(COLOR1);
			mCateText4.setTextColor(COLOR1);
			mCateText5.setTextColor(COLOR1);
			
			
			
			int checkedId = v.getId();
			// The direction comes from comparing resource ids, so it follows their numeric order.
			// For example, moving from main_fl3 to main_fl1 counts as backward and plays the
			// right-side animations.
			boolean isForward = mCurTabId < checkedId;

			// 退出动画
			if (isForward) {
				// The exit animation goes on the view that is still current, before
				// setCurrentTabByTag replaces it.
				mTabHost.getCurrentView().startAnimation(left_out);
			} else {
				mTabHost.getCurrentView().startAnimation(right_out);
			}

			switch (checkedId) {
			case R.id.main_fl1:
				mTabHost.setCurrentTabByTag(TAB_TAG_BABY);
				mBut1.setImageResource(R.drawable.shouye1);
				mCateText1.setTextColor(COLOR2);
				break;
			case R.id.main_fl2:
				mTabHost.setCurrentTabByTag(TAB_TAG_TALK);
				mBut2.setImageResource(R.drawable.jiexiao2);
				mCateText2.setTextColor(COLOR2);
				break;
			case R.id.main_fl3:
				mTabHost.setCurrentTabByTag(TAB_TAG_WIKI);
				mBut3.setImageResource(R.drawable.faxian2);
				mCateText3.setTextColor(COLOR2);
				break;
			case R.id.main_fl4:
				mTabHost.setCurrentTabByTag(TAB_TAG_CARD);
				mBut4.setImageResource(R.drawable.gouwu2);
				mCateText4.setTextColor(COLOR2);
				break;
			case R.id.main_fl5:
				// Token login is sent again each time this tab is chosen. Only the first response
				// runs the setup sequence in the callback; later ones find the tabs built.
				GETToken_Login(UserInfoHelper.getMUserInfo().getUid(),UserInfoHelper.getMUserInfo().getToken());
				mTabHost.setCurrentTabByTag(TAB_TAG_MY);
				mBut5.setImageResource(R.drawable.wode2);
				mCateText5.setTextColor(COLOR2);
				break;			
			default:
				break;
			}

			// 进入动画
			if (isForward) {
				// By now getCurrentView returns the view of the newly chosen tab.
				mTabHost.getCurrentView().startAnimation(left_in);
			} else {
				mTabHost.getCurrentView().startAnimation(right_in);
			}
			mCurTabId= checkedId;
		}
	}
	
	public static void setCurrentTabByTag(String tab){
		mTabHost.setCurrentTabByTag(tab);
	}
	private void GETToken_Login(String uid, String token) {
		HttpRequestHelper.getDatas(Token_Login, HttpRequestParamHelper.Token_Login(uid,token), Callback);
	}
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case Token_Login:
				if (item != null) {
					if (item.getString("errcode").equals("0")&&item.getItem("data")!=null) {
						loginState="1";
					}else if(item.getString("errcode").equals("10013")){
						loginState="2";
					}
					// A tab count of zero means setup has not run yet. The order matters:
					// setupIntent uses the intents from prepareIntent, and onClick later needs the
					// views and animations.
					if (getTabHost().getTabWidget().getTabCount() == 0) {
						prepareAnim();
						prepareIntent();
						setupIntent();
						prepareView();
					}
				}
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// This path only clears the stored user info and never builds the tabs.
			if (CommonError.AUTH_ERROR.name().equals(
					response.getErrorCode())) {
				// 用户权限验证有误,清除用户信息
				UserInfoHelper.clearRegistUserInfo();
			}
		}
	};

}
