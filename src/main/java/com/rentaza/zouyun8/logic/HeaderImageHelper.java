/*
 * Keeps a header image URL and a pending-update flag in the private "header" preferences;
 * initHelper must run before the other methods, and nothing here clears the flag.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.content.SharedPreferences;

public class HeaderImageHelper {

	private static SharedPreferences header;
	
	public static void initHelper(Context mContext){
		header = mContext.getSharedPreferences("header", Context.MODE_PRIVATE);
	}
	
	public static void  setUpdate(String url){
		header.edit().putString("headerUrl", url).putBoolean("isTrue", true).commit();
	}
	
	public static boolean tipUpdate(){
		return header.getBoolean("isTrue", false);
	}
	
	public static String getUpdateURL(){
		return header.getString("headerUrl", null);
	}
}
