/*
 * Fragment that shows the signed-in user's account page and lets them change their avatar.
 * onCreateView binds the views and sends a token-login request; onResume and lazyLoad send it
 * again. Callback reads the profile from the reply and fills the page through setBonus, or resets
 * the page when the session is rejected. onClick sends taps to other screens, or to the login
 * screen when no uid is stored. The avatar flow goes from touxiang to the camera (XJ) or gallery
 * (XC), then to ClipPictureActivity (RESULT), and mHandle finally redraws the avatar.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.bo.uit.Options;
import com.bo.uit.RoundImageView;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.adapter.Classify_list_adapter;
import com.rentaza.zouyun8.fragment.MyBaskActivity;
import com.rentaza.zouyun8.fragment.MyHHR;
import com.rentaza.zouyun8.fragment.My_MingXi;
import com.rentaza.zouyun8.logic.ClipPictureActivity;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.FilePathUtil;
import com.rentaza.zouyun8.logic.HeaderImageHelper;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.NetworkProber;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.logic.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.cyrevo.common.util.GetImagePath;
import com.cyrevo.common.util.ImageUtil;
import com.zcw.PictureDialog;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * One onClick serves every view registered in onCreateView, and it switches on the view id.
 */
public class My_Activity extends BaseFragment implements View.OnClickListener{
	
	private RoundImageView my_ri_photo;//头像控件
	Button user_recharge,user_recharge1,user_recharge2;
	ImageButton user_good_on,user_revealed,user_follow,user_layout_setting;//我的关注,我的佣金,我的奖金,设置
	AsynListView listView;
	Classify_list_adapter adapter ;
	List<String> list ;
	Uri mOutPutFileUri; 
	File file;
	/**
	 * Request id passed to HttpRequestHelper and matched against result.getWhat() in Callback; it
	 * is the only request id this fragment sends.
	 */
	private final int Token_Login = 0;
	
	/**
	 * Assigned in onCreateView; used to delete the stored person on errcode 10013 and on sign-out.
	 */
	private DBManager mgr;
	
	String username, icon, exp;
	double score, discount,money,yongjin,score_cost;
	String type;
	/**
	 * These are read once when the fragment is built. onCreateView, onResume, onClick and lazyLoad
	 * read them again because login state can change while the fragment is kept.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	String str;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	int type1 ;
	TextView textViews,notification_bell,user_baoshi_count,user_nickname,shenfent;
	
	ImageView ic_baoshi ;
	DisplayImageOptions options;
	protected ImageLoader mImageLoader;
	PictureDialog pictureDialog;

	private Uri fromUri;  
	private File fromFile;
	/**
	 * Request codes for startActivityForResult, kept apart from each other and from LOGINOUT
	 * (0x110 = 272) so onActivityResult can tell the flows apart.
	 */
	public static final int XJ = 528;// 相机
	public static final int XC = 529;// 相册
	public static final int RESULT = 530;
	private RelativeLayout user_layout_duobaorecord, user_layout_win_record, user_layout_coupon, user_layout_wish,user_layout_bin,user_layout_charge;
	private TextView user_my_coin;
	private RelativeLayout user_layout_charge1,user_layout_share,user_layout_kefu;
	private ImageView setting_dot;
	private Context mContext;
	/**
	 * Set to false after the first automatic jump to the login screen on errcode 10013 and never
	 * set back here, so repeated refreshes with a dead session open that screen only once.
	 */
	boolean loginNotYetOpened =true;
	
	/**
	 * Receives every token-login reply. The profile fields it writes are later read by setBonus
	 * and by onClick (yongjin).
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> result) {
			ResultItem results = result.getResults();
			switch (result.getWhat()) {
			case Token_Login:
				if(results != null){
					// errcode arrives as a string; "0" means the profile is in the "data" item.
					if(results.getString("errcode").equals("0")){
						if(results.getItem("data") != null){
							score = results.getItem("data").getDoubleValue("score")	;
							money = results.getItem("data").getDoubleValue("money") ;
							type = results.getItem("data").getString("type") ;
							type1 = results.getItem("data").getIntValue("type") ;
							exp = results.getItem("data").getString("exp") ;
							yongjin = results.getItem("data").getDoubleValue("comm");
							// TextUtils.isEmpty also treats null as empty, so a missing nick falls
							// back to the username.
							if(TextUtils.isEmpty(results.getItem("data").getString("nick"))){
								username = results.getItem("data").getString("username") ;
							}else{
								username = results.getItem("data").getString("nick") ;
							}
							icon = results.getItem("data").getString("icon");
							// Both level fields take the same "level" value; only level is passed
							// on to setBonus.
							level = results.getItem("data").getString("level");
							levelimg = results.getItem("data").getString("level");
							System.out.println("奖金+:"+score+"折扣"+discount);
							// Passes type1, the integer form of "type", because setBonus switches
							// on an int.
							setBonus(score,money,yongjin,icon,username,level,exp,type1);
							
						}
					}else if(results.getString("errcode").equals("10009")){
						Toast.makeText(getActivity(), "尊敬的用户您的账户已被禁用请联系客服！", Toast.LENGTH_LONG).show();
						System.out.println("111111111>>>>>item.getString(uid)"+results.getString("uid"));
						
					}else if(results.getString("errcode").equals("10013")){
						mgr.deleteOldPerson();
						MainActivity1.updatas();
						
						mImageLoader.displayImage("http://img.shop.example/images/star.jpg", new ImageViewAware(my_ri_photo),options,null,null);
						System.out.println("222222>>>>>item.getString(uid)"+results.getString("uid"));
						user_nickname.setText("点我登录");
						shenfent.setText("");
						user_my_coin.setText("余额:0走运币");
						user_revealed_text.setText("佣金:0");
						user_follow_text.setText("奖金:0");
						user_baoshi_count.setText("等级:0");
						if(loginNotYetOpened){
							Intent intent = new Intent(getActivity(), Login_Activity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							loginNotYetOpened=false;
							System.out.println("奖金+：````````");
						}
					}
				}
				
				// Runs for every Token_Login reply, including a null result or an unknown errcode,
				// so the loading dialog from onCreateView is closed.
				dissmiss();
				break;
			}
		}
		@Override
		public void onError(RequestResopnse<ResultItem> result) {
			// Only an AUTH_ERROR clears the registration info; the dialog is closed on any error.
			if (CommonError.AUTH_ERROR.name().equals(result.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> result) {
		}
	};

	private TextView user_revealed_text,user_follow_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target so a new instance can still hand the photo to the crop screen
		// in onActivityResult.
		if (savedInstanceState != null) {
			fromUri = savedInstanceState.getParcelable("fromUri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept for the camera's result, which may reach a new instance of this fragment.
		outState.putParcelable("fromUri", fromUri);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are bound here and nowhere else, so setBonus and Callback need onCreateView to
		// have run first.
		View view = inflater.inflate(R.layout.acticity_my, container, false);
		mContext = getActivity();
		my_ri_photo  = (RoundImageView) view.findViewById(R.id.user_avatar);
		my_ri_photo.setOnClickListener(this);
		setting_dot = (ImageView) view.findViewById(R.id.setting_dot);

		user_my_coin = (TextView) view.findViewById(R.id.user_my_coin);
		user_recharge = (Button) view.findViewById(R.id.user_recharge);
		user_recharge1 = (Button) view.findViewById(R.id.user_recharge1);
		shenfent = (TextView) view.findViewById(R.id.shenfen);
		user_recharge1.setOnClickListener(this);
		user_recharge.setOnClickListener(this);
		user_layout_duobaorecord = (RelativeLayout) view
				.findViewById(R.id.user_layout_duobaorecord);
		user_layout_duobaorecord.setOnClickListener(this);
		user_layout_wish = (RelativeLayout) view
				.findViewById(R.id.user_layout_wish);
		user_layout_wish.setOnClickListener(this);
		user_layout_bin = (RelativeLayout) view
				.findViewById(R.id.user_layout_bin);
		user_layout_bin.setOnClickListener(this);
		user_layout_coupon = (RelativeLayout) view
				.findViewById(R.id.user_layout_coupon);
		user_layout_coupon.setOnClickListener(this);

		user_recharge2 = (Button) view.findViewById(R.id.user_recharge2);

		user_good_on = (ImageButton) view.findViewById(R.id.user_good_on);
		user_good_on.setOnClickListener(this);
		user_revealed = (ImageButton) view.findViewById(R.id.user_revealed);
		user_revealed.setOnClickListener(this);
		
		notification_bell = (TextView) view.findViewById(R.id.notification_bell);
		notification_bell.setOnClickListener(this);
		
		user_follow = (ImageButton) view.findViewById(R.id.user_follow);
		user_follow.setOnClickListener(this);


		user_layout_charge = (RelativeLayout) view.findViewById(R.id.user_layout_charge);
		user_layout_charge.setOnClickListener(this);
		user_layout_win_record = (RelativeLayout) view.findViewById(R.id.user_layout_win_record);
		user_layout_win_record.setOnClickListener(this);
		
		user_baoshi_count =   (TextView) view.findViewById(R.id.user_baoshi_count);
		user_revealed_text =   (TextView) view.findViewById(R.id.user_revealed_text);
		user_follow_text =   (TextView) view.findViewById(R.id.user_follow_text);
		ic_baoshi =   (ImageView) view.findViewById(R.id.ic_baoshi);
		user_nickname = (TextView) view.findViewById(R.id.user_nickname);
		user_nickname.setOnClickListener(this);
		
		user_layout_kefu = (RelativeLayout) view.findViewById(R.id.user_layout_kefu);
		user_layout_kefu.setOnClickListener(this);
		user_layout_share = (RelativeLayout) view.findViewById(R.id.user_layout_share);
		user_layout_share.setOnClickListener(this);
		//设置
		user_layout_setting = (ImageButton) view.findViewById(R.id.user_layout_setting);
		user_layout_setting.setOnClickListener(this);
		
		mgr = MSysApplication.getDb() ;
		
		// mImageLoader and imageLoader are the same shared ImageLoader instance.
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		intit();
		// The dialog opened here is closed by dissmiss() in Callback.onScuess or onError.
		showDialog("正在加载");
		// The field initializers ran when the fragment was built, so the credentials are read
		// again before the first request.
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		GETToken_Login(uid,token);
		return view;
	}
	
	private void intit() {
		System.out.println("uid--2-"+uid+"token----2-"+token);
	}
	
	  //等级
    String level,levelimg;
	/**
	 * Writes the profile to the page. For example, type 1, level "3" and exp "120" give the suffix
	 * "(代理)" and "等级:3(当前经验值:120 )". A type outside 0–2 leaves shenfen null.
	 */
	private void setBonus(double score, double money, double yj,String icon, String username, String level, String exp, int type) {
		String shenfen = null ;
		
		//头像
		if(TextUtils.isEmpty(icon)){
			my_ri_photo.setVisibility(View.VISIBLE);
			mImageLoader.displayImage("http://img.shop.example/images/star.jpg", new ImageViewAware(my_ri_photo),options,null,null);
		}else{
			try {
				Thread.sleep(100);
				// The random q parameter makes the URL different on every call, so the loader
				// fetches the avatar again instead of matching an earlier URL.
				mImageLoader.displayImage(icon+"?imageView2/1/w/100/h/100/format/jpg/q/85&q="+new Random().nextInt(), new ImageViewAware(my_ri_photo),options,null,null);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The doubles go through string concatenation, so a balance of 12 shows as "12.0".
		user_my_coin.setText("余额:" + money+"走运币");
		user_revealed_text.setText("佣金:"+ yj);
		user_follow_text.setText("奖金:"+score);
		switch (type) {
		case 0:
			shenfen="";
			break;
		case 1:
			shenfen="(代理)";
			break;
		case 2:
			shenfen="(试购员)";
			break;
		default:
			break;
		}
		user_baoshi_count.setText("等级:" + level +"(当前经验值:"+exp  + " )");
		user_nickname.setText(username);
		shenfent.setText(shenfen);
	}
	/**
	 * Fires the request asynchronously; the reply comes back through Callback under the
	 * Token_Login id.
	 */
	private void GETToken_Login(String uid,String token) {
		HttpRequestHelper.getDatas(Token_Login, HttpRequestParamHelper.Token_Login(uid,token), Callback);
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		// Refreshes the balance and profile each time the fragment resumes, for example after
		// returning from the pay or crop screens.
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		GETToken_Login(uid,token);
	}

	@Override
	public void onClick(View v) {
		// Credentials are read again on each tap. An empty uid sends any tap to the login screen
		// before the switch is reached.
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		
		if (TextUtils.isEmpty(uid)) {
			intent(getActivity(), Login_Activity.class);
		}else{
			switch(v.getId()){
			case R.id.notification_bell:
				dialog();
				break;
			case R.id.user_layout_setting:
				Intent intent2 = new Intent(getActivity(), shezhi_activity.class);
				startActivity(intent2);
				break;
			//个人账户名
			case R.id.user_nickname:
				if (TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(getActivity(), Login_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Intent intent1 = new Intent(getActivity(), setcard5.class);
					startActivity(intent1);
				}
				
				break;
			//充值
			case R.id.user_recharge:
				Intent intent3 = new Intent(getActivity(), Pay_Activity.class);
				startActivity(intent3);		
				break;
				//明细
			case R.id.user_recharge1:
				Intent intent4 = new Intent(getActivity(), My_MingXi.class);
				startActivity(intent4);	
				break;
			//头像
			case R.id.user_avatar:		
				touxiang();
				break;
			//我的关注
			case R.id.user_good_on:
				intent(getActivity(), IStarted_activity.class);
				break;
			//我的佣金
			case R.id.user_revealed:
				Intent intent6 = new Intent(getActivity(), Commission_Activity.class);
				// Passes the commission from the last successful reply; it is 0.0 if no reply has
				// arrived yet.
				intent6.putExtra("yongjin", yongjin);
				startActivity(intent6);
				break;
			//我的奖金 
			case R.id.user_follow:
				Intent intent5 = new Intent(getActivity(), Bonus_Activity.class);
				startActivity(intent5);
				break;
			//所有纪录
			case R.id.user_layout_duobaorecord:
				 Intent intent7 =new Intent(getActivity(), suoyoujilu.class);
			     startActivity(intent7);
				
				break;
			//奖品记录
			case R.id.user_layout_win_record:
				Intent intent8 =new Intent(getActivity(), Obtain_Activity.class);
	            startActivity(intent8);
				break;
			//我的二维码
			case R.id.user_layout_bin:
				Intent intent9 =new Intent(getActivity(), ErWeiMa_Activity.class);
			    startActivity(intent9);
				break;
			case R.id.user_layout_coupon:
				Intent intent10 =new Intent(getActivity(), MyHHR.class);
		        startActivity(intent10);
				break;
			case R.id.user_layout_wish:
				Intent intent11 =new Intent(getActivity(), setcard4.class);
		        startActivity(intent11);
				break;
			//晒单
			case R.id.user_layout_share:
				Intent intent12 =new Intent(getActivity(), MyBaskActivity.class);
		        startActivity(intent12);	
				break;
				//地址管理
			case R.id.user_layout_charge:
				Intent intent13 =new Intent(getActivity(), Address_Activity.class);
		        startActivity(intent13);	
				break;
				
			//客服
			case R.id.user_layout_kefu:
				Intent intent14 =new Intent(getActivity(), setcard1.class);
		        startActivity(intent14);	
				break;
			}
		}
	}
	
	//退出登录确认
	protected void dialog() {
		// Sign-out confirmation. Confirming clears the stored user data and the database person,
		// reads the now-cleared uid and token back into the fields, and opens the login screen
		// under LOGINOUT.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setMessage("确认退出当前账号吗？");
		dialogBuilder.setTitle("系统提示");
		dialogBuilder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						UserInfoHelper.clearUserInfo();
						UserInfoHelper.clearRegistUserInfo();
						UserInfoHelper.clearUserInfo();
						uid = UserInfoHelper.getMUserInfo().getUid();
						mgr.deleteOldPerson();
						token = UserInfoHelper.getMUserInfo().getToken();
						System.out.println("dialog----> uid"+uid);
						Intent intent = new Intent(getActivity(), Login_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, LOGINOUT);
					}
				});
		dialogBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialogBuilder.create().show();
	}
	//退出登录
	public static final int LOGINOUT = 0X110;
	
	
	  private void touxiang() {
	    // Three-button chooser for camera, gallery or cancel. Each handler closes the dialog
	    // before acting.
	    pictureDialog  = new PictureDialog(this.getActivity(), R.style.customDialog,
	    		"拍照","相册","取消",new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pictureDialog.CloseDialog();
						TakePicture();
					}
				},new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pictureDialog.CloseDialog();
						// Lets any app that offers images return one; the chosen Uri comes back to
						// onActivityResult under XC.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);    
						intent.setType("image/*");  
						startActivityForResult(intent, XC);  
						}
				},new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pictureDialog.CloseDialog();
					}
				});
		pictureDialog.show();
	  }
	    
	    /**
	     * 拍照获得头像
	     */
	    private void TakePicture() {
			 // The photo goes to a new temp file whose Uri is passed as EXTRA_OUTPUT. The path is
			 // later read from fromUri rather than from the result Intent.
			 fromFile = new File(FilePathUtil.PICDATA_DIRECTORY,ImageUtil.getTempFileName()); 
			 fromUri = Uri.fromFile(fromFile);  
			// 指定调用相机拍照后照片的储存路径  
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fromUri);
			startActivityForResult(intent, XJ); //startActicityForResult是可以获得用户操作完成后数据
	    }
	    
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		    getActivity();
		    if (resultCode == Activity.RESULT_OK) {
			     if(NetworkProber.isNetworkAvailable(mContext)){
			    	 switch (requestCode) {  					
			    	 //点击相机后跳转
					case XJ:	
							Intent intentXJ = new Intent();
							intentXJ.setClass(getActivity().getApplicationContext(), ClipPictureActivity.class);
							// The crop screen gets the camera file's path; its own result comes
							// back under RESULT.
							intentXJ.putExtra("imagePath",  fromUri.getPath());
							startActivityForResult(intentXJ, RESULT);
							break;
							//点击相册后跳转
					case XC:
						Uri uri = data.getData();
						// GetImagePath is tried first. If it gives null, the MediaStore DATA
						// column is queried instead.
						String imagePath = GetImagePath.getPath(mContext, uri);
						System.out.println("imagePath"+imagePath);
						if (imagePath == null) {
							String[] filePathColumn = { MediaStore.Images.Media.DATA };
							Cursor cursor = mContext.getContentResolver().query(
									uri, filePathColumn, null, null, null);
							if (cursor != null) {
								int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
								// The index check and moveToFirst guard against a missing column
								// or an empty cursor. imagePath can still be null when it is
								// passed on.
								if (columnIndex >= 0 && cursor.moveToFirst())
									imagePath = cursor.getString(columnIndex);
								cursor.close();
							}
							}
						Intent intentXC = new Intent();
						intentXC.setClass(getActivity().getApplicationContext(), ClipPictureActivity.class);
						intentXC.putExtra("imagePath",imagePath);
						startActivityForResult(intentXC, RESULT);
						break;
					case RESULT:						
						String url =  getActivity().getIntent().getStringExtra("bitmap");
						System.out.println("url"+url);
						if (data.getData() != null) {
							System.out.println("1111");
							byte[] bis = data.getByteArrayExtra("bitmap");
							BitmapFactory.decodeByteArray(bis, 0, bis.length);
						}
						if (data.getData() == null) {
							System.out.println("2222");
							Log.e("11", "bitmap is NULL !");
						} else {
							System.out.println("33333");
						}
						// An empty message is enough, because mHandle ignores its contents and
						// only redraws the avatar.
						Message msg = new Message();
						mHandle.sendMessage(msg);
						break;
						
						//退出登录
					case LOGINOUT:
						// Reached when the login screen opened by the sign-out dialog returns
						// RESULT_OK; it closes that screen through its static instance.
						Login_Activity.instance.finish();
						break;
					 
					}
					     
			}else{
				Toast.makeText(getActivity(), "网络异常,请检查网络连接!", Toast.LENGTH_SHORT).show();
			}
			
	    }
	    
	   
	}
		/**
		 * Redraws the avatar: it uses the newly uploaded URL if HeaderImageHelper reports an
		 * update, and otherwise the icon in the stored user info.
		 */
		Handler mHandle = new Handler(){
			
			@Override
			public void handleMessage(android.os.Message msg) {		
				if(HeaderImageHelper.tipUpdate()){
					ViewUtils.showImage(my_ri_photo, HeaderImageHelper.getUpdateURL());
				}else{
					ViewUtils.showImage(my_ri_photo, UserInfoHelper.getUserInfo().getIcon());
				}
			}
		};

		@Override
		protected void lazyLoad() {
			uid = UserInfoHelper.getMUserInfo().getUid();
			token = UserInfoHelper.getMUserInfo().getToken();
			GETToken_Login(uid,token);
		}	
}
