/*
 * Creates and versions the local SQLite file zouyunwang.db through Android's SQLiteOpenHelper,
 * which calls onCreate the first time the file is opened and onUpgrade when DATABASE_VERSION rises
 * above the stored version.
 */
package com.rentaza.zouyun8.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	
    //版本号
    private static final int DATABASE_VERSION = 1;
    //数据库名
    private static final String DATABASE_NAME = "zouyunwang.db";
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// The person table has one column per Person field; `index` is quoted with backticks
    	// because INDEX is an SQL keyword.
    	db.execSQL("CREATE TABLE IF NOT EXISTS person(" + "`index` BIGINT," +"_id TEXT,"+ "name TEXT," + "type BIGINT," + "sum_money BIGINT," + "money BIGINT," + "num BIGINT," + "price_level BIGINT," +  
                "price  BIGINT," + "thumb TEXT,"  +"lucky_type TEXT,"+"user_id TEXT,"+"imgurl TEXT,"+"lucky_id TEXT,"+"times BIGINT,"+"total_num BIGINT,"+"buy_num BIGINT,"+
                "myid TEXT,"+"mytype BIGINT,"+"left_num BIGINT,"+"PRIMARY KEY (`index`))");
    	// person1 keeps four text values keyed by `index`; DBManager inserts and reads its row at
    	// `index` 1.
    	db.execSQL("CREATE TABLE IF NOT EXISTS person1(" + "`index` BIGINT,"+ "type1 TEXT," + "mytype1 TEXT," +"userid TEXT,"+"uid TEXT,"+"PRIMARY KEY (`index`))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs only after DATABASE_VERSION is raised above 1; DBManager neither reads nor writes
        // the added column other.
        db.execSQL("ALTER TABLE person ADD COLUMN other STRING");//扩充：增加新的字段
    }

}
