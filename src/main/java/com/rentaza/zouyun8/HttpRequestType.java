package com.rentaza.zouyun8;

/**
 * Each constant holds the relative path of one server endpoint. The constant name is not part of
 * the request path. The string passed in is what getUrlPath returns.
 */
public enum HttpRequestType {
	//登陆
	Login("api/login/"), 
//注册
	Register("api/register/"), 
//发送验证码
	sendcode("api/sendcode/"), 
//获取中奖列表	
	lucky_list("api/lucky_list/"),
//第三方登陆
	openid("api/openid_login/"),
//账号绑定
	user_bind("api/user_bind/"),
//修改密码
	edit_password("api/edit_password/"),
//分类列表
	category_list("api/category_list/"),
//忘记密码修改
reset_password("api/reset_password/"),
//广告列表
    adlist("api/adlist/"),
//同步购物车列表
    sync_Cart("api/sync_cart/"),
    //获取合购物品具体信息
    orderinfo("api/orderinfo/"),
//获取token登陆
    Token_Login("api/token_login/"),
//查询支付信息
    pay_info("api/pay_info/"),
//添加收货地址信息
    address_add("api/address_add/"),
//获取收货地址列表
    address_list("api/address_list/"),
//创建订单
    create_bill("api/create_bill/"),
//获取支付方式
    paytype("api/paytype/"),
//准备付款
    start_pay("api/start_pay/"),
//取消付款    
    cancel_pay("api/cancel_pay/"),
//我发起的合购
    myoriginate("api/myoriginate/"),
//收益记录
    comm_log("api/comm_log/"),
//我中奖的订单
    mylucky("api/mylucky/"),
//我的积分值
    score_log("api/score_log/"),
//修改收货地址信息
    address_edit("api/address_edit/"),
//删除收货地址信息
    address_del("api/address_del/"),
//清空购物车
    clear_cart("api/clear_cart/"),
//钱包资产记录
    money_log("api/money_log/"),
//推广积分成功
    share_success("api/share_success/"),
//合购活动排行榜
    lucky_left("api/lucky_left/"),
//开奖公布
    lucky_notice("api/lucky_notice/"),
//二维码
    qrcode("api/qrcode/"),
//评论列表(分页)
    evaluate_list("api/evaluate_list/"),
//发起合购
    create_lucky("api/create_lucky/"),
//查看开奖详情
    lucky_view("api/lucky_view/"),
//评论列表(全部)
    evaluate_all_list("api/evaluate_all_list/"),
//我的订单
    mybill("api/mybill/"),
//首页接小列表
    news_list("api/news_list/"),
//在售合购列表
    pub_lucky("/api/pub_lucky/"),
//热门搜索
    hot_search("/api/hot_search/"),
//分享数据
    share_data("api/share_data/"),
//设置是否公布
    set_pud("api/set_pub/"),
//推广员加入
    junior("api/junior/"),
//商品详情
    bill_view("api/bill_view/"),
//动态列表
    bid_list("api/bid_list/"),
//排行榜
    bid_top("api/bid_top/"),
//评论
    evaluate_add("api/evaluate_add/"),
//查询支付状态
    pay_status("api/pay_status/"),
  //佣金提现
    comm_cash("api/comm_cash/"),
  //佣金转合购币
    comm_to_money("api/comm_to_money/"),
//确认收货
    confirm_bill("api/confirm_bill/"),
//过期缓存
    web_cache("api/web_cache/");
	
	/**
	 * Set once per constant by the constructor. There is no setter, so it never changes
	 * afterwards.
	 */
	private String urlPath;

	private HttpRequestType(String urlPath) {
		this.urlPath=urlPath;
	}

	/**
	 * Returns the path as declared, including any leading or trailing slash.
	 */
	public String getUrlPath() {
		return urlPath;
	}

}
