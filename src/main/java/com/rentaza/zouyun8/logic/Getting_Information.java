/*
 * Reads the installed package's version code and name from the package manager.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the update checks compare it.
 */
public class Getting_Information {

	/**
	 * Gives 0 when the package cannot be found.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Gives null, not 0, when the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
