/*
 * Binds a list of ResultItem records to rows that show a picture, name, price, remaining count,
 * starter and sales, and turns taps on a row into actions. The buy button first checks the stored
 * user. With no uid it opens login, with type "2" it shows a notice dialog, and otherwise it
 * writes the item to the local cart database through add and DBManager, then refreshes
 * MainActivity1 and switches its pager. Tapping the picture opens shangpinxiangqing for the item.
 * create_lucky sends a server request whose reply is handled by Callback, which opens the created
 * record on success.
 */
package com.rentaza.zouyun8.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
 * 
 * 商品列表Adapter
 * 
 */
@SuppressLint("ShowToast")
public class gongkai_list_adapter extends BaseAdapter {
	/**
	 * These three values are read once when the adapter is built; the buy button's click handler
	 * reads them again, so a login that happens after construction is still seen.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String utype = UserInfoHelper.getMUserInfo().getType();
	String token = UserInfoHelper.getMUserInfo().getToken();
	Context context;
	List<ResultItem> list;
	private DBManager mgr;
	ViewHolder holder;
	DisplayImageOptions options;
	Cursor cursor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	SpannableStringBuilder builder;
	ForegroundColorSpan redSpan;

	String[] sex1 = {};
	int i = 0;
	int max;
	int min;
	String num;
	int lucky_type;
	/**
	 * Request code passed to HttpRequestHelper.getDatas and matched in Callback.onScuess against
	 * response.getWhat(), so a reply can be tied to the request that caused it.
	 */
	public final int create_lucky = 1;

	// 创建匹团商品
	private void create_lucky(String uid, String token, String id, String num) {
		// The reply does not come back as a return value; it arrives later in Callback, tagged
		// with create_lucky.
		HttpRequestHelper.getDatas(create_lucky,
				HttpRequestParamHelper.create_lucky(uid, token, id, num),
				Callback);
	}

	/**
	 * Shared handler for the requests this adapter sends; onScuess dispatches on the request code,
	 * and onComplete does nothing.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem item = response.getResults();
			switch (response.getWhat()) {
			case create_lucky:
				if (item != null) {
					// An errcode of "0" counts as success: the returned lucky_id opens the detail
					// screen with type "1". Any other code shows errmsg as a toast. A null item is
					// ignored.
					if (item.getString("errcode").equals("0")) {
						Intent intent = new Intent(context,
								shangpinxiangqing.class);
						intent.putExtra("id",
								item.getString("lucky_id"));
						intent.putExtra("type", "1");
						context.startActivity(intent);
						Toast.makeText(context, "成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, item.getString("errmsg"), Toast.LENGTH_LONG)
								.show();
					}
				}
				break;

			}
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only an authentication error is handled, by clearing the stored user info; the next
			// buy click then finds an empty uid and goes to login. All other errors are dropped.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				// 校验登录
				UserInfoHelper.clearRegistUserInfo();
			}

		}
	};

	public gongkai_list_adapter(Context context, List<ResultItem> list) {
		super();
		// Calling list.size() here means a null list fails at construction rather than later in
		// getCount.
		System.out.println("++++++++++" + list.size());

		this.context = context;
		this.list = list;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
		// The database manager comes from the application object, so cart rows written here go to
		// the same store that other screens read.
		mgr = MSysApplication.getDb();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ResultItem item = list.get(position);
		// A new row is inflated and its views are cached in a ViewHolder set as the tag, while a
		// recycled row reuses its tag. The holder lives in a field, so it is valid only for the
		// row currently being bound.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_gonkai_listview, null);
			holder = new ViewHolder();
			holder.home_listitem_imageview = (ScaleImageView) convertView
					.findViewById(R.id.home_listitem_imageview);
			holder.home_shangpinname_text = (XRTextView) convertView
					.findViewById(R.id.home_shangpinname_text);
			holder.home_danjia_text = (TextView) convertView
					.findViewById(R.id.home_danjia_text);
			holder.home_yishou_text = (TextView) convertView
					.findViewById(R.id.home_yishou_text);
			holder.faqi = (TextView) convertView.findViewById(R.id.faqi);
			holder.xiaoliang = (TextView) convertView
					.findViewById(R.id.xiaoliang);
			holder.goumai = (Button) convertView.findViewById(R.id.goumai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The size is set before the image loads, so the row keeps its square size while the
		// picture is still arriving.
		Setpicture(holder.home_listitem_imageview);
		// A fixed query suffix is appended to the thumb URL, and the image is fetched
		// asynchronously with the list options.
		mImageLoader.displayImage(
				item.getString("thumb") + "?imageView2/1/w/400/h/400/",
				new ImageViewAware(holder.home_listitem_imageview),
				options, null, null);

		holder.home_shangpinname_text.setText(item.getString("name"));
		holder.home_shangpinname_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.home_shangpinname_text.getPaint().setFakeBoldText(true);
		holder.home_danjia_text.setText("单价:" + item.getString("price"));
		holder.home_yishou_text.setText("剩余:" + item.getIntValue("left_num"));
		holder.faqi.setText("发起人:" + item.getString("username"));
		holder.xiaoliang.setText("销量:" + item.getString("lucky_num"));
		// Listeners are set again on every bind because rows are recycled; the captured position
		// and item belong to this bind only.
		holder.goumai.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// 检查登录
				uid = UserInfoHelper.getMUserInfo().getUid();
				utype = UserInfoHelper.getMUserInfo().getType();
				token = UserInfoHelper.getMUserInfo().getToken();
				System.out.println("utype>>>>>>>"+utype);
				// An empty or null uid counts as logged out, so the user is sent to the login
				// screen and the cart is not touched.
				if (TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(context, Login_Activity.class);
					context.startActivity(intent);
				} else {
					// Any user type other than "2" adds the item to the cart, while type "2" gets
					// only the notice dialog. utype must be non-null here, or equals throws.
					if(!utype.equals("2")){
						lucky_type = 2;
						// Old cart records are cleared through the manager before the new one is
						// stored, with mytype 1, price_level 0 and lucky_type 2.
						mgr.deleteOldPerson();
						boolean ok = add(position, item, uid, 1, 0, lucky_type);
						if (ok) {
							// When the write succeeds, the main screen is refreshed, the two
							// application flags are set and the main pager moves to page index 3.
							MainActivity1.updatas();
							Toast.makeText(context, "加入购物车成功", Toast.LENGTH_LONG).show();
							MSysApplication.leixin = 2;
							MSysApplication.isGoToShoppingCar = true;

							MainActivity1.pager.setCurrentItem(3);
						} else {
							Toast.makeText(context, "加入购物车失败", Toast.LENGTH_LONG).show();
						}
					}else{
						mydolg();
					}
				}

			}
		});
		holder.home_listitem_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the picture opens the detail screen for the item's own id with type "1",
				// whether or not the user is logged in.
				Intent intent = new Intent(context, shangpinxiangqing.class);
				intent.putExtra("id",
						item.getString("id"));
				intent.putExtra("type", "1");
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * 商品添加到购物车中
	 * 
	 * @param resultItem
	 * @return true 成功 加入数据库中 false 失败
	 */
	public boolean add(int position, ResultItem resultItem, String user_id,
			int mytype, int price_level, int lucky_type) {

		// Builds one Person from the item and stores it as a one-element list through
		// DBManager.add, returning that call's result. Both _id and lucky_id take the item's "id",
		// num is fixed at 1, and myid takes the uid field, not the user_id argument.
		List<Person> persons = new ArrayList<Person>();
		Person person = new Person();
		person._id = resultItem.getString("id");
		person.lucky_id = resultItem.getString("id");
		person.user_id = user_id;
		person.times = resultItem.getIntValue("times");
		person.price = resultItem.getIntValue("price");
		person.num = 1;
		person.imgurl = resultItem.getString("thumb");
		person.type = resultItem.getIntValue("type");
		person.money = resultItem.getIntValue("money");
		person.name = (resultItem.getString("name"));
		person.total_num = resultItem.getIntValue("total_num");
		person.buy_num = resultItem.getIntValue("buy_num");
		person.myid = uid;
		person.lucky_type = lucky_type + "";
		person.mytype = mytype;
		person.left_num = resultItem.getIntValue("left_num");
		// price_level is copied only when mytype is 2; otherwise the Person keeps its default
		// value.
		if (mytype == 2) {
			person.price_level = price_level;
		}

		// Because num is 1, the total equals the integer unit price: a price of 5 gives a
		// sum_money of 5.
		person.sum_money = person.price * person.num;

		persons.add(person);
		System.out.println("person.name" + person.name + "person.num"
				+ person.num + "person.imgurl" + person.imgurl + "person.type"
				+ person.type);
		return mgr.add(persons);
	}

	public boolean updateNum(Person mperson) {
		// The new Person carries only _id, lucky_type, name and the count plus one, so a num of 3
		// becomes 4. Its other fields, including the type printed below, keep their defaults when
		// passed to DBManager.updateNum.
		Person person = new Person();
		person.num = mperson.num + 1;
		person._id = mperson._id;
		person.lucky_type = mperson.lucky_type;
		person.name = mperson.name;
		System.out.println("数量为：" + person.num + " type： " + person.type
				+ "_id" + person._id + "商品名称" + person.name);
		return mgr.updateNum(person);
	}

	public class ViewHolder {
		public ScaleImageView home_listitem_imageview;
		public XRTextView home_shangpinname_text;
		public TextView home_danjia_text;
		public TextView home_yishou_text;
		public TextView faqi;
		public TextView xiaoliang;
		public Button goumai;
	}

	public void Setpicture(ScaleImageView imageView) {
		// Both sides are set to the screen width, so on a screen 1080 pixels wide the image
		// becomes a 1080 by 1080 square.
		int sw = DensityUtil.getScreenWidth(context);
		DensityUtil.getScreenHeight(context);
		imageView.setImageWidth(sw);
		imageView.setImageHeight(sw);
	}

	/**
	 * 获取网络图片
	 * 
	 * @param urlpath
	 * @return 图片，失败时为 null
	 */
	public static Bitmap getBitMBitmap(String urlpath) {
		// Opens the URL and decodes the whole response stream into a Bitmap. This is blocking
		// network I/O, so it has to run off the main thread. An IOException is printed and gives
		// null.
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
			System.out.println(">>>>>>e" + e.getMessage());
		}
		return map;
	}

	private String getjson(ResultItem item, int type) {
		System.out.println("当前长度为" + list.size());
		// Builds a one-element array such as [{"id":"12","type":1,"num":1,"price_level":0}]; only
		// the id comes from the item. If accumulate throws, the error is printed and "[]" is
		// returned.
		JSONArray array = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.accumulate("id", item.getString("id"));
			jsonObject.accumulate("type", 1);
			jsonObject.accumulate("num", 1);
			jsonObject.accumulate("price_level", 0);
			array.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
	
	public void mydolg(){
		// Shows a notice telling type "2" users that they can only start group purchases and
		// invite friends, not join other people's; its one button closes the dialog.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("系统提示！");
		alertDialog.setMessage("尊敬的试购员，您只能发起合购并邀请好友参与，不能参与他人的合购！");
		alertDialog.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.create();
			}
		});
		alertDialog.show();
	}
}
