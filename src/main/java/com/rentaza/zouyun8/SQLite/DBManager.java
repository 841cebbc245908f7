/*
 * Wraps one writable SQLite handle opened through DBHelper and offers insert, update, delete and
 * lookup calls on the person and person1 tables, mapping person rows to and from Person objects.
 * The constructor opens the handle, every method then shares that db field, and closeDB belongs
 * last because it closes that same handle. Batch inserts run inside a transaction so a list is
 * stored whole or not at all, while the other writes run directly. Lookups either hand back
 * Cursors the caller must close or read the whole person table and filter in Java.
 */
package com.rentaza.zouyun8.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentaza.zouyun8.logic.ResultItem;

import java.util.ArrayList;
import java.util.List;

//数据库接口实现类
public class DBManager {
	private DBHelper helper;
	/**
	 * Single handle opened once in the constructor and used by every query and write until
	 * closeDB.
	 */
	private SQLiteDatabase db;
	public DBManager(Context context) 
	{
		helper = new DBHelper(context);
        //因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        //所以要确保context已初始化,可以把实例化DBManager的步骤放在Activity的onCreate里
	    db = helper.getWritableDatabase();
	}
	
	/**
	 * add persons
	 * @param persons
	 */
	//添加记录
	public boolean add(List<Person> persons) {
		// Starts true and is cleared only when an insert throws, so an empty list commits nothing
		// and still returns true.
		boolean iscz = true;
		db.beginTransaction();	//开始事务
		try 
		{
			for (Person person : persons) 
			{
				
				// `index` is not supplied here; the nineteen placeholders line up one-to-one with
				// the Object array, and execSQL binds each value in that order.
				db.execSQL("INSERT INTO person(_id, name, type, sum_money, money, num, price_level, price,"
                        + " thumb, lucky_type, user_id, imgurl"
                        + " , lucky_id, times, total_num, buy_num,"
                        + "  myid,"
                        + "  mytype,left_num) VALUES(?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?,?,?,?,?,?,?,?,?)", new Object[]{person._id, person.name, person.type, person.sum_money,
                        person.money, person.num, person.price_level, person.price, person.thumb,
                         person.lucky_type, person.user_id, person.imgurl,
                         person.lucky_id, person.times, person.total_num, person.buy_num, 
                         person.myid,
                         person.mytype,person.left_num
                         });

                System.out.println("	person.price_level>>>>>>>>>>"+person.price_level);
			}
			// Reached only if every insert succeeded; without it endTransaction rolls back all
			// rows of this batch.
			db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		} 
		catch (Exception e) 
		{
			// Any failing row discards the whole batch, e.g. a three-person list whose second
			// insert throws leaves no new rows and returns false.
			iscz=false;
		} finally 
		{
			db.endTransaction();	//结束事务
			
		}
		return iscz;
	}
	
	//添加记录
		public boolean add(String[] str) {
			boolean iscz = true;
			 db.beginTransaction();	//开始事务
			    try {
			 
			        // `index` is fixed to 1, so a second call while that row exists breaks the
			        // primary key, execSQL throws and the method returns false; an array shorter
			        // than four entries also throws inside the try and returns false.
			        db.execSQL("INSERT INTO person1(`index`,type1,"
			                + "  mytype1,userid,uid) VALUES(1,?, ?, ?,?)", new Object[]{str[0], str[1],
			        	str[2],str[3]});
				
				System.out.println("	 str[0]>>>>>>>>>>"+str[0]);
			
					db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
				} catch (Exception e) {
					iscz=false;
				}
					finally {
						db.endTransaction();  //结束事务
			}
			return iscz;
		}

	//更新数量
	public  boolean updateNum(Person person) {
		boolean iscz = false;
		ContentValues cv = new ContentValues();
        cv.put("num", person.num);
        System.out.println("**数量"+person.num);
        // updatedRows is the number of rows with this lucky_id; e.g. two matching rows both get
        // the new num and the call returns true, while zero matches returns false.
        updatedRows = db.update("person", cv, "lucky_id = ?", new String[] { person.lucky_id });
        System.out.println("person.lucky_id"+person.lucky_id);
		if(updatedRows==0)
		{
			System.out.println("sb");
		}
		else
		{
			System.out.println("cg");
			iscz = true;
		}
		return iscz;
	}
	/**
	 * Row count from the last updateNum(Person) call, overwritten on each call.
	 */
	private int updatedRows;
	/**
	 * Sets num for each Person by matching both _id and lucky_type, outside a transaction, so rows
	 * already updated stay changed if a later update throws; row counts are not checked.
	 */
	public void updateNum(List<Person> person) {
		for(int i = 0;i <person.size();i++){
		ContentValues cv = new ContentValues();
        cv.put("num", person.get(i).num);
        db.update("person", cv, "_id = ? and lucky_type=?", new String[] { person.get(i)._id,person.get(i).lucky_type+"" });
		}
		}
	//更新个人信息
		public void updateNum(String[] str) {
			for(int i = 0;i <str.length;i++){
			ContentValues cv = new ContentValues();
			cv.put("type1", str[0]);
	        cv.put("mytype1", str[1]);
	        cv.put("userid", str[2]);
	        cv.put("uid", str[3]);
	        // Rewrites all four person1 columns on the row whose uid equals str[3]; with no such
	        // row nothing changes, so add(String[]) has to insert it first.
	        db.update("person1", cv, "uid = ? ", new String[] { str[3] });
			}
			}
		
		/**
		 * 删除旧个人信息
		 */
		public void deleteOldPersons() {
			// A null where clause deletes every row of person1.
			db.delete("person1", null, null);
			}
	/**
	 * 删除原数据库
	 */
	public void deleteOldPerson() {
		// A null where clause deletes every row of person.
		db.delete("person", null, null);
		}
	
	//删除记录
	public boolean deleteitme(Person person) {
		boolean iscz = false;
        // Removes every person row with this _id whatever its lucky_type; the result is true if at
        // least one row went.
        int count0 = db.delete("person",  "_id = ? ", new String[] { person._id });
        System.out.println("person._id"+person._id);
		if(count0==0)
		{
			System.out.println("sb");
		}
		else
		{
			System.out.println("cg");
			iscz = true;
		}
		return iscz;
	}
	/** 
	 * query all persons, return list
	 * @param mperson 
	 * @return List<Person> 
	 */
	public List<Person> query(Person mperson) {
		// Reads every person row into its own new Person; values come back through getInt, so
		// BIGINT columns are narrowed to int.
		ArrayList<Person> persons = new ArrayList<Person>();
         Cursor cursor = queryTheCursor();
        while (cursor.moveToNext()) {
        	Person person = new Person();
        	person._id = cursor.getString(cursor.getColumnIndex("_id"));
            person.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
            person.lucky_type = cursor.getString(cursor.getColumnIndex("lucky_type"));
            person.money = cursor.getInt(cursor.getColumnIndex("money"));
            person.name = cursor.getString(cursor.getColumnIndex("name"));
            person.price = cursor.getInt(cursor.getColumnIndex("price"));
            person.price_level = cursor.getInt(cursor.getColumnIndex("price_level"));
            person.sum_money = cursor.getInt(cursor.getColumnIndex("sum_money"));
            person.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            person.type = cursor.getInt(cursor.getColumnIndex("type"));
            person.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            person.num = cursor.getInt(cursor.getColumnIndex("num"));
            person.lucky_id = cursor.getString(cursor.getColumnIndex("lucky_id"));
            person.times = cursor.getInt(cursor.getColumnIndex("times"));
            person.total_num = cursor.getInt(cursor.getColumnIndex("total_num"));
            person.buy_num = cursor.getInt(cursor.getColumnIndex("buy_num"));
            person.myid= cursor.getString(cursor.getColumnIndex("myid"));
            person.mytype = cursor.getInt(cursor.getColumnIndex("mytype"));
            person.left_num = cursor.getInt(cursor.getColumnIndex("left_num"));
            persons.add(person);
        }
        cursor.close();
        return persons;
	}
	/**
	 * Same mapping as query but with no parameter; left_num is not read here, so it keeps its
	 * default 0.
	 */
	public List<Person> querys() {
		ArrayList<Person> persons = new ArrayList<Person>();
         Cursor cursor = queryTheCursor();
        while (cursor.moveToNext()) {
        	Person person = new Person();
        	person._id = cursor.getString(cursor.getColumnIndex("_id"));
            person.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
            person.lucky_type = cursor.getString(cursor.getColumnIndex("lucky_type"));
            person.money = cursor.getInt(cursor.getColumnIndex("money"));
            person.name = cursor.getString(cursor.getColumnIndex("name"));
            person.price = cursor.getInt(cursor.getColumnIndex("price"));
            person.price_level = cursor.getInt(cursor.getColumnIndex("price_level"));
            person.sum_money = cursor.getInt(cursor.getColumnIndex("sum_money"));
            person.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
            person.type = cursor.getInt(cursor.getColumnIndex("type"));
            person.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            person.num = cursor.getInt(cursor.getColumnIndex("num"));
            person.lucky_id = cursor.getString(cursor.getColumnIndex("lucky_id"));
            person.times = cursor.getInt(cursor.getColumnIndex("times"));
            person.total_num = cursor.getInt(cursor.getColumnIndex("total_num"));
            person.buy_num = cursor.getInt(cursor.getColumnIndex("buy_num"));
            person.myid= cursor.getString(cursor.getColumnIndex("myid"));
            person.mytype = cursor.getInt(cursor.getColumnIndex("mytype"));
            persons.add(person);
        }
        cursor.close();
        return persons;
    }
	
    /**
     * Returns an open Cursor over all person rows; the caller owns it and must close it, as query,
     * isexist and getselect do.
     */
    public Cursor queryTheCursor() {
    	return db.rawQuery("SELECT * FROM person", null);
    }
    
    public Cursor queryTheCursor1() {
    	// Reads the person1 row that add(String[]) inserts at `index` 1; there is at most one
    	// because `index` is the primary key.
    	return db.rawQuery("SELECT * FROM person1 where `index`=1", null);
    }
    /*记录查询*/
    public Cursor queryitme(ResultItem resultItem ) {
		// Binds _id and lucky_type from the ResultItem as strings; the caller must close the
		// returned Cursor.
		return db.rawQuery( "select * from person where _id = ? and lucky_type = ?", new String[]{resultItem.getString("_id"), resultItem.getString("lucky_type")});
	}
    //释放资源 
  	public void closeDB(){
  		// Closes the shared handle that every other method uses, so call it last.
  		db.close();
  	}
  	
  	/**
  	 * Scans person rows in order and returns true at the first whose lucky_id equals id, comparing
  	 * in Java; id must be non-null since id.equals is called, and a row with null lucky_id simply
  	 * does not match.
  	 */
  	public boolean isexist(String id){
  		boolean isexis= false;
		Cursor cursor= queryTheCursor();
  		while (cursor.moveToNext()) {
			String _id =cursor.getString(cursor.getColumnIndex("lucky_id"));
			
			if(id.equals(_id))
			{
				System.err.println("_id为："+_id);
				System.out.println("id为："+id+"return:true");
				isexis = true;
				
				break;
			}
			else
			{
				System.err.println("_id为："+_id);
				System.out.println("id为："+id+"return:false");
				isexis = false;
			}
		}
  		cursor.close();
  		System.out.println("返回结果为+"+isexis);
  		return  isexis;
  	}
  	/**
  	 * Fills _id, lucky_type, num, price, money, name and sum_money from the first row whose _id
  	 * equals id. With an empty table it returns null; with rows but no match it returns the blank
  	 * Person made on the last pass, whose _id is null.
  	 */
  	public Person getselect(String id){
  		Person person = null;
		Cursor cursor= queryTheCursor();
  		while (cursor.moveToNext()) {
			String _id =cursor.getString(cursor.getColumnIndex("_id"));
			person = new Person();
			if(id.equals(_id))
			{
				person._id =cursor.getString(cursor.getColumnIndex("_id"));
				person.lucky_type=cursor.getString(cursor.getColumnIndex("lucky_type"));
				person.num =cursor.getInt(cursor.getColumnIndex("num"));
				System.out.println("person.num ****"+person.num );
				person.price =cursor.getInt(cursor.getColumnIndex("price"));
				// money starts at 0 on the new Person, so += stores the row's value unchanged.
				person.money +=cursor.getInt(cursor.getColumnIndex("money"));
				person.name=cursor.getString(cursor.getColumnIndex("name"));
				person.sum_money=cursor.getInt(cursor.getColumnIndex("sum_money"));
				System.out.println("_id为："+_id+"id为："+id+"该商品的名称为:"+person.name+"商品数量为："+person.num);
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>找到了");
				
				break;
			}
			else
			{
				System.out.println("没有找到该商品");
				
			}
		}
  		cursor.close();
  		return  person;
  	}
}
