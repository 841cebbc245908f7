/*
 * Stores a user name, password and check flag in the private "RemeberCheck" preferences file
 * through static methods. initHelper must run before any other call.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.content.SharedPreferences;

public class RemeberCheck {
	private static SharedPreferences systemConfig;

	public static void initHelper(Context mContext){
		systemConfig = mContext.getSharedPreferences("RemeberCheck", Context.MODE_PRIVATE);
	}
	
	public static void setUpdate(String userName,String password,boolean ischeck){
		// All three values are written together in one synchronous commit.
		systemConfig.edit().putString("userName", userName).putString("password", password).putBoolean("ischeck", ischeck).commit();
	}
	public static boolean isCheck(){
		// Returns false when nothing has been saved, and the getters below return null in that
		// case.
		return systemConfig.getBoolean("ischeck", false);
	}
	public static String getUserName(){
		return systemConfig.getString("userName", null);
	}
	public static String getPassWord(){
		return systemConfig.getString("password", null);
	}
	
}
