/*
 * Plain data holder for one person row, with public fields that DBManager copies to and from the
 * columns of the same names. The no-argument constructor leaves every field at its default for
 * field-by-field filling, while the full constructor sets all nineteen in one call.
 */
package com.rentaza.zouyun8.SQLite;

//实体类
public class Person {
	public String _id;
	public String name;
	public int type;
	public int sum_money;
	public String lucky_type;
	public int money;
	public int num;
	public int price;
	public int price_level;
	public String thumb;
	public String user_id;
	public String imgurl;
	public String lucky_id;
	public int times;
	public int total_num;
	public int buy_num;
	public String myid;
	public int mytype;
	public int left_num;
	public Person(){
		super();
	}
	/**
	 * Arguments follow the person INSERT column order, with price_level before price; uid fills
	 * user_id, lid lucky_id, t times, total total_num, buy buy_num, my myid, mytt mytype and left
	 * left_num.
	 */
	public Person(String _id,String name, int type, int sum_money, int money, int num, int price_level, int price, String thumb , String lucky_type, String uid, String imgurl, String lid, int t, int total, int buy, 
	              String my, int mytt, int left) {
		super();
		this.name = name;
		this.type = type;
		this.sum_money = sum_money;
		this._id = _id;
		this.lucky_type = lucky_type;
		this.money = money;
		this.num = num;
		this.price = price;
		this.price_level = price_level;
		this.thumb = thumb;
		this.user_id =uid;
		this.imgurl = imgurl;
		this.lucky_id = lid;
		this.times = t;
		this.total_num = total;
		this.buy_num = buy;
		this.myid = my;
		this.mytype = mytt;
		this.left_num = left;
	}
}
