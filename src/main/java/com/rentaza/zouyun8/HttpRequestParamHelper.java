/*
 * Builds request descriptions for a shop backend's HTTP API. Each public static method creates a
 * new HttpRequestParams whose URL is a fixed base address followed by the path of one
 * HttpRequestType constant. It fills a fresh HashMap with the caller's arguments under the field
 * names the server expects, and picks GET or POST. No state is kept between calls, so each result
 * can be changed by its caller without touching any other. This class does no network I/O itself;
 * it only assembles the URL, the method and the field map.
 */
package com.rentaza.zouyun8;

import com.rentaza.zouyun8.logic.HttpMethod;
import com.rentaza.zouyun8.logic.HttpRequestParams;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestParamHelper {

	/**
	 * Builds the URL only: it passes a null suffix, so the URL is base plus type path. Method and
	 * parameters are left however a new HttpRequestParams starts out, so a caller that needs them
	 * must set them itself.
	 */
	public static HttpRequestParams getCommonParams(HttpRequestType type) {
		return getCommonParams(type, null);
	}

	private static HttpRequestParams getCommonParams(HttpRequestType type,
			String appendPath) {
		HttpRequestParams params = new HttpRequestParams();
		String url = "https://m.shop.example/" + type.getUrlPath();
		// The suffix is joined with plain string concatenation and no separator. A type path "a"
		// with suffix "/5" gives the base followed by "a/5", so the caller must supply any slash.
		if (appendPath != null) {
			url = url + appendPath;
		}
		params.setUrl(url);
		return params;
	}

	/**
	 * Entry point that every builder below calls. It passes a null suffix, so each builder's URL
	 * is exactly base plus its type's path.
	 */
	public static HttpRequestParams getCommonParam(HttpRequestType type) {
		return getCommonParam(type, null);
	}

	/**
	 * Builds the URL the same way as getCommonParams, through its own copy of that logic.
	 */
	private static HttpRequestParams getCommonParam(HttpRequestType type,
			String appendPath) {
		HttpRequestParams params = new HttpRequestParams();
		String url = "https://m.shop.example/" + type.getUrlPath();
		if (appendPath != null) {
			url = url + appendPath;
		}
		params.setUrl(url);
		return params;
	}

	/**
	 * Sends the credentials as POST fields "username" and "password". A null argument is stored as
	 * a null map value, since HashMap accepts nulls; how it is then encoded depends on the
	 * consumer.
	 */
	public static HttpRequestParams Login(String UserName, String Pwd) {
		HttpRequestParams params = getCommonParam(HttpRequestType.Login);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("username", UserName);
		param.put("password", Pwd);
		params.setParams(param);
		params.setMethod(HttpMethod.POST);
		return params;
	}


	/**
	 * POSTs an external openid with a type string. The type string is passed through unchecked.
	 */
	public static HttpRequestParams Openid(String openid, String type) {
		HttpRequestParams params = getCommonParam(HttpRequestType.openid);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("openid", openid);
		param.put("type", type);
		params.setParams(param);
		params.setMethod(HttpMethod.POST);
		return params;
	}
	
	/**
	 * POSTs the five registration fields as given. No argument is defaulted or validated here, so
	 * an empty inviter_userid or device_id reaches the server unchanged.
	 */
	public static HttpRequestParams Register(String mobile, String code,
			String password, String inviter_userid, String device_id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.Register);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("password", password);
		param.put("inviter_userid", inviter_userid);
		param.put("device_id", device_id);
		params.setParams(param);
		params.setMethod(HttpMethod.POST);
		return params;
	}

	

	/**
	 * POSTs a mobile number, a code and a type to the sendcode endpoint. The type string is
	 * forwarded as-is, so its accepted values are defined by the server.
	 */
	public static HttpRequestParams Getsendcode(String mobile, String code,
			String type) {
		HttpRequestParams params = getCommonParam(HttpRequestType.sendcode);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("type", type);
		params.setMethod(HttpMethod.POST);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs binding data for an openid to the user identified by uid and token. The int confirm is
	 * autoboxed to Integer in the Object-valued map, so it lands as a number, not a string.
	 */
	public static HttpRequestParams user_bind(String uid, String token,
			String openid, String type, int confirm, String nick,String imgurl) {
		HttpRequestParams params = getCommonParam(HttpRequestType.user_bind);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", token);
		param.put("uid", uid);
		param.put("openid", openid);
		param.put("type", type);
		param.put("confirm", confirm);
		param.put("imgurl", imgurl);
		param.put("nick", nick);
		params.setMethod(HttpMethod.POST);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a GET listing query with filter fields. The price bounds are strings while top and
	 * page are ints. For example, Lucky_list("3", "", 1, "100", "10", 2) yields the fields
	 * category=3, name="", top=1, page=2, max_price=100, min_price=10. HashMap gives no ordering,
	 * so field order on the wire is not the order of these puts.
	 */
	public static HttpRequestParams Lucky_list(String category, String name,
			int top, String max_price,String min_price,int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.lucky_list);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("category", category);
		param.put("name", name);
		param.put("page", page);
		param.put("top", top);
		param.put("max_price", max_price);
		param.put("min_price", min_price);
		params.setMethod(HttpMethod.GET);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs mobile, code and new password to the reset_password endpoint.
	 */
	public static HttpRequestParams reset_password(String mobile, String code,
			String password) {
		HttpRequestParams params = getCommonParam(HttpRequestType.reset_password);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("password", password);
		params.setMethod(HttpMethod.POST);
		params.setParams(param);
		return params;
	}

	/**
	 * Same three fields as reset_password, sent to the edit_password endpoint.
	 */
	public static HttpRequestParams edit_password(String mobile, String code,
			String password) {
		HttpRequestParams params = getCommonParam(HttpRequestType.edit_password);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mobile", mobile);
		param.put("code", code);
		param.put("password", password);
		params.setMethod(HttpMethod.POST);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a paged GET with numeric type and top fields. The map is attached to params before
	 * its three entries are added.
	 */
	public static HttpRequestParams category_list(int page, int type, int top) {
		HttpRequestParams params = getCommonParam(HttpRequestType.category_list);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		params.setParams(param);
		param.put("type", type);
		param.put("top", top);
		param.put("page", page);
		return params;
	}

	/**
	 * Builds a GET with a single id field and no credentials.
	 */
	public static HttpRequestParams adlist(String id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.adlist);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("id", id);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs the cart for uid and token. data is sent as one string field, and no encoding or
	 * parsing of it happens here.
	 */
	public static HttpRequestParams sync_Cart(String uid, String token,
			String data) {
		HttpRequestParams params = getCommonParam(HttpRequestType.sync_Cart);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("data", data);
		params.setParams(param);
		return params;
	}

	/**
	 * Uses the same uid, token and data field set as sync_Cart but targets the orderinfo endpoint.
	 */
	public static HttpRequestParams Orderinfo(String uid, String token,
			String data) {
		HttpRequestParams params = getCommonParam(HttpRequestType.orderinfo);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("data", data);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs a previously issued uid and token pair to sign in without a password.
	 */
	public static HttpRequestParams Token_Login(String uid, String token) {
		HttpRequestParams params = getCommonParam(HttpRequestType.Token_Login);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("token", token);
		param.put("uid", uid);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a GET with only the credentials as query fields.
	 */
	public static HttpRequestParams Pay_Info(String uid, String token) {
		HttpRequestParams params = getCommonParam(HttpRequestType.pay_info);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("token", token);
		param.put("uid", uid);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs a new address built from the credential and address fields.
	 */
	public static HttpRequestParams Address_Add(String uid, String token,
			String mobile, String name, String province, String city,
			String town, String detail) {
		HttpRequestParams params = getCommonParam(HttpRequestType.address_add);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("mobile", mobile);
		param.put("name", name);
		param.put("province", province);
		param.put("city", city);
		param.put("town", town);
		param.put("detail", detail);
		// The "default" field is fixed at 0 for every new address. Only address_edit sends a
		// caller-chosen value under that key.
		param.put("default", 0);
		params.setParams(param);
		return params;
	}

	public static HttpRequestParams address_list(String uid, String token) {
		HttpRequestParams params = getCommonParam(HttpRequestType.address_list);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("token", token);
		param.put("uid", uid);
		params.setParams(param);
		return params;
	}

	/**
	 * Creates an order. Cart data, address, payment id and discount are strings; pay_type and
	 * money are ints, with money sent under "money". It has 8 parameters while the overload below
	 * has 5, so Java selects between them by argument count with no ambiguity.
	 */
	public static HttpRequestParams Create_bill(String uid, String token,
			String data, String address_id, String pay_id, String discount,
			int pay_type, int money) {
		HttpRequestParams params = getCommonParam(HttpRequestType.create_bill);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);

		param.put("data", data);
		param.put("address_id", address_id);
		param.put("pay_id", pay_id);
		param.put("discount", discount);
		param.put("pay_type", pay_type);
		param.put("money", money);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a GET with an empty field map. Only the URL identifies the request.
	 */
	public static HttpRequestParams Getpaytype() {
		HttpRequestParams params = getCommonParam(HttpRequestType.paytype);
		Map<String, Object> param = new HashMap<String, Object>();

		params.setMethod(HttpMethod.GET);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs a payment start. The order_id argument is sent under the key "id", not "order_id".
	 */
	public static HttpRequestParams Start_Pay(String uid, String token,
			String order_id, int pay_type, int app) {
		HttpRequestParams params = getCommonParam(HttpRequestType.start_pay);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", order_id);
		param.put("pay_type", pay_type);
		// always sent as 1, regardless of the app argument
		param.put("app", 1);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs a cancellation and sends order_id under "id", the same key as Start_Pay.
	 */
	public static HttpRequestParams cancel_pay(String uid, String token,
			String order_id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.cancel_pay);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", order_id);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a paged GET for the user's records, with page as an Integer.
	 */
	public static HttpRequestParams GETMyOriginate(String uid, String token,
			int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.myoriginate);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a paged GET with the same uid, token and page shape as GETMyOriginate, aimed at
	 * comm_log.
	 */
	public static HttpRequestParams comm_log(String uid, String token, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.comm_log);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a paged GET aimed at the mylucky endpoint.
	 */
	public static HttpRequestParams mylucky(String uid, String token, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.mylucky);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a paged GET aimed at the score_log endpoint.
	 */
	public static HttpRequestParams score_log(String uid, String token, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.score_log);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs a change to address id. The int mydefault is sent under the key "default", the same
	 * key that Address_Add fixes at 0.
	 */
	public static HttpRequestParams address_edit(String uid, String token,
			String id, int mydefault) {
		HttpRequestParams params = getCommonParam(HttpRequestType.address_edit);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		param.put("default", mydefault);
		params.setParams(param);
		return params;

	}

	/**
	 * POSTs the credentials and the id of the address to remove.
	 */
	public static HttpRequestParams address_del(String uid, String token,
			String id) {

		HttpRequestParams params = getCommonParam(HttpRequestType.address_del);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		params.setParams(param);
		return params;
	}

	/**
	 * Also targets create_bill, but sends only credentials plus three ints. The amount goes under
	 * "recharge_money" instead of "money", and no data, address or discount fields are included.
	 */
	public static HttpRequestParams Create_bill(String uid, String token,
			int pay_id, int pay_type, int money) {
		HttpRequestParams params = getCommonParam(HttpRequestType.create_bill);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("pay_id", pay_id);
		param.put("pay_type", pay_type);
		param.put("recharge_money", money);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs only the credentials. The URL alone selects the action.
	 */
	public static HttpRequestParams clear_cart(String uid, String token) {
		HttpRequestParams params = getCommonParam(HttpRequestType.clear_cart);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a paged GET filtered by a numeric type, with the credentials.
	 */
	public static HttpRequestParams money_log(String uid, String token,
			int type, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.money_log);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("type", type);
		param.put("page", page);
		params.setParams(param);
		return params;

	}

	/**
	 * Reports a share through GET, with numeric type and action codes sent as Integers.
	 */
	public static HttpRequestParams share_success(String uid, String token,
			int type, int action) {
		HttpRequestParams params = getCommonParam(HttpRequestType.share_success);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("type", type);
		param.put("action", action);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a paged GET with no credentials, so it can be called before login.
	 */
	public static HttpRequestParams lucky_left(int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.lucky_left);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a paged GET with an int time field, sent as an Integer alongside the page.
	 */
	public static HttpRequestParams lucky_notice(String uid, String token,
			int time, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.lucky_notice);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("time", time);
		param.put("page", page);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET carrying only the credentials.
	 */
	public static HttpRequestParams qrcode(String uid, String token) {
		HttpRequestParams params = getCommonParam(HttpRequestType.qrcode);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a paged GET of the user's evaluations, filtered by a numeric type.
	 */
	public static HttpRequestParams evaluate_list(String uid, String token,
			int type, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.evaluate_list);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("type", type);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs a request for item id with a quantity. num is passed as a String, not an int.
	 */
	public static HttpRequestParams create_lucky(String uid, String token,
			String id, String num) {
		HttpRequestParams params = getCommonParam(HttpRequestType.create_lucky);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		param.put("num", num);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET with just lucky_id and no credentials.
	 */
	public static HttpRequestParams lucky_view(String lucky_id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.lucky_view);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("lucky_id", lucky_id);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a GET with no credentials, paged, for the evaluations of item id.
	 */
	public static HttpRequestParams evaluate_all_list(int page, String id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.evaluate_all_list);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("page", page);
		param.put("id", id);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a paged GET of the user's bills.
	 */
	public static HttpRequestParams mybill(String uid, String token, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.mybill);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("page", page);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET where the category argument is sent under the key "category_id".
	 */
	public static HttpRequestParams news_list(String category, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.news_list);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("category_id", category);
		param.put("page", page);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a paged GET. Here top is a String, while Lucky_list and bid_list take top as an int.
	 */
	public static HttpRequestParams pub_lucky(String top, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.pub_lucky);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("top", top);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a GET with a single Integer type field.
	 */
	public static HttpRequestParams hot_search(int type) {
		HttpRequestParams params = getCommonParam(HttpRequestType.hot_search);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("type", type);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET with the credentials, a numeric type and the lucky_id it refers to.
	 */
	public static HttpRequestParams share_data(String uid, String token,
			int type, String lucky_id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.share_data);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("type", type);
		param.put("lucky_id", lucky_id);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds a GET with the credentials and lucky_id.
	 */
	public static HttpRequestParams set_pud(String uid, String token,
			String lucky_id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.set_pud);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("lucky_id", lucky_id);
		params.setParams(param);
		return params;

	}

	/**
	 * The type argument is sent under the key "level" and pageNo under "page", so the parameter
	 * names differ from the field names.
	 */
	public static HttpRequestParams junior(String uid, String token, int type,
			int pageNo) {
		HttpRequestParams params = getCommonParam(HttpRequestType.junior);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("level", type);
		param.put("page", pageNo);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET for one bill by id, with the credentials.
	 */
	public static HttpRequestParams bill_view(String uid, String token,
			String id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.bill_view);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		params.setParams(param);
		return params;
	}

	/**
	 * Builds the same filter shape as Lucky_list without the price bounds: top and page as ints,
	 * category and name as strings.
	 */
	public static HttpRequestParams bid_list(String category, String name,
			int top, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.bid_list);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("top", top);
		param.put("name", name);
		param.put("category", category);
		param.put("page", page);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a paged GET with top as a String, matching pub_lucky.
	 */
	public static HttpRequestParams bid_top(String top, int page) {
		HttpRequestParams params = getCommonParam(HttpRequestType.bid_top);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("top", top);
		param.put("page", page);
		params.setParams(param);
		return params;
	}

	/**
	 * POSTs an evaluation for item id. imgs is sent as a single string field, and no list handling
	 * happens here.
	 */
	public static HttpRequestParams evaluate_add(String uid, String token,
			String id, String title, String imgs) {
		HttpRequestParams params = getCommonParam(HttpRequestType.evaluate_add);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.POST);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		param.put("title", title);
		param.put("imgs", imgs);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET for the payment status of id, with a numeric type.
	 */
	public static HttpRequestParams pay_status(String uid, String token,
			int type, String id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.pay_status);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		param.put("type", type);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET that carries the amount, the account holder name and the card details as plain
	 * string query fields, along with the credentials.
	 */
	public static HttpRequestParams comm_cash(String uid, String token,
			String comm, String name, String bank_name, String bank_area,
			String card_num) {
		HttpRequestParams params = getCommonParam(HttpRequestType.comm_cash);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("comm", comm);
		param.put("name", name);
		param.put("bank_name", bank_name);
		param.put("bank_area", bank_area);
		param.put("card_num", card_num);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET with the credentials and a comm amount passed as a string.
	 */
	public static HttpRequestParams comm_to_money(String uid, String token,
			String comm) {
		HttpRequestParams params = getCommonParam(HttpRequestType.comm_to_money);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("comm", comm);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET that confirms bill id for the user.
	 */
	public static HttpRequestParams confirm_bill(String uid, String token,
			String id) {
		HttpRequestParams params = getCommonParam(HttpRequestType.confirm_bill);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);
		param.put("uid", uid);
		param.put("token", token);
		param.put("id", id);
		params.setParams(param);
		return params;

	}

	/**
	 * Builds a GET that carries data as one string field next to the credentials. No encoding or
	 * size handling happens here.
	 */
	public static HttpRequestParams web_cache(String uid, String token,
			String data) {
		HttpRequestParams params = getCommonParam(HttpRequestType.web_cache);
		Map<String, Object> param = new HashMap<String, Object>();
		params.setMethod(HttpMethod.GET);

		param.put("uid", uid);
		param.put("token", token);
		param.put("data", data);
		params.setParams(param);
		return params;

	}

}
