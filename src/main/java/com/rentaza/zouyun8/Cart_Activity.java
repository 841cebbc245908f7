/*
 * Shows the shopping cart kept in the local database through DBManager and keeps it in step with
 * the server. lazyLoad, onResume and the submit button read the stored rows with QuerySql, which
 * also sums the total into heji, turn them into a JSON list with getjson and send that list as a
 * sync request. Every request uses the one Callback, which tells the replies apart by the request
 * codes TL, Sync_Cart and lucky_Lis. A successful sync replaces the stored rows with the server's
 * copy and redraws the list through shangping, while an empty cart switches to cart_null, which
 * asks for recommended goods. The list, size, json, uid and token fields are shared state that
 * each of these paths overwrites before use.
 */
package com.rentaza.zouyun8;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.AsynListView;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.adapter.GridViewAdapter;
import com.rentaza.zouyun8.adapter.card_list;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart_Activity extends BaseFragment implements View.OnClickListener{
	 /**
	  * Holds the rows of the latest sync reply. Being static, it is one list shared by every
	  * instance of this fragment, and it is cleared at the start of each Sync_Cart reply.
	  */
	 private static List<ResultItem> Cart_list = new ArrayList<ResultItem>();
	 private AsynListView listView;
	 /**
	  * Running total rebuilt by QuerySql and handed to the list adapter and the money label by
	  * shangping.
	  */
	 public  int heji;
	 TextView textView;
	  Cursor cursor;
	  LinearLayout empty;
	  Button go;
	  LinearLayout rcmd;
	  RelativeLayout footer;
	  private ScrollView scrollView;
	 GridView gridView;
	 private DBManager mgr;  
	 List<String> cityList = new ArrayList<String>();
	 public TextView money;
	  Cart_Activity  activity;
	  int size;
	  String json;
	  String  GetJosn;
	  Button submit;
	  RelativeLayout itmel;
	  List<Person> list;
	  card_list cartAdapter;
		 String userid;
		 /**
		  * Request codes: each request passes one of these to HttpRequestHelper, and Callback
		  * switches on response.getWhat() to pick the matching handler.
		  */
		 private final int Sync_Cart=1;
			private final int TL=0;
			 private final int lucky_Lis=2;	
				/**
				 * Read once when the fragment is built. uid and token are read again before each
				 * request path, but utype keeps this first value and is only used in the 10030
				 * branch.
				 */
				String uid=UserInfoHelper.getMUserInfo().getUid();
			     
				String token=UserInfoHelper.getMUserInfo().getToken();
				String utype=UserInfoHelper.getMUserInfo().getType();
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
}
@Nullable
@Override
public View onCreateView(LayoutInflater inflater,
		@Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
	// The DB handle must be set before any QuerySql call, which lazyLoad, onResume and onClick all
	// reach.
	mgr=MSysApplication.getDb();
	View view=inflater.inflate(R.layout.acticity_shopping_cart, container,false);  
	scrollView=(ScrollView) view.findViewById(R.id.scrollView);
	submit=(Button) view.findViewById(R.id.submit);
	submit.setOnClickListener(this);
	footer=(RelativeLayout) view.findViewById(R.id.footer);
	rcmd=(LinearLayout) view.findViewById(R.id.rcmd);
	empty=(LinearLayout) view.findViewById(R.id.empty);
	listView=(AsynListView) view.findViewById(R.id.cart_list);
	money=(TextView) view.findViewById(R.id.money);
	LayoutInflater inflater2 = (LayoutInflater)getActivity().getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
			 go=(Button) view.findViewById(R.id.go);
			 gridView=(GridView) view.findViewById(R.id.grid);
			 textView=(TextView) view.findViewById(R.id.titleTv);
			 // The loading dialog opened here is closed by dissmiss at the end of each Callback
			 // case and in onError.
			 showDialog("正在加载");
			 setHeaderTitle(textView, "清单");
			 activity=this;
		 	
	return view;	
}

	/**
	 * Builds the request body for the sync and order calls from the first size rows. Each row
	 * becomes an object with id taken from lucky_id, a fixed type of 1, num and price_level. For
	 * example, one row with lucky_id "7", num 2 and price_level 1 gives
	 * [{"id":"7","type":1,"num":2,"price_level":1}], and size 0 gives "[]".
	 */
	private String  getjson(int size,List<Person> list) {
		System.out.println("当前长度为"+list.size());
		JSONArray  jsonarr=new JSONArray();
		
			for (int i = 0; i < size; i++) {
				JSONObject  jsObject=new JSONObject();
				// Because each object is new, accumulate sets every key once. If building a row
				// fails, that row is left out of the array and the remaining rows are still added.
				try {
					
					jsObject.accumulate("id", list.get(i).lucky_id);
					jsObject.accumulate("type", 1);
					jsObject.accumulate("num", list.get(i).num);
					jsObject.accumulate("price_level",  list.get(i).price_level);
					System.out.println("list.get(i).price_level>>>>>"+list.get(i).price_level);
					jsonarr.put(jsObject);	
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}	
		return jsonarr.toString();
	}
	/**
	 * token自动登录
	 * 
	 * @param uid
	 * @param token
	 */
	private void GETToken_Login(String uid,String token) {
		// Sends a token login with request code TL; a good reply starts the cart sync in Callback.
		HttpRequestHelper.getDatas(TL, HttpRequestParamHelper.Token_Login(uid, token), Callback);
	}
	/**
	 * Reads every stored cart row into a Person and rebuilds heji from zero as it goes, then
	 * closes the cursor.
	 */
	private List<Person>  QuerySql(){
		cursor =mgr.queryTheCursor();
		List<Person> list=new ArrayList<Person>();
		heji=0;
		while (cursor.moveToNext()) {
			Person person=new Person();
			person._id=cursor.getString(cursor.getColumnIndex("_id"));
			person.imgurl=cursor.getString(cursor.getColumnIndex("imgurl"));
			person.lucky_type=cursor.getString(cursor.getColumnIndex("lucky_type"));
			person.money=cursor.getInt(cursor.getColumnIndex("money"));
			person.name=cursor.getString(cursor.getColumnIndex("name"));
			person.price=cursor.getInt(cursor.getColumnIndex("price"));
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
			person.left_num=cursor.getInt(cursor.getColumnIndex("left_num"));
			System.out.println(">>>>QuerySql>>》》>>lucky_type"+person.lucky_type);	
			 System.out.println(">>>>QuerySql>》》>>>MSysApplication.leixin"+MSysApplication.leixin);	
			// A row with no lucky_type takes the app-wide leixin as its type when leixin is set.
			// Then leixin 1 adds num*money and leixin 2 adds num*price, while any other leixin
			// value adds nothing.
			if (TextUtils.isEmpty(person.lucky_type)&&MSysApplication.leixin!=0) {
				 person.lucky_type= 		MSysApplication.leixin+"";
				 System.out.println(">>>>QuerySql>>土豪>>heji"+heji);	
				 if(MSysApplication.leixin==1||person.lucky_type.equals("1")) {
					 heji+=person.num*person.money;
				  System.out.println(">>>>QuerySql>>土豪>>heji"+heji);	
				}else if (MSysApplication.leixin==2||person.lucky_type.equals("2")) {
					 heji+=person.num*person.price;
					 System.out.println(">>>>QuerySql>>好友>>heji"+heji);	
				}	
			}else if (!TextUtils.isEmpty(person.lucky_type)&&MSysApplication.leixin==0) {
				if(MSysApplication.leixin==1||person.lucky_type.equals("1")) {
					heji+=person.num*person.money;
				}else if (MSysApplication.leixin==2||person.lucky_type.equals("2")) {
					  heji+=person.num*person.price;
				}	
				
			}else if (!TextUtils.isEmpty(person.lucky_type)&&MSysApplication.leixin==1) {
				if(MSysApplication.leixin==1||person.lucky_type.equals("1")) {
					heji+=person.num*person.money;
				}else if (MSysApplication.leixin==2||person.lucky_type.equals("2")) {
					  heji+=person.num*person.price;
				}
				
			}else if (!TextUtils.isEmpty(person.lucky_type)&&MSysApplication.leixin==2) {
				if(MSysApplication.leixin==1||person.lucky_type.equals("1")) {
					heji+=person.num*person.money;
				}else if (MSysApplication.leixin==2||person.lucky_type.equals("2")) {
					  heji+=person.num*person.price;
				}
				
			}else {
				// Any other mix, such as no lucky_type with leixin 0, sets the running total back
				// to 0, so rows already summed drop out of heji.
				heji=0;
			}
	
			  System.out.println("合计："+heji);		
			  System.out.println("数量："+person.num);	
			list.add(person);
		}
		cursor.close();
		return  list;
	}
		
	
	
	/**
	 * Switches to the filled-cart view and binds a new adapter built from the current list and
	 * heji. Type 1 also re-reads the rows and opens Order_Activity with them as JSON, while type 0
	 * only redraws.
	 */
	private void shangping(int type) {
		scrollView.setVisibility(View.VISIBLE);
		footer.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
		rcmd.setVisibility(View.GONE);	
		footer.setVisibility(View.VISIBLE);
		cartAdapter=new card_list(getActivity(),list,money,heji,activity);
		money.setText(heji+"");	
		listView.setAdapter(cartAdapter);
		if (type==1) {
			list=QuerySql();
			size=list.size();
			json=  getjson(size,list);
			Intent  intent=new Intent(getActivity(),Order_Activity.class);
			intent.putExtra("data",json);
			String  orderType="";
			// The order type prefers leixin and falls back to the first row's lucky_type. It stays
			// empty when that row has no lucky_type. list.get(0) needs at least one row, which the
			// submit path checks before calling.
			if (!TextUtils.isEmpty(list.get(0).lucky_type)) {
				if (MSysApplication.leixin==1) {
					orderType="1";
				}else if(MSysApplication.leixin==2){
					orderType="2";
				}else if (list.get(0).lucky_type.equals("1")) {
					orderType="1";
				}else if (list.get(0).lucky_type.equals("2")) {
					orderType="2";
				}
			}		
			intent.putExtra("type", orderType);
			intent.putExtra("mytype", "1");
			intent.putExtra("pg", "1");
			System.out.println(">>>>>>>userid>>>"+userid);
			// userid is the user_id set by the latest successful sync reply, or null if no such
			// reply has arrived.
			intent.putExtra("userid", userid);
			System.out.println(">>>>>>>>>json"+json);
			startActivity(intent);
		}
		 				
		cartAdapter.notifyDataSetChanged();		
	}
						
			/**	
			 * 同步购物车已存在的商品
			 */
	
	private void sync_Carts(String uid,String token,String data) {	
	    // Posts the local cart JSON with request code Sync_Cart; a reply with rows replaces the
	    // stored cart.
	    HttpRequestHelper.getDatas(Sync_Cart,  HttpRequestParamHelper.Orderinfo(uid, token, data), Callback);
	}
	/**
	 * 首页推荐商品
	 * @param page
	 */
	   private void Goods_Lis(int page) {	
		   // Requests the given page of recommended goods with the fixed first argument "1" and
		   // code lucky_Lis; the reply fills the grid.
		   HttpRequestHelper.getDatas( lucky_Lis, HttpRequestParamHelper.pub_lucky("1", page), Callback);
	    }
	   /**
	    * Fills cityList with ten entries, then appends the list to itself, leaving twenty.
	    */
	   private void setData(){
			cityList = new ArrayList<String>();
			for (int i = 0; i < 10; i++) {
				cityList.add("测试"+i);
			}
			cityList.addAll(cityList);
		}
       /**
		* 首页推荐商品
		*/
       private void setGridView( final List<ResultItem> goods_list) {
				// 计算gridview的宽度
				int size = goods_list.size();
				int length = 100;
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// Lays all goods out in a single row sized to fit them, each taking 100 dp plus 4
				// dp of gap. For example, 5 goods at density 2 give a 1040 px wide grid with 200
				// px columns.
				int gridviewWidth = (int) (size * (length + 4) * density);
				int itemWidth = (int) (length * density);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
				gridView.setLayoutParams(params);
				gridView.setColumnWidth(itemWidth);
				gridView.setHorizontalSpacing(5);
				gridView.setStretchMode(GridView.NO_STRETCH);
				gridView.setNumColumns(size);
				GridViewAdapter adapter=new GridViewAdapter(getActivity().getApplicationContext(), goods_list);
   		        gridView.setAdapter(adapter); 
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent  intent=new Intent(getActivity(),shangpinxiangqing.class);
						intent.putExtra("type", "1");
						// The clicked item's id opens its detail screen with type "1".
						intent.putExtra("id", goods_list.get(position).getString("id"));
						startActivity(intent);
					}   		    	 
		 		    });
			}
         
         /**
          * Empty-cart view: hides the list and footer, shows the empty notice and the recommended
          * row, and requests recommended goods to fill that row.
          */
         public void cart_null() {
        	    scrollView.setVisibility(View.GONE);
				footer.setVisibility(View.GONE);
				rcmd.setVisibility(View.VISIBLE);
				setData();
				Goods_Lis(1);
				empty.setVisibility(View.VISIBLE);
				go.setOnClickListener(this);
		   }  	
			
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit: 
			// Login state is read fresh on each tap, and an empty uid sends the user to
			// Login_Activity instead.
			uid=UserInfoHelper.getMUserInfo().getUid();
			token=UserInfoHelper.getMUserInfo().getToken();
			if (!TextUtils.isEmpty(uid)) {
				list=QuerySql();	
				size=list.size();
				if (size > 0)
					System.out.println("submit>>>>>>>结算》》》数量"+list.get(0).num);	
				json=  getjson(size,list);
				System.out.println("submit>>>>>>>结算"+json);
				// With stored rows, shangping(1) is called right after the sync request is sent,
				// and it builds the order from the local rows.
				if (list.size()==0) {
					cart_null();
				}else {
				sync_Carts(uid, token, json);
				shangping(1);	
				}				
			} else {
				Intent  intent=new Intent(getActivity(),Login_Activity.class);
				intent.putExtra("s", "s");
				startActivity(intent);
			}		
			break;
		case R.id.go: 
			// Sends the host shell's pager (MainActivity1 or MainActivitys) back to its first tab.
			(getActivity() instanceof MainActivitys ? MainActivitys.pager : MainActivity1.pager).setCurrentItem(0);
			break;

		default:
			break;
		}
	
	}
    
	
	
/**
 * For a logged-in user the stored cart is sent for sync, and the list is drawn when the reply
 * arrives. Without a login the stored rows are shown directly.
 */
@Override
public void onResume() {
	super.onResume();
	 uid=UserInfoHelper.getMUserInfo().getUid();
	 token=UserInfoHelper.getMUserInfo().getToken();
	 System.out.println("uid>>>>>>onResume"+uid);
	 if (!TextUtils.isEmpty(uid)) {	
		 
		 list=QuerySql();		
		 System.out.println("uid1>>>>>>onResume"+uid);
			size=list.size();
			System.out.println("list>>>>onResume>>>>>>>>>>>>"+list.size());
				if (list.size()==0) {
					cart_null();
					} else {
			 		System.out.println(">>>>>>>>>>onResume:数量"+list.get(0).num);
			 		System.out.println("uid2>>>>>>onResume"+uid);
					json=  getjson(size,list);
					System.out.println("onResume>>>>>>>json="+getjson(size,list));
					sync_Carts(uid, token, json);
					System.out.println("onResume>>>>>>>>>>>json:" +json);
					}		
		} else {
			System.out.println("uid3>>>>>>onResume"+uid);
			list=QuerySql();	
			size=list.size();
			System.out.println("onResume>>>>>>>>>购物车长度"+size);
            if (size==0) {
            	cart_null();
			}else {
				shangping(0);	
			}				
		}	
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	public void sx(Context context,DBManager mgr){
	}
		
	/**
	 * Starts the load chain: token login first, then the cart sync from Callback.
	 */
	@Override
	protected void lazyLoad() {
		//同步购物车
		uid=UserInfoHelper.getMUserInfo().getUid();
		token=UserInfoHelper.getMUserInfo().getToken();
		GETToken_Login(uid,token);		
	}
	/**
	 * 请求网络成功回调方法
	 * istb:是否同步购物车
	 */
	boolean istb = true;
	/**
	 * One callback serves all three request codes. Each case ends by closing the loading dialog,
	 * and a null result skips straight to that step.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem results = response.getResults();			
			// An answer that comes after the fragment left its activity has no screen to fill.
			if (getActivity() == null) {
				return;
			}
			switch (response.getWhat()) {		
			case TL: {
				if (results!=null) {	

				// A good login reply repeats the onResume logic: sync when a uid is stored,
				// otherwise show the local rows.
				if (results.getString("errcode").equals("0")&&results.getItem("data")!=null) {				
					uid=UserInfoHelper.getMUserInfo().getUid();
					token=UserInfoHelper.getMUserInfo().getToken();
					if (!TextUtils.isEmpty(uid)) {							
					 list=QuerySql();
						size=list.size();
						if (list.size()==0) {
							cart_null();
						}else {
					 	System.out.println("list长度"+list.size());	
					 	 json=  getjson(size,list);
					 	 sync_Carts(uid, token, json);
						}				
				}else {								
					  list=QuerySql();	
						size=list.size();
						System.out.println("购物车长度"+size);
			            if (size==0) {
							cart_null();
						}else {
							shangping(0);	
						}		
				}								
				}else {
				   // Errcode 10009 also shows the disabled-account notice. Both 10009 and 100013
				   // wipe the stored cart, refresh the main screen and show the empty view, while
				   // 10013 and other codes change nothing.
				   if (!results.getString("errcode").equals("10013")) {
					   if (results.getString("errcode").equals("10009")) {
						   Toast.makeText(getActivity(), "尊敬的用户您的账户已被禁用请联系客服！", Toast.LENGTH_LONG).show();
						   mgr.deleteOldPerson();
						   MainActivity1.updatas();
						   System.out.println("111111111>>>>>item.getString(uid)"+results.getString("uid"));
						   cart_null();		
					}else if (results.getString("errcode").equals("100013")) {
						     mgr.deleteOldPerson();
				              MainActivity1.updatas();
							 System.out.println("22222>>>>>token登录鼠标"+results.getString("uid"));
							  cart_null();		
					}						  						   
				}		
			}					
		  }
          dissmiss(); 	       
		}	
		break;
			/**	
			 * 同步购物车已存在的商品
			 */
			case Sync_Cart: {
				// The main screen is refreshed before the reply is examined, whatever the reply
				// holds.
				MainActivity1.updatas();
				Cart_list.clear();
				if (results!=null) {
					
				if (results.getString("errcode").equals("0")) {	
					if (results.getItems("data")!=null&&!results.getItems("data").isEmpty()) {
					 Cart_list.addAll(results.getItems("data"));		
					 mgr.deleteOldPerson();
					 ArrayList<Person> list = new ArrayList<Person>();
					for (int j = 0; j < Cart_list.size(); j++) {
						Person  person=new Person();
						person._id=Cart_list.get(j).getString("goods_id");
						person.lucky_id=Cart_list.get(j).getString("id");
						person.user_id=Cart_list.get(j).getString("user_id");
						// userid ends as the user_id of the last row, which shangping later passes
						// to the order screen.
						userid=Cart_list.get(j).getString("user_id");
						person.times=Cart_list.get(j).getIntValue("times");
						person.price=Cart_list.get(j).getIntValue("price");
						person.num=Cart_list.get(j).getIntValue("num");
						person.imgurl=Cart_list.get(j).getString("thumb");
						person.type=Cart_list.get(j).getIntValue("type");
						person.money=Cart_list.get(j).getIntValue("money");
						person.name=Cart_list.get(j).getString("name");
						person.total_num=Cart_list.get(j).getIntValue("total_num");
						System.out.println("person.total_num"+person.total_num);
						person.buy_num=Cart_list.get(j).getIntValue("buy_num");
						System.out.println("person.buy_num"+person.buy_num);
						// Rows are stored under the current uid, and sum_money is price times num;
						// for example, price 5 and num 3 give 15.
						person.myid=uid;
						person.lucky_type=Cart_list.get(j).getString("lucky_type");
						System.out.println(">>>>>>>>lucky_type"+person.lucky_type);
						System.out.println(">>>>>>>>lucky_type"+ Cart_list.get(j).getString("lucky_type"));
						person.price_level=Cart_list.get(j).getIntValue("price_level");
						person.left_num=Cart_list.get(j).getIntValue("left_num");
						person.sum_money=person.price*person.num;			
						list.add(person);				
							
					}	   
					
					// The table is cleared once more just before the server rows are added.
					mgr.deleteOldPerson();
			System.out.println(list.size()+"******"+list.get(0).lucky_type);
					mgr.add(list);	
					// The rows and the total shown are the stored server copy.
					Cart_Activity.this.list=QuerySql();
                    shangping(0);							
				}else {
					// On the first successful sync with no rows in "data", the local cart is sent
					// again once. Any later empty reply shows the empty-cart view instead, and
					// istb is never set back to true here.
					if (istb) {
						list=QuerySql();
						size=list.size();
						json = getjson(size, list);
						System.out.println("77777>>>>josn"+json);
						sync_Carts(uid, token, json);
						istb=false;
					}else {			
				          	cart_null();
					}		 
				}				
				}  else if (results.getString("errcode").equals("10030")) {
				try {
					if (utype.equals("2")) {
						Toast.makeText(getActivity(), results.getString("errmsg"),Toast.LENGTH_LONG).show();
						cart_null();
						mgr.deleteOldPerson();
						MainActivity1.updatas(); 
					} else {
						Toast.makeText(getActivity(), results.getString("errmsg"),Toast.LENGTH_LONG).show();
						cart_null();
						mgr.deleteOldPerson();
						MainActivity1.updatas(); 
					}
				} catch (Exception e) {
				}				
				}					
				}
			    dissmiss();	
			  }
				break;
			
			/**
			 * 首页推荐商品
			 */
			case lucky_Lis: {
				if (results!=null) {				
				if (results.getString("errcode").equals("0")) {
				// A missing data list shows a no-goods notice; otherwise the goods fill the
				// single-row grid.
				if (results.getItems("data")==null) {
				 Toast.makeText(getActivity(), "没有商品", Toast.LENGTH_SHORT).show();		        
				}else {
					setGridView(results.getItems("data")); 
				}		
				}
				}	
				 dissmiss();	
			  }
				break;			
			default:
				break;
			}

		}
		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		    
		}
		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// An auth error clears the stored registration info, and every error closes the
			// loading dialog.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
			dissmiss();
		}			
	};
	
}
