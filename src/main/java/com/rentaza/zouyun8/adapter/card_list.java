/*
 * Adapter that shows the cart's Person rows, each with an image, name, price text and an
 * AddAndSubView quantity control, and keeps a running total in heji that it shows in the money
 * TextView. A quantity change goes through onNumChange, which checks the purchase mode and the
 * user type and may cap the amount at left_num before updateNum writes it to the database and
 * moves heji by unit price × change. The delete button takes the row out of heji, the list and the
 * database, then sends the remaining rows as JSON through GETOrderinfo. uid, token and utype are
 * read at construction and read again on each quantity change.
 */
package com.rentaza.zouyun8.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.AddAndSubView;
import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.Cart_Activity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class card_list extends BaseAdapter {
	Context context;
	/**
	 * The caller's list object itself is held here, so the delete handler's remove also changes it
	 * for the caller.
	 */
	List<Person> list;
	/**缓存需要用的依赖类**/
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected ImageLoader mImageLoader;
	DisplayImageOptions options;
	String uid = UserInfoHelper.getUserInfo().getUid();
	String token = UserInfoHelper.getUserInfo().getToken();
	String utype=UserInfoHelper.getMUserInfo().getType();
	/**
	 * Stored quantity before the current change, set in onNumChange and read by updateNum to work
	 * out the difference.
	 */
	int previousNum = 0;
	private DBManager mgr;
	/**
	 * Running cart total, seeded from the constructor, changed by updateNum and the delete
	 * handler, and written into money after each change.
	 */
	int heji;
	TextView money;
	Cart_Activity activity;
	@SuppressWarnings("static-access")
	public card_list(Context context, List<Person> list, TextView money, int hejprice,Cart_Activity activity) {
		this.context = context;
		this.list = list;
		mgr=MSysApplication.getDb();
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		this.money=money;
		this.heji=hejprice;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty cart rather than throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// A null parent means the layout root's own layout params are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_cartlist, null);
			holder.listitem_imageview = (ScaleImageView) convertView.findViewById(R.id.listitem_imageview);
			holder.imageView1 = (Button) convertView.findViewById(R.id.imageView1);
			holder.listitem_nametextview = (TextView) convertView
					.findViewById(R.id.listitem_nametextview);
			holder.listitem_zongxutview = (TextView) convertView
					.findViewById(R.id.listitem_zongxutview);
			holder.listitem_zongxutview1 = (TextView) convertView
					.findViewById(R.id.listitem_zongxutview1);
			holder.jia = (Button) convertView.findViewById(R.id.jia);
			holder.jian = (Button) convertView.findViewById(R.id.jian);
			holder.editText = (EditText) convertView.findViewById(R.id.editText);
			holder.linearLayout1=(LinearLayout)convertView.findViewById(R.id.linearLayout1);
			// Only a freshly inflated row creates its quantity control, seeded with that row's
			// num, position and Person. Recycled rows keep the control they were created with,
			// set quietly to this row's num.
			holder.addAndSubView=new AddAndSubView(context, list.get(position).num, position, list.get(position),holder.jia,holder.jian,holder.editText);
			holder.linearLayout1.addView(holder.addAndSubView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Cleared first because the old listener was bound to another row's position.
			holder.addAndSubView.setOnNumChangeListener(null);
			holder.addAndSubView.setNum(list.get(position).num);
		}

		Setpicture(holder.listitem_imageview);
		// A fixed resize suffix is appended to the stored image URL, and the image loader fills
		// the recycled view asynchronously.
		mImageLoader.displayImage(list.get(position).imgurl + "?imageView2/1/w/400/h/400/",
				new ImageViewAware(holder.listitem_imageview), options, null, null);
		holder.listitem_nametextview.setText(list.get(position).name);
		System.out.println("leixin"+MSysApplication.leixin);
		//判断该商品是土豪购还是好友购
		if (!TextUtils.isEmpty(list.get(position).lucky_type)) {
			// MSysApplication.leixin or the first row's lucky_type picks the layout: total price
			// with the second line hidden for "1", and unit price plus remaining count for "2".
			if (MSysApplication.leixin == 1||list.get(0).lucky_type.equals("1")) {
				holder.listitem_zongxutview.setText("总价:"
						+ list.get(position).money);
				holder.listitem_zongxutview1.setVisibility(View.GONE);

			} else if (MSysApplication.leixin == 2||list.get(0).lucky_type.equals("2")) {// 好友购
				holder.listitem_zongxutview.setText("单价:"
						+ list.get(position).price);
				holder.listitem_zongxutview1.setText("剩余:"
						+ list.get(position).left_num);
			}
		} else {

			// Rows with no lucky_type fall back to leixin alone.
			if (MSysApplication.leixin == 1) {// 土豪购
				holder.listitem_zongxutview.setText("总价:"
						+ list.get(position).money);
				holder.listitem_zongxutview1.setVisibility(View.GONE);
			} else if (MSysApplication.leixin == 2) {// 好友购
				holder.listitem_zongxutview.setText("单价:"
						+ list.get(position).price);
				holder.listitem_zongxutview1.setText("剩余:"
						+ list.get(position).left_num);
			}
		}
		final ViewHolder currentHolder=holder;
		holder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

			@Override
			public void onNumChange(View view, int num) {
				uid = UserInfoHelper.getUserInfo().getUid();
				token = UserInfoHelper.getUserInfo().getToken();
				utype=UserInfoHelper.getMUserInfo().getType();
				// Uses the database row at the same position, so the difference in updateNum is
				// only right when the query returns rows in the same order as list.
				previousNum = QuerySql().get(position).num;
				if (!TextUtils.isEmpty(list.get(position).lucky_type)) {// 判断商品类型
					// Rows that are not friend-purchase rows are saved with the requested amount
					// and no cap.
					if (MSysApplication.leixin != 2&&(!list.get(position).lucky_type.equals("2"))) {//判断当前点击商品类型是否正确
							updateNum(list.get(position), position, num);
							currentHolder.addAndSubView.getNum();
					} else {// 当前是来自好友购页的方法体
						// With no user type the login screen opens and the new amount is not
						// saved.
						if (TextUtils.isEmpty(utype)) {// 身份
							Intent intent = new Intent(context,
									Login_Activity.class);
							context.startActivity(intent);
						} else if (utype.equals("2")) {// 试购者
							System.out.println(num+"数量");
							if (num > list.get(position).left_num) {// 判断剩余数量
								System.out.println("1剩余");
								Toast.makeText(context,
										"尊敬的试购员，您只能购买1份本期商品，疑问请联系客服", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(context,
										"尊敬的试购员，您只能购买1份本期商品，疑问请联系客服", Toast.LENGTH_LONG)
										.show();
							}
						} else {
							System.out.println(num+"数量");
							// The amount is capped at left_num: with left_num 3 and a request for
							// 5, 3 is saved and the control is set back to 3.
							if (num > list.get(position).left_num) {
								int mynum = list.get(position).left_num;
								System.out
										.println(list.get(position).left_num
												+ "剩余");
								Toast.makeText(context, "当前购买份数大于剩余数量，已自动修改！",
										Toast.LENGTH_LONG).show();
								updateNum(list.get(position), position, mynum);
								currentHolder.addAndSubView.setNum(mynum);
							} else {
								updateNum(list.get(position), position, num);
								currentHolder.addAndSubView.getNum();
							}
						}
					}
				} else {
					// The same rules apply when the row has no type and leixin alone says friend
					// purchase.
					if (MSysApplication.leixin == 2) {// 来自好友购页面
						if (TextUtils.isEmpty(utype)) {
							Intent intent = new Intent(context,
									Login_Activity.class);
							context.startActivity(intent);
						} else if (utype.equals("2")) {// 试购者
							System.out.println(num+"数量");
							if (num > list.get(position).left_num) {
								System.out.println("1剩余");
								Toast.makeText(context,
										"尊敬的试购员，您只能购买1份本期商品，疑问请联系客服", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(context,
										"尊敬的试购员，您只能购买1份本期商品，疑问请联系客服", Toast.LENGTH_LONG)
										.show();
							}
						} else {
							System.out.println(num+"数量");
							if (num > list.get(position).left_num) {
								int mynum = list.get(position).left_num;
								System.out
										.println(list.get(position).left_num
												+ "剩余");
								Toast.makeText(context, "当前购买份数大于剩余数量，已自动修改！",
										Toast.LENGTH_LONG).show();
								updateNum(list.get(position), position, mynum);
								currentHolder.addAndSubView.setNum(mynum);
							} else {
								updateNum(list.get(position), position, num);
								currentHolder.addAndSubView.getNum();
							}
						}
					} else if (MSysApplication.leixin == 1) {// 来自土豪购
						updateNum(list.get(position), position, num);
						currentHolder.addAndSubView.getNum();
					}
				}
			}
		});
		holder.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The total is reduced before the row is removed, by the row's unit × num from the
				// in-memory list: money for type "1", price otherwise, so price 2 and num 3 lowers
				// heji by 6.
				heji=heji - (("1".equals(list.get(position).lucky_type) ? list.get(position).money : list.get(position).price)*list.get(position).num);
				// remove returns the removed Person, which is then deleted from the database, so
				// the list and the stored rows shrink together.
				mgr.deleteitme(list.remove(position));
				// The order info request is sent with the rows that are left.
				GETOrderinfo(uid,token, getjson(list.size(), list));
				money.setText(heji+"");
				// Set again so that no row keeps the quantity control of the removed one.
				((AbsListView) parent).setAdapter(card_list.this);
				MainActivity1.updatas();
				// Once the last row is gone the activity switches to its empty-cart state.
				if (list.isEmpty()) {
					activity.cart_null();
				}
			}
		});

		return convertView;
	}

	

	public class ViewHolder {
		public TextView listitem_nametextview;
		public TextView listitem_zongxutview;
		public ScaleImageView listitem_imageview;
		public TextView listitem_zongxutview1;
		public Button jia;
		public Button jian;
		public EditText editText;
		public Button imageView1;
		public LinearLayout linearLayout1;
		public AddAndSubView addAndSubView;
	}

	/**
	 * Request code passed to HttpRequestHelper and matched again in the callback's switch.
	 */
	public final int Orderinfo = 0;

	/**
	 * Sends the order-info request with the current user and the JSON row list built by getjson.
	 */
	private void GETOrderinfo(String uid, String token, String jsonstring) {
		HttpRequestHelper.getDatas(Orderinfo,
				HttpRequestParamHelper.Orderinfo(uid, token, jsonstring),
				Callback);
	}

	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onComplete(RequestResopnse<ResultItem> resopnse) {
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> resopnse) {

			ResultItem resultItem = resopnse.getResults();
			switch (resopnse.getWhat()) {
			case Orderinfo:
				// The data items are read only when the response has errcode "0".
				if (resultItem != null
						&& resultItem.getString("errcode").equals("0")) {
					resultItem.getItems("data");
				}
				break;
			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> resopnse) {
			// An auth error clears the stored registration info.
			if (CommonError.AUTH_ERROR.name()
					.equals(resopnse.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
		}
	};

	/**
	 * 
	 * @param mperson
	 *            item
	 * @param position
	 *            item position
	 * @param nums
	 *            item num
	 */
	public void updateNum(Person mperson, int position, int nums) {

		System.out.println("a的值为：" + previousNum + "   num:" + nums);

		// A fresh Person carrying only num, lucky_id, lucky_type and name is passed to the
		// database update.
		Person person = new Person();
		person.num = nums;
		person.lucky_id = mperson.lucky_id;
		System.out.println("updateNum>>>>>lucky_id"+mperson.lucky_id);
		System.out.println("mperson.lucky_type>>>>"+mperson.lucky_type);
		if (TextUtils.isEmpty(mperson.lucky_type)) {
			// With no stored type, leixin is written as the row's type as a string.
			person.lucky_type = MSysApplication.leixin + "";// 1是土豪购 2是好友购
			System.out.println(">>>>updateNum>>土豪>>heji"+heji);
			if (MSysApplication.leixin == 1) {
				// heji moves by unit × (nums − previousNum): money 5, previous 2 and new 4 adds
				// 10, and dropping from 4 to 1 subtracts 15.
				heji  = heji + (list.get(position).money * (nums - previousNum ));
			} else if (MSysApplication.leixin == 2) {
				heji  = heji + (list.get(position).price * (nums - previousNum ));
			}
		} else {
			System.out.println(">>>>updateNum>>好友>>heji"+heji);
			person.lucky_type = mperson.lucky_type;
			if (mperson.lucky_type.equals("1")) {
				heji  = heji + (list.get(position).money * (nums - previousNum ));
			} else if (mperson.lucky_type.equals("2")){
				heji  =  heji + (list.get(position).price * (nums - previousNum ));
			}
		}
		System.out.println(">>>>updateNum>>>>heji"+heji);
		person.name=mperson.name;
		// The shown row keeps the stored num, which a later delete subtracts and sends.
		mperson.num=nums;
		money.setText(heji+"");
		mgr.updateNum(person);
	}
	/***
	 * 查询数据库
	 * 
	 */
	private List<Person> QuerySql() {
		// Reads every row of the cart table into new Person objects in cursor order. It also
		// rewrites money from heji, then closes the cursor after the loop.
		@SuppressWarnings("static-access")
		Cursor cursor = mgr.queryTheCursor();

		ArrayList<Person> list = new ArrayList<Person>();
		while (cursor.moveToNext()) {
			Person person=new Person();
			person._id = cursor.getString(cursor.getColumnIndex("_id"));
			person.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
			person.lucky_type = cursor.getString(cursor.getColumnIndex("lucky_type"));
			person.money = cursor.getInt(cursor.getColumnIndex("money"));
			person.name = cursor.getString(cursor.getColumnIndex("name"));
			person.price= cursor.getInt(cursor.getColumnIndex("price"));
			person.price_level=cursor.getInt(cursor.getColumnIndex("price_level"));
			person.sum_money=cursor.getInt(cursor.getColumnIndex("sum_money"));
			person.thumb=cursor.getString(cursor.getColumnIndex("thumb"));
			person.type=cursor.getInt(cursor.getColumnIndex("type"));
			person.user_id=cursor.getString(cursor.getColumnIndex("user_id"));
			person.num=cursor.getInt(cursor.getColumnIndex("num"));
			person.lucky_id=cursor.getString(cursor.getColumnIndex("lucky_id"));
			person.times=cursor.getInt(cursor.getColumnIndex("times"));
			person.total_num=cursor.getInt(cursor.getColumnIndex("total_num"));
			person.buy_num=cursor.getInt(cursor.getColumnIndex("buy_num"));
			person.myid=cursor.getString(cursor.getColumnIndex("myid"));
			person.mytype=cursor.getInt(cursor.getColumnIndex("mytype"));
			list.add(person);
		}
		System.out.println(">>>>>>>>>"+heji);
		money.setText(heji+"");
		cursor.close();
		return list;
	}
	
	
	/**
	 * Builds a JSON array over the first i rows, one object each with id, type (2 when mytype is
	 * 2, else 1), num and price_level. A row that fails to encode is skipped.
	 */
	private String getjson(int i, List<Person> lists1) {
		System.out.println("当前长度为" + lists1.size());
		JSONArray jsonArray = new JSONArray();
		for (int a = 0; a < i; a++) {

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.accumulate("id", lists1.get(a).lucky_id);
				if (lists1.get(a).mytype== 2) {
					jsonObject.accumulate("type", 2);
				} else {
					jsonObject.accumulate("type", 1);
				}
				jsonObject.accumulate("num", lists1.get(a).num);
				jsonObject.accumulate("price_level",
						lists1.get(a).price_level);
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray.toString();
	}

	/***
	 * 设置图片尺寸
	 * @param mscrollviewimageview
	 */
	public void Setpicture(ScaleImageView mscrollviewimageview) {
		// Sizes the image as a square as wide as the screen.
		int w = DensityUtil.getScreenWidth(context);
		DensityUtil.getScreenHeight(context);
		mscrollviewimageview.setImageWidth(w);
		mscrollviewimageview.setImageHeight(w);
	}
	public void Setpicture(LinearLayout mscrollviewimageview) {
		DensityUtil.getScreenWidth(context);
		DensityUtil.getScreenHeight(context);
	}
}
