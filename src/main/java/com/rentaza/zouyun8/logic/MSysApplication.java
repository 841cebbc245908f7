/*
 * Application subclass that sets up process-wide state at startup. It stores the package name and
 * application context in statics, then initialises the helpers, Universal Image Loader, a
 * DBManager and ShareSDK. Other classes reach these through the static getters, which return null
 * until onCreate has run.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.frontia.FrontiaApplication;
import com.rentaza.zouyun8.SQLite.DBManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MSysApplication extends FrontiaApplication {

	public static int payType=0;
	public static boolean isGoToShoppingCar=false;
	public static  int leixin=0;

	private static String packageName;
		private static Context mContext= null;
		private static DBManager db;

		/**
		 * Shared across the whole process with no synchronisation; any class may read or replace
		 * entries.
		 */
		public static Map<String,ResultItem> sourceMap=new HashMap<String,ResultItem>();

		public static String getMPackageName() {
			return packageName;
		}
		public static Context getmContext() {
			return mContext;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			FrontiaApplication.initFrontiaApplication(getApplicationContext());
			packageName = getApplicationContext().getPackageName();

			// Must be set before the helper inits below, and before any HttpAsyncTask shows its
			// network toast.
			mContext = this.getApplicationContext();
			ScreenUtils.init(mContext);
			FilePathUtil.initStorage(mContext);
			UserInfoHelper.initHelper(mContext);
			HeaderImageHelper.initHelper(mContext);
			initImageLoader(mContext);
			RemeberCheck.initHelper(mContext);
			new AlbumHelper().init(mContext);

			db=new DBManager(mContext);

			ShareSDK.initSDK(mContext);

		}

		public static void initImageLoader(Context context) {
			// Caches in a "DemoShop/Cache" folder under MD5 file names with no size limit. Five
			// threads at lowered priority handle the newest requests first. Memory keeps one
			// decoded size per image, capped at 480x800.
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, "DemoShop/Cache");
			Log.d("cacheDir",cacheDir.getPath());
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(480, 800)
			.threadPoolSize(5)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())

			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.discCache(new UnlimitedDiscCache(cacheDir))
			.writeDebugLogs().build();
			ImageLoader.getInstance().init(config);
		}

	public static DBManager getDb() {
		return db;
	}
}
