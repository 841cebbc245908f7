/*
 * Binds a list of ResultItem records to home-screen rows, each with a square image, a bold name, a
 * price, a sales count and two action buttons. The cart button checks the session, writes the item
 * to the local database through add, and moves the main pager. The group-buy button builds a
 * dialog with five preset buttons and a free-entry field for the participant count. The dialog
 * shows the per-person share, money divided by the count and rounded up, and sends the chosen
 * count through create_lucky. Callback handles the reply by opening the product detail screen. The
 * fields num, min, max and inviteCounts are shared by all rows, and each dialog that opens
 * overwrites them.
 */
package com.rentaza.zouyun8.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.ClearEditText;
import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.bo.uit.XRTextView;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.Login_Activity;
import com.rentaza.zouyun8.MainActivity1;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.shangpinxiangqing;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  功能：首页商品风格展示的适配器
 */
@SuppressLint("ShowToast")
public class Home_list_adapter extends BaseAdapter
{
	SpannableStringBuilder builder;
	ForegroundColorSpan redSpan;
	/**
	 * Session values are read once when the adapter is built. The cart listener reads them again
	 * on every tap, and add stores this uid as each cart row's myid.
	 */
	String uid=UserInfoHelper.getMUserInfo().getUid();
	String utype=UserInfoHelper.getMUserInfo().getType();
	String token=UserInfoHelper.getMUserInfo().getToken();
	/**
	 * Overwritten on every getView call with the holder of the row being bound, so it only means
	 * something inside that call.
	 */
	ViewHolder holder;//列表存储课件
	Context context;//上下文对象
	List<ResultItem> list;
	protected ImageLoader mImageLoader;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DBManager mgr;//数据存储
	Cursor cursor ;
	DisplayImageOptions options;
	String[] inviteCountLabels=new String[]{};
	/**
	 * Participant counts for the open group-buy dialog, built from the divisors of the item's
	 * money. The preset buttons and the entry watcher both read it.
	 */
	ArrayList<Integer> inviteCounts;
	/**
	 * min is the smallest count the account type may pick (5 for type "2", otherwise 2), and max
	 * is the item's money. The loops declare their own i, which shadows this field.
	 */
	int min,max,i=0;
	/**
	 * Count chosen in the open dialog, held as text. It is set to button5's label when the dialog
	 * opens, then by a preset tap or by the watcher when the entry changes; the launch button
	 * sends it unchanged.
	 */
	String num;
	/**
	 * Set to 1 before a cart add and stored on the new row as a string.
	 */
	int lucky_type;
	/**
	 * Request code passed with the create_lucky request and matched against response.getWhat() in
	 * Callback.
	 */
	public final int create_lucky = 1;
	/**
	 * Keeps the given list reference, so later changes to that list show after
	 * notifyDataSetChanged. The list must not be null, since its size is printed at once.
	 */
	public Home_list_adapter(Context context,List<ResultItem> list)
	{
		super();
		System.out.println("++++++++++"+list.size());
		this.context=context;
		this.list=list;
		this.mImageLoader=imageLoader;
		// Image options and the database manager come from static accessors, so they are shared
		// beyond this adapter.
		this.options=Options.getListOptions();
		this.mgr = MSysApplication.getDb();
	
	}
	@Override
	public int getCount() {
		// Row count follows the list's current size.
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// Row ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		//listview的数据显示
		final ResultItem item=list.get(position);
		// A row is inflated only when no recycled view is offered. A recycled row brings its
		// holder in the tag, so everything below must be reset for the new item on each call.
		if(convertView==null){
			// Inflating with a null parent means the root layout params of the row are ignored,
			// and the list supplies its own.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_listview,null);
			holder=new ViewHolder();
			holder.home_listitem_imageview=(ScaleImageView)convertView.findViewById(R.id.home_listitem_imageview);
			holder.home_shangpinname_text=(XRTextView)convertView.findViewById(R.id.home_shangpinname_text);
			holder.home_danjia_text=(TextView)convertView.findViewById(R.id.home_danjia_text);
			holder.home_yishou_text=(TextView)convertView.findViewById(R.id.home_yishou_text);
			// home_shengcheng_button opens the group-buy dialog, and home_shengcheng_button1 adds
			// to the cart.
			holder.home_shengcheng_button=(Button)convertView.findViewById(R.id.home_shengcheng_button);
			holder.home_shengcheng_button1=(Button)convertView.findViewById(R.id.home_shengcheng_button1);
			convertView.setTag(holder);
		}else
			holder=(ViewHolder)convertView.getTag();
		// Makes the image a square of screen width before each load, for new and recycled rows
		// alike.
		Setpicture(holder.home_listitem_imageview);
		// Loads the thumb URL with a fixed query suffix appended, through the shared loader and
		// the list options.
		mImageLoader.displayImage((item.getString("thumb")+"?imageView2/1/w/400/h/400/"), new ImageViewAware(holder.home_listitem_imageview), options, null, null);
		
		//图片
		holder.home_shangpinname_text.setText(item.getString("name"));
		// Bold is set both through the typeface and through the paint's fake-bold flag, so the
		// name renders bold even when the font has no bold face.
		holder.home_shangpinname_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//商品名称加粗
		holder.home_shangpinname_text.getPaint().setFakeBoldText(true);//商品名称加粗
		// Any money string of six or more characters is capped. For "123456" the row shows
		// 价格:99999+, while "12345" is shown as it is.
		if(item.getString("money").length()>=6)
			holder.home_danjia_text.setText("价格:99999+");
		else
			holder.home_danjia_text.setText("价格:"+item.getString("money"));
		// Sales are capped the same way, but the short case prints getIntValue, so a string like
		// "007" shows as 7.
		if(item.getString("lucky_num").length()>=6)
			holder.home_yishou_text.setText("销量:99999+");
		else
			holder.home_yishou_text.setText("销量:"+item.getIntValue("lucky_num"));
		
		//加入购物车
		holder.home_shengcheng_button1.setOnClickListener(new View.OnClickListener() 
		{
			
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// Reads the session again at tap time, since the user may have logged in or out
				// after the row was bound.
				uid=UserInfoHelper.getMUserInfo().getUid();
				utype=UserInfoHelper.getMUserInfo().getType();
				token=UserInfoHelper.getMUserInfo().getToken();
				System.out.println("utype>>>>>>>"+utype);
				// No uid means no session, so the tap opens the login screen and leaves the cart
				// unchanged.
				if (TextUtils.isEmpty(uid)) {
					Intent intent=new Intent(context,Login_Activity.class);
					context.startActivity(intent);
				}else{
					
					// Accounts of type "2" get the notice from mydolg instead of a cart entry.
					// Every other type adds the item with lucky_type 1.
					if (!utype.equals("2")) {
						lucky_type=1;
						// The rows already in the cart stay; an item already there is not added again.
						if(mgr.isexist(item.getString("lucky_id"))||add(position,  item,  uid,1, 0, lucky_type))
            			{
							// On success the main screen is refreshed, MSysApplication.leixin is
							// set to 1, and the pager moves to index 3.
							MainActivity1.updatas();
							Toast.makeText(context, "加入购物车成功", Toast.LENGTH_LONG).show();
        					MSysApplication.leixin=1;
        					MainActivity1.pager.setCurrentItem(3);
            			}
            			else
            				Toast.makeText(context, "加入购物车失败", Toast.LENGTH_LONG).show();
					}
					else {
						mydolg();
					}
					
							}
			}
		});
		
		//发起合购
		holder.home_shengcheng_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// These locals shadow the fields and are captured by the dialog's listeners. The
				// launch button therefore sends the session as it was when the dialog opened.
				final String uid = UserInfoHelper.getMUserInfo().getUid();
				final String utype=UserInfoHelper.getMUserInfo().getType(); 
				final String token = UserInfoHelper.getMUserInfo().getToken();
				
				if (TextUtils.isEmpty(uid)) {
					Intent intent=new Intent(context,Login_Activity.class);
					context.startActivity(intent);
				}else{
					// Shared by the listeners below: preset taps hide the keyboard, and a tap on
					// the entry forces it open.
					InputMethodManager mInputMethodManager = ( InputMethodManager ) context.getSystemService( Context.INPUT_METHOD_SERVICE ); 
					( (Activity) context ).getLayoutInflater ( ); 
					final Dialog dialog = new Dialog(context);
					// The title feature must be requested before setContentView, and the views
					// below can only be found after it.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					dialog.setContentView(R.layout.dialog);
					final TextView jine1 = (TextView) dialog.findViewById(R.id.jine);
					final TextView jine2 = (TextView) dialog.findViewById(R.id.jine2);
					final TextView jine3 = (TextView) dialog.findViewById(R.id.jine3);
					final TextView jine4 = (TextView) dialog.findViewById(R.id.jine4);
					final TextView jine5 = (TextView) dialog.findViewById(R.id.jine5);
					final TextView guanbi = (TextView) dialog.findViewById(R.id.guanbi);
					final TextView jine6 = (TextView) dialog.findViewById(R.id.jine6);
					final Button button1 = (Button) dialog.findViewById(R.id.button1);
					final Button button2 = (Button) dialog.findViewById(R.id.button2);
					final Button button3 = (Button) dialog.findViewById(R.id.button3);
					final Button button4 = (Button) dialog.findViewById(R.id.button4);
					final Button button5 = (Button) dialog.findViewById(R.id.button5);
					final Button button_canyu = (Button) dialog.findViewById(R.id.button_canyu);
				    final Button button6 = (Button) dialog.findViewById(R.id.button_faqi);
				    final TextView zongjia = (TextView) dialog.findViewById(R.id.zongjia);
				    final TextView jisuan = (TextView) dialog.findViewById(R.id.jisuangongshi);
				    zongjia.setText("总价:"+item.getIntValue("money"));
				    
				    final ClearEditText editText =  ( ClearEditText )dialog. findViewById(R.id.editText_shuru); 
				    // Clears focus so the keyboard stays closed until the entry is tapped.
				    editText. clearFocus();//输入框不获取焦点
				 
				    // An empty account type opens the login screen in place of filling the counts.
				    if (!TextUtils.isEmpty(utype)) {
						if (utype.equals("2")) {
							// Type "2" accounts start at 5 participants, with the item's money as
							// the upper bound.
							min=5;
							max=item.getIntValue("money");
						
							System.out.println("合购》》》》》》》》max"+max+">>>>min>>>>>>>"+min);
							int j=0;
							inviteCounts = new ArrayList<Integer>();
							
							// Builds inviteCounts as min followed by every divisor of money in (min,
							// money]. For money 20 and min 5 that gives [5, 10, 20]. The loop runs
							// only when money exceeds min; otherwise inviteCounts is [min, money]. Money
							// itself is always last, because money % money == 0.
							for (int i = min+1; i <= max; i++) {
								// Adds min once, on the first pass, ahead of any divisor found.
								if (j==0) {
									inviteCounts.add(5);
								}
						          if(item.getIntValue("money")%i==0)
						          {
						              inviteCounts.add(i);		              
						          }
						          // j only marks whether the first pass has run.
						          j++;
						       }
							if (inviteCounts.isEmpty()) {
								inviteCounts.add(min);
								inviteCounts.add(max);
							}
							System.out.println("size>>>>"+inviteCounts.size());
							
							
							// Size 2 means money has no divisor between min and itself. For money
							// 7, the buttons read 5, 6, 7, 8, 7, and inviteCounts grows to [5, 7, 6, 7, 8,
							// 7].
							if (inviteCounts.size()==2) {
								button1.setText(""+String.valueOf(inviteCounts.get(0)));
								button2.setText(""+(inviteCounts.get(0)+1));
								button3.setText(""+(inviteCounts.get(0)+2));
								button4.setText(""+(inviteCounts.get(0)+3));
								button5.setText(""+(item.getIntValue("money")));
								inviteCounts.add(inviteCounts.get(0)+1);
								inviteCounts.add(inviteCounts.get(0)+2);
								inviteCounts.add(inviteCounts.get(0)+3);
								inviteCounts.add(item.getIntValue("money"));
							}
							else if (inviteCounts.size()==3) {
								button1.setText(""+String.valueOf(inviteCounts.get(0)));
								button2.setText(""+(inviteCounts.get(0)+1));
								button3.setText(""+(inviteCounts.get(0)+2));
								button4.setText(""+String.valueOf(inviteCounts.get(1)));
								button5.setText(""+(item.getIntValue("money")));
								inviteCounts.add(inviteCounts.get(0)+1);
								inviteCounts.add(inviteCounts.get(0)+2);
								inviteCounts.add(item.getIntValue("money"));
								
							}
							else if (inviteCounts.size()==4) {
								button1.setText(""+String.valueOf(inviteCounts.get(0)));
								button2.setText(""+String.valueOf(inviteCounts.get(1)));
								button3.setText(""+String.valueOf(inviteCounts.get(2)));
								button4.setText(""+String.valueOf(inviteCounts.get(3)));
								button5.setText(""+(item.getIntValue("money")));
								inviteCounts.add(item.getIntValue("money"));
							}
							else {
								button1.setText(""+String.valueOf(inviteCounts.get(0)));
								button2.setText(""+String.valueOf(inviteCounts.get(1)));
								button3.setText(""+String.valueOf(inviteCounts.get(2)));
								button4.setText(""+String.valueOf(inviteCounts.get(3)));
								button5.setText(""+String.valueOf(inviteCounts.get(inviteCounts.size()-1)));
							}	
							
							// The share is rounded up, as the server does. For 20 / 6 the label
							// shows 4.
							jine1.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button1.getText().toString())));
							jine2.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button2.getText().toString())));
							jine3.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button3.getText().toString())));
							jine4.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button4.getText().toString())));
							jine5.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button5.getText().toString())));
							// The custom-size label starts at money divided by inviteCounts's last entry,
							// which is money itself after the branches above, so it shows 1.
							jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(inviteCounts.size()-1)));
						
								// Recomputes the custom share after every edit. It also updates
								// num and the formula, so the launch button sends the typed count.
								editText.addTextChangedListener(new TextWatcher() {
									
								@Override
								public void onTextChanged(CharSequence s, int start, int before,
										int count) {						

								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count,
										int after) {						
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {						
										 // Empty input falls back to inviteCounts.get(0), which is min.
										 if (s.toString().equals("")) {
											 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(0))); 
											 num=""+String.valueOf(inviteCounts.get(0));
											 jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+String.valueOf(inviteCounts.get(0))+"="+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(0)));
										 }
										 else if (s.length()<=9&&Integer.parseInt(s.toString())<min) {
											 // setText runs this watcher again with min, which
											 // sets num and the formula in the last branch.
											 editText.setText(""+min);
											 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)(min)));
										}
										 else if (s.length()>9||Integer.parseInt(s.toString())>item.getIntValue("money")) {
											 // Input above money, or too long for an int, is
											 // clamped to money. The nested watcher call runs the
											 // last branch, and the lines after it repeat the same
											 // values.
											 editText.setText(item.getString("money"));
											 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(inviteCounts.size()-1)));
											 num=""+String.valueOf(inviteCounts.get(inviteCounts.size()-1));
											 jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+String.valueOf(inviteCounts.get(inviteCounts.size()-1))+"="+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(inviteCounts.size()-1)));
										}
										else {
											 // In range, the share is money divided by the typed
											 // count, rounded up. Money 20 with "3" shows 7, and
											 // num becomes "3".
											 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(s.toString())));
											 num=s.toString();
											 jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+Integer.parseInt(s.toString())+"="+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(s.toString())));
										}				 
								}
							});
								
								
						}else {
							// Other account types start at 2 participants, and the same divisor
							// scheme follows with 2 in place of 5.
							min=2;
							max=item.getIntValue("money");
							System.out.println("合购》》》》》》》》max"+max+">>>>min>>>>>>>"+min);
								int j=0;
								inviteCounts = new ArrayList<Integer>();
								
								// For money 10 this yields [2, 5, 10], and the size-3 case below
								// labels the buttons 2, 3, 4, 5, 10.
								for (int i = min+1; i <= max; i++) {
									if (j==0) {
										inviteCounts.add(2);
									}
							          if(item.getIntValue("money")%i==0)
							          {
							              inviteCounts.add(i);		              
							          }
							          j++;
							       }
								if (inviteCounts.isEmpty()) {
									inviteCounts.add(min);
									inviteCounts.add(max);
								}
								System.out.println("size>>>>"+inviteCounts.size());
								
								
								if (inviteCounts.size()==2) {
									button1.setText(""+String.valueOf(inviteCounts.get(0)));
									button2.setText(""+(inviteCounts.get(0)+1));
									button3.setText(""+(inviteCounts.get(0)+2));
									button4.setText(""+(inviteCounts.get(0)+3));
									button5.setText(""+(item.getIntValue("money")));
									inviteCounts.add(inviteCounts.get(0)+1);
									inviteCounts.add(inviteCounts.get(0)+2);
									inviteCounts.add(inviteCounts.get(0)+3);
									inviteCounts.add(item.getIntValue("money"));
								}
								else if (inviteCounts.size()==3) {
									button1.setText(""+String.valueOf(inviteCounts.get(0)));
									button2.setText(""+(inviteCounts.get(0)+1));
									button3.setText(""+(inviteCounts.get(0)+2));
									button4.setText(""+String.valueOf(inviteCounts.get(1)));
									button5.setText(""+(item.getIntValue("money")));
									inviteCounts.add(inviteCounts.get(0)+1);
									inviteCounts.add(inviteCounts.get(0)+2);
									inviteCounts.add(item.getIntValue("money"));
									
								}
								else if (inviteCounts.size()==4) {
									button1.setText(""+String.valueOf(inviteCounts.get(0)));
									button2.setText(""+String.valueOf(inviteCounts.get(1)));
									button3.setText(""+(inviteCounts.get(1)+1));
									button4.setText(""+String.valueOf(inviteCounts.get(2)));
									button5.setText(""+(item.getIntValue("money")));
									inviteCounts.add(item.getIntValue("money"));
								}
								else {
									button1.setText(""+String.valueOf(inviteCounts.get(0)));
									button2.setText(""+String.valueOf(inviteCounts.get(1)));
									button3.setText(""+String.valueOf(inviteCounts.get(2)));
									button4.setText(""+String.valueOf(inviteCounts.get(3)));
									button5.setText(""+String.valueOf(inviteCounts.get(inviteCounts.size()-1)));
								}
								jine1.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button1.getText().toString())));
								jine2.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button2.getText().toString())));
								jine3.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button3.getText().toString())));
								jine4.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button4.getText().toString())));
								jine5.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(button5.getText().toString())));
								// Unlike the type-2 branch, the custom share starts at 0 until
								// something is typed.
								jine6.setText("¥:0");
								
								editText.addTextChangedListener(new TextWatcher() {
									
									@Override
									public void onTextChanged(CharSequence s, int start, int before,
											int count) {						

									}
									
									@Override
									public void beforeTextChanged(CharSequence s, int start, int count,
											int after) {						
										
									}
									
									@Override
									public void afterTextChanged(Editable s) {						
											 // Empty entry falls back to the share for min, as in
											 // the type-2 watcher.
											 if (s.toString().equals("")) {				
												 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(0))); 
												 num=""+String.valueOf(inviteCounts.get(0));
												 jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+String.valueOf(inviteCounts.get(0))+"="+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(0)));
											 }
											 else if (s.length()>9||Integer.parseInt(s.toString())>item.getIntValue("money")) {
												 editText.setText(item.getString("money"));
												 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(inviteCounts.size()-1)));
												 num=""+String.valueOf(inviteCounts.get(inviteCounts.size()-1));
												 jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+String.valueOf(inviteCounts.get(inviteCounts.size()-1))+"="+(int)Math.ceil(item.getIntValue("money")/(double)inviteCounts.get(inviteCounts.size()-1)));
											}
											 else if (Integer.parseInt(s.toString())<min) {
												 editText.setText(""+min);
												 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)(min)));
											}
											else {
												 jine6.setText("¥:"+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(s.toString())));
												 num=s.toString();
												 jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+Integer.parseInt(s.toString())+"="+(int)Math.ceil(item.getIntValue("money")/(double)Integer.parseInt(s.toString())));
											}				 
									}
								});
						}
					}else {
						Intent intent=new Intent(context,Login_Activity.class);
						context.startActivity(intent);
					}
				    // The dialog opens with button5 highlighted and num set to its label, so
				    // launching without another tap uses that count. For money 20 in the type-2
				    // branch the formula reads 20/20=1.
				    button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
					button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
					button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
					button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
					button5.setBackgroundResource(R.drawable.bg_paybutton_focused);
					editText.setBackgroundResource(R.drawable.bg_paybutton_normal);
					num=button5.getText().toString();
					jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+(Integer.parseInt(num))+"="+(int)Math.ceil(item.getIntValue("money")/(double)(Integer.parseInt(num))));
					
					
				   
					// Closes the dialog and moves the pager to index 2, without sending any
					// request.
					button_canyu.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MainActivity1.pager.setCurrentItem(2);
							dialog.dismiss();
						}
					});
					
					
					guanbi.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							dialog.dismiss();
						}
					});
					
					// Each preset tap copies its label into num and shows money divided by that
					// count, rounded up. It also takes focus and the keyboard away from the entry
					// and highlights only itself. The entry's text and its share label stay as
					// they were.
					button1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							num=button1.getText().toString();
							System.out.println("第一个按钮 item.getIntValue(money)"+item.getIntValue("money"));
							jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+(Integer.parseInt(num))+"="+(int)Math.ceil(item.getIntValue("money")/(double)(Integer.parseInt(num))));
							// Focus stays off until the entry's own click listener turns it back
							// on.
							editText.setFocusable(false);
							if (mInputMethodManager. isActive())
					            {
								mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					            }
							button1.setBackgroundResource(R.drawable.bg_paybutton_focused);
							
							button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							editText.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
						}
					});
					
button2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							num=button2.getText().toString();
							jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+(Integer.parseInt(num))+"="+(int)Math.ceil(item.getIntValue("money")/(double)(Integer.parseInt(num))));
							editText.setFocusable(false);
							if (mInputMethodManager. isActive())
					            {
								mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					            }
							button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
	
							
							
							button2.setBackgroundResource(R.drawable.bg_paybutton_focused);
							
							
							button3.setBackgroundResource(R.drawable.bg_paybutton_normal);
									
							button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							editText.setBackgroundResource(R.drawable.bg_paybutton_normal);
							
							
						}
					});

button3.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		
		num=button3.getText().toString();
		jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+(Integer.parseInt(num))+"="+(int)Math.ceil(item.getIntValue("money")/(double)(Integer.parseInt(num))));
		editText.setFocusable(false);
		if (mInputMethodManager. isActive())
            {
			mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
		button1.setBackgroundResource(R.drawable.bg_paybutton_normal);
		 button2.setBackgroundResource(R.drawable.bg_paybutton_normal);
		button3.setBackgroundResource(R.drawable.bg_paybutton_focused);
				
		 button4.setBackgroundResource(R.drawable.bg_paybutton_normal);
		
		 button5.setBackgroundResource(R.drawable.bg_paybutton_normal);
		
		 editText.setBackgroundResource(R.drawable.bg_paybutton_normal);
		
	}
});

button4.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {

num=button4.getText().toString();
jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+(Integer.parseInt(num))+"="+(int)Math.ceil(item.getIntValue("money")/(double)(Integer.parseInt(num))));
editText.setFocusable(false);
if (mInputMethodManager. isActive())
    {
	mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
button1.setBackgroundResource(R.drawable.bg_paybutton_normal);

button2.setBackgroundResource(R.drawable.bg_paybutton_normal);

button3.setBackgroundResource(R.drawable.bg_paybutton_normal);

button4.setBackgroundResource(R.drawable.bg_paybutton_focused);

button5.setBackgroundResource(R.drawable.bg_paybutton_normal);

editText.setBackgroundResource(R.drawable.bg_paybutton_normal);

}
});

// Tapping the entry restores focus, forces the keyboard and moves the highlight. It does not
// change num, which changes only when the typed text changes, so the last preset's count remains
// in num until the user types.
editText.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {			
editText.setFocusable(true);			
editText.setFocusableInTouchMode(true);			
editText.requestFocus();		
editText.findFocus();									
mInputMethodManager.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
button1.setBackgroundResource(R.drawable.bg_paybutton_normal);

button2.setBackgroundResource(R.drawable.bg_paybutton_normal);

button3.setBackgroundResource(R.drawable.bg_paybutton_normal);

button4.setBackgroundResource(R.drawable.bg_paybutton_normal);

button5.setBackgroundResource(R.drawable.bg_paybutton_normal);

editText.setBackgroundResource(R.drawable.bg_paybutton_focused);

}
});

// button5 holds the count set when the dialog opened, so tapping it restores that default choice.
button5.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {
								
num=button5.getText().toString();
jisuan.setText("计算公式:"+item.getIntValue("money")+"/"+(Integer.parseInt(num))+"="+(int)Math.ceil(item.getIntValue("money")/(double)(Integer.parseInt(num))));
editText.setFocusable(false);
if (mInputMethodManager. isActive())
    {
	mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
button1.setBackgroundResource(R.drawable.bg_paybutton_normal);

button2.setBackgroundResource(R.drawable.bg_paybutton_normal);

button3.setBackgroundResource(R.drawable.bg_paybutton_normal);

button4.setBackgroundResource(R.drawable.bg_paybutton_normal);

button5.setBackgroundResource(R.drawable.bg_paybutton_focused);

editText.setBackgroundResource(R.drawable.bg_paybutton_normal);

}
});
					
					// Launch hides the keyboard, then sends the captured session, the item's
					// lucky_id and num through create_lucky. It closes the dialog at once; the
					// outcome arrives later in Callback.
					button6.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							editText.setFocusable(false);
							if (mInputMethodManager. isActive())
					            {
								mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					            }
							
							// An empty num gets a prompt and leaves the dialog open.
							if (TextUtils.isEmpty(num)) {
								 Toast.makeText(context, "尊敬的用户您还没有选择发起人数", Toast.LENGTH_LONG).show();
							}
							else {	
								create_lucky(uid, token, item.getString("lucky_id"), num);
								dialog.dismiss();
							}
										
						}
					});
					
					dialog.show();	
				}
			}
			  /**
	    	    * 显示  Dialog 的 方法
	    	    */
	    	   private void showDialog(){
	    	      AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	      builder.setIcon(R.drawable.ic_launcher);
	    	      builder.setTitle("请选择邀请人数"); 
	               if (TextUtils.isEmpty(utype)) {
						Intent intent=new Intent(context,Login_Activity.class);
						context.startActivity(intent);
					}else {
						if (utype.equals("2")) {
							min=5;
							if (item.getIntValue("money")<=1000) {
								max=item.getIntValue("money");
							}else {
								max=1000;
							}
							
							System.out.println("合购》》》》》》》》max"+max+">>>>min>>>>>>>"+min);
							
							int j=0;
							inviteCountLabels = new String[max-min+1];        
					       for (int i = min; i <= max; i++) {	 						
					           inviteCountLabels[j] =i+""; 
					           j++;
					           System.out.println("i"+i);
					       } 
						}else {
							 min=2;
								if (item.getIntValue("money")<=1000) {
									max=item.getIntValue("money");
								}else {
									max=1000;
								}
								System.out.println("合购》》》》》》》》max"+max+">>>>min>>>>>>>"+min);	
								int j=0;
								inviteCountLabels = new String[max-min+1];        
						       for (int i = min; i <= max; i++) {	 						
						           inviteCountLabels[j] =i+""; 
						           j++;
						       }
						}
								       final String [] labels = inviteCountLabels;
						       		System.out.println("合购》》》》》》》》max"+max+">>>>min>>>>>>>"+min+">>>>.utype"+utype);
						       		//  默认选中第一项
						     num=labels[0];
	    	      builder.setSingleChoiceItems(labels,0,new DialogInterface.OnClickListener() {
	    	            @Override
	    	            public void onClick(DialogInterface dialog, int which) {
	    	            	 num=labels[which]; 
	    	            	  Toast. makeText(context, "选择的数量为："+labels[which], Toast.LENGTH_SHORT).show();
	        	      }
	    	      });
	    	      //  添加确定按钮
	    	      builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    	            @Override 
	    	            public void onClick(DialogInterface dialog, int which) {
	    	               // 点击确定， 做确定操作
	    	               create_lucky(uid, token, item.getString("lucky_id"), num);
	    	        	      }
	    	      });
	    	      //  添加取消按钮
	    	      builder.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
	  
	    	            @Override
	    	            public void onClick(DialogInterface dialog, int which) {
	    	             }
	    	      });
	    	      //  显示对话框
	    	      builder.show();
	    	   }
	    	   }
		});
		
		//点击商品图片
		holder.home_listitem_imageview.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				// Opens the detail screen with the item's lucky_id and type "1", the same extras
				// Callback uses after a launch.
				Intent intent=new Intent(context,shangpinxiangqing.class);
				intent.putExtra("id", item.getString("lucky_id"));
				intent.putExtra("type", "1");
				context.startActivity(intent);
			}
		});
		
		
		
		return convertView;
	}
	
	/**
	 * Builds one Person from the item's fields with quantity 1 and returns whatever mgr.add
	 * reports. The cart listener calls it only when mgr.isexist finds no row for the lucky_id.
	 */
	public boolean add(int position,ResultItem resultItem,String user_id,int mytype,int price_level,int lucky_type)
	{
		
		List<Person> persons = new ArrayList<Person>(); 
		Person person = new Person(); 
		person._id=resultItem.getString("id");
		System.out.println("id"+resultItem.getString("id"));
		person.lucky_id=resultItem.getString("lucky_id");
		System.out.println("lucky_id"+resultItem.getString("lucky_id"));
		person.user_id=user_id;
		person.times=resultItem.getIntValue("times");
		person.price=resultItem.getIntValue("price");
		person.num =1;
		person.imgurl=resultItem.getString("thumb");
		person.type=resultItem.getIntValue("type");
		person.money=resultItem.getIntValue("money");
		person.name=resultItem.getString("name");
		person.total_num=resultItem.getIntValue("total_num");
		person.buy_num=resultItem.getIntValue("buy_num");
		// myid comes from the field uid rather than the user_id argument. The cart listener
		// refreshes uid just before calling, so both hold the same value there.
		person.myid=uid;
		person.lucky_type=lucky_type+"";
		person.mytype = mytype;
		// price_level is set only for mytype 2. The cart call passes mytype 1, so the Person
		// default stays.
		if (mytype==2) {
			person.price_level = price_level;
		}		
		// With num fixed at 1, sum_money equals price: a price of 15 gives 15.
		person.sum_money=person.price*person.num;
		
		persons.add(person);
		
		System.out.println("person.name"+person.name+"person.num"+person.num+"person.imgurl"+person.imgurl+"person.type"+person.type);
		return mgr.add(persons);
	}
	/**
	 * Builds a fresh Person with num one higher than mperson's, plus its _id, lucky_type and name,
	 * and passes it to mgr.updateNum. A row at 3 is sent as 4, and other fields keep Person's
	 * defaults.
	 */
	public boolean updateNum(Person mperson)
	{
		
		Person person = new Person(); 
		person.num=mperson.num+1;
		person._id = mperson._id;
		person.lucky_type=mperson.lucky_type;
		person.name = mperson.name;
		System.out.println("数量为："+person.num+" type： "+person.type+"_id"+person._id+"商品名称"+person.name);
		return mgr.updateNum(person);
	}
	
	/**
	 * 发起自己的合购单
	 */
	private void create_lucky(String uid,String token,String id,String num)
	{
		// Returns at once; the reply reaches Callback tagged with the create_lucky code.
		HttpRequestHelper.getDatas(create_lucky, HttpRequestParamHelper.create_lucky(uid,token,id,num), Callback);
		
	}
	
	/**
	 * 网络请求结果回调信息
	 */
	private RequestCallBack<ResultItem> Callback=new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onScuess(final RequestResopnse<ResultItem> response) {
			// A null result is ignored. Otherwise errcode "0" opens the detail screen for the
			// lucky_id in the reply, and any other code shows the returned errmsg.
			ResultItem item=response.getResults();
			
			switch (response.getWhat()) {
			case create_lucky:
				if (item!=null) 
				{
					 if(item.getString( "errcode" ).equals("0")){
				    	Intent intent=new Intent(context,shangpinxiangqing.class);
						intent.putExtra("id", item.getString("lucky_id"));
						intent.putExtra("type", "1");
						context.startActivity(intent);
						Toast.makeText(context, "成功", Toast.LENGTH_LONG).show();
					 }
				    else {
				    	Toast.makeText(context, item.getString( "errmsg" ), Toast.LENGTH_LONG).show();
					  }
				}
				break;
			default: 
				break;
			}
			
			
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only an authentication error is acted on: the stored user info is cleared, so the
			// next tap leads to login. Other errors show nothing.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) 
				UserInfoHelper.clearRegistUserInfo();//认证失败时清除用户信息
		}
	};
	
	
	
	

	/**
	 * Holds a row's views so that recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder{
		public ScaleImageView home_listitem_imageview;
		public XRTextView home_shangpinname_text;
		public TextView home_danjia_text;
		public TextView home_yishou_text;
		public Button home_shengcheng_button;
		public Button home_shengcheng_button1;
	}
	//设置图片宽高均为屏幕宽度
	  public void Setpicture(ScaleImageView imageView){
		    // Both sides use the screen width, which makes the image square.
		    int sw = DensityUtil.getScreenWidth(context);
	        DensityUtil.getScreenHeight(context);
	        imageView.setImageWidth(sw);
	        imageView.setImageHeight(sw);
		
	}
	  /**
	   * Downloads and decodes an image synchronously, blocking the caller, so it must run off the
	   * main thread. It returns null when the connection throws an IOException or the stream
	   * cannot be decoded.
	   */
	  public static Bitmap getBitMBitmap(String urlpath) {
		    Bitmap map = null;
		    try {
		        URL url = new URL(urlpath);
		        URLConnection conn = url.openConnection();
		        conn.connect();
		        InputStream in;
		        in = conn.getInputStream();
		        map = BitmapFactory.decodeStream(in);
		    } catch (IOException e) {
		        e.printStackTrace();
		        System.out.println(">>>>>>e"+e.getMessage());
		    }
		  
		    return map;
		}
	  
	//获取合购参数
		private String getjson(ResultItem item) {
			System.out.println("当前长度为"+list.size());
			JSONArray array= new JSONArray();
			
			
			JSONObject jsonObject = new JSONObject(); 
			try {
				jsonObject.accumulate("id", item.getString("lucky_id"));
				jsonObject.accumulate("type", 1);
				jsonObject.accumulate("num", 1);
				jsonObject.accumulate("price_level", 0);
				array.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return array.toString();
		}
		
		/**
		 * Notice shown to type "2" accounts from the cart button. It only informs; its single
		 * button closes it and changes nothing.
		 */
		public void mydolg(){
			
			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder( context);
			String message = "";
			alertDialog.setTitle("系统提示！");
			message = "尊敬的试购员，您只能发起合购并邀请好友参与，不能参与他人的合购！";
			alertDialog.setMessage(message );
			alertDialog.setNegativeButton("我知道了"
			, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					alertDialog.create();
					return;
				}
			});
			alertDialog.show();
				
			
		}

}
