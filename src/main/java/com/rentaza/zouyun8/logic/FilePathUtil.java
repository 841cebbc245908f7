/*
 * Builds storage paths under the app's folder on external storage and creates or deletes
 * directories there. Each create method first checks that external storage is mounted, and logs an
 * error when it is not. initStorage runs four of these create methods in turn. The two deletion
 * helpers differ: delAllFile empties a tree but keeps its directories, while deleteDirectory
 * removes the whole tree including its root.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FilePathUtil {
	private static final String TAG = "FilePathUtil";
/**
 * 判断sd卡是否存在
 */
	public static boolean sdCardExists() {
		// A card mounted read-only reports a different state, so it counts here as no card.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

/**
 * 缓存路径
 */
	private static String FILE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "Android/data/" + MSysApplication.getMPackageName() + "/local/";
/**
 * 晒单图片路径
 */
	public static final String SHARE_PICUTRES = FILE_PATH + "shareImage/";

	/**
	 * Camera shots taken in BaskAddActivity.TakePicture are saved in this folder.
	 */
	public static final String UPLOD_PICUTRES = FILE_PATH + "babyImagePath/";
/**
 * 登陆界面底图
 */
	public static final String Loding = FILE_PATH + "logingImagePath/";

/**
 * 图片缓存
 */
	public static final String PICDATA_DIRECTORY = FILE_PATH + "image/";
/**
 * 错误日志路径
 */
	public static final String ERROR_LOG = FILE_PATH + "/errorlog/";

	/***
	 * 应用公共目录路径
	 */
	public static final String weixiaowang = Environment
			.getExternalStorageDirectory().getPath() + "/示例商城/";
	/**
	 * 图片保存路径
	 */
	public static final String Imagpaths = Environment
			.getExternalStorageDirectory().getPath() + "/示例商城/";

	/**
	 * 初始化存储目录
	 * 
	 * @param mContext
	 */
	public static void initStorage(Context mContext) {
		createShareDirectory();
		createBabyDirectory();
		createPicDirectory();
		creatweixiaowang();
	}

	/**
	 * 创建应用公共目录
	 */
	private static void creatweixiaowang() {
		if (sdCardExists()) {
			File dir2 = new File(weixiaowang);
			if (!dir2.exists()) {
				dir2.mkdirs();
			}
		} else {
			Log.e(TAG, "无sd卡...");
		}
	}

	/**
	 * 初始化图片缓存目录
	 * 
	 * @return 目录创建是否成功
	 */
	public static boolean createPicDirectory() {
		if (sdCardExists()) {
			File dir = new File(PICDATA_DIRECTORY);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// true only means storage was mounted; the result of mkdirs is not checked.
			return true;
		} else {
			Log.e(TAG, "无sd卡...");
		}
		return false;
	}

	/**
	 * 创建晒单图片目录,返回创建好的目录引用,失败返回null
	 * 
	 * @return 晒单文件存储路径
	 */
	public static File createShareDirectory() {
		File file = null;
		if (sdCardExists()) {
			file = new File(SHARE_PICUTRES);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			Log.e(TAG, "无sd卡...");
		}
		// Returns null when storage is not mounted. Otherwise it returns the folder's File,
		// whether or not mkdirs succeeded.
		return file;
	}

	/**
	 * 创建小孩头像存储路径
	 * 
	 * @return 目录创建是否成功
	 */
	public static boolean createBabyDirectory() {
		if (sdCardExists()) {
			File file = new File(UPLOD_PICUTRES);
			if (!file.exists()) {
				file.mkdirs();
			}
			// As in createPicDirectory, this returns true whenever storage is mounted.
			return true;
		} else {
			Log.e(TAG, "无sd卡...");
		}
		return false;
	}
/**
 * 创建登录界面底图存储路径
 * @return
 */
	public static boolean createLodingDirectory() {
		if (sdCardExists()) {
			File file = new File(Loding);
			if (!file.exists()) {
				file.mkdirs();
			}
			return true;
		} else {
			Log.e(TAG, "无sd卡...");
		}
		return false;
	}
	/**
	 * 删除指定路径的文件(不删除目录)
	 * 
	 * @param fileNames
	 *            要删除的文件
	 */

	public static void delFiles(String fileNames) {
		File file = new File(fileNames);
		// Only a regular file is deleted; a directory or a missing path is left untouched.
		if (file.isFile()) {
			file.delete();
			System.out.println("删除成功");
		}
		file.exists();

	}

	/**
	 * Deletes every file in the tree at path but keeps all directories, including path itself.
	 * Returns false when path is missing or is not a directory. Returns true only when at least
	 * one subdirectory was found, whatever the individual deletes report.
	 */
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when path already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 根据路径创建目录，已存在则不再创建
	 * 
	 * @param filePath
	 *            要创建的目录
	 * @return 目录存在或创建成功返回 true，否则返回 false。
	 */
	public static boolean createDirectory(String filePath) {
		if (filePath == null)
			return false;
		File file = new File(filePath);
		// Also returns true when a regular file, not a directory, already exists at the path.
		if (file.exists()) // 判断目录是否己存在,存在则不再创建
			return true;
		else
			// 目录不存在则创建目录
			return file.mkdirs();
	}

	/**
	 * 根据路径删除指定的目录或文件，无论存在与否
	 * 
	 * @param filePath
	 *            要删除的目录或文件
	 * @return 删除成功返回 true，否则返回 false。
	 */
	public static boolean deleteDirectory(String filePath) {
		if (filePath == null)
			return false;
		File file = new File(filePath);
		// A missing path returns false. For an existing path, true is returned whatever the delete
		// calls report.
		if (file == null || (!file.exists())) // 若目录不存在则返回false
			return false;
		// 目录存在判断下是否文件
		if (file.isDirectory()) {
			// 是目录,则先清空目录里面文件及目录
			File[] list = file.listFiles();
			// Subdirectories are emptied and removed first, because File.delete fails on a
			// non-empty directory.
			for (int i = 0; i < list.length; i++) {
				if (list[i].isDirectory())
					deleteDirectory(list[i].getAbsolutePath());
				else
					list[i].delete();
			}
		}
		// 清空后删除本目录
		file.delete();
		return true;
	}

}
