/*
 * Builds fixed storage paths under external storage, rooted at Android/data/<package>/local/, and
 * creates them on demand. Each create method first checks that storage is mounted and logs through
 * L when it is not. initStorage creates the share, baby and picture directories plus the storage
 * root. The generic helpers create any path or walk a directory tree depth-first to delete its
 * contents.
 */
package com.cyrevo.common.util;

import android.content.Context;
import android.os.Environment;

import com.rentaza.zouyun8.logic.MSysApplication;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class FilePathUtil {
	private static final String TAG = "FilePathUtil";
	/**
	 * Evaluated once when the class loads, so MSysApplication.getMPackageName() must already
	 * return the package before FilePathUtil is first touched. The trailing slash lets the
	 * constants below append a folder name directly.
	 */
	private static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/"+MSysApplication.getMPackageName()+"/local/";
	public static final String SHARE_PICUTRES = FILE_PATH + "shareImage/";
	public static final String UPLOD_PICUTRES = FILE_PATH + "babyImagePath/";
	public static final String Loding = FILE_PATH + "logingImagePath/";
	public static final String PICDATA_DIRECTORY = FILE_PATH + "image/";
	public  static final String ERROR_LOG = FILE_PATH + "/errorlog/";
	/**
	 * Both this and Imagpaths are just the external storage root, so creating them only matters
	 * when the root itself is missing.
	 */
	public static final String weixiaowang =Environment.getExternalStorageDirectory().getPath() + ""; 
	public static final String Imagpaths=Environment.getExternalStorageDirectory().getPath() + "";


	public static boolean sdCardExists() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The context argument is not read. The Loding directory is not created here, so callers
	 * needing it must call createLodingDirectory themselves.
	 */
	public static void initStorage(Context mContext) {
		createShareDirectory();
		createBabyDirectory();
		createPicDirectory();
		creatweixiaowang();
		
	}
	private static void creatweixiaowang() {
		if (sdCardExists()) {
			File file = new File(weixiaowang);
			if (!file.exists())
				file.mkdirs();
		} else
			L.e(TAG, "");
	}
	

	/**
	 * Returns false only when storage is unmounted; a failed mkdirs still yields true, so the
	 * result does not prove the directory exists.
	 */
	public static boolean createPicDirectory() {
		boolean result = true;
		if (sdCardExists()) {
			File file = new File(PICDATA_DIRECTORY);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			result = false;
			L.e(TAG, "");
		}
		return result;
	}

	/**
	 * Returns null when storage is unmounted, so callers must null-check before using the File.
	 */
	public static File createShareDirectory() {
		File file=null;
		if (sdCardExists()) {
			file = new File(SHARE_PICUTRES);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			file=null;
			L.e(TAG, "");
		}
		return file;
	}

	public static boolean createBabyDirectory() {
		boolean result = true;
		if (sdCardExists()) {
			File file = new File(UPLOD_PICUTRES);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			result = false;
			L.e(TAG, "");
		}
		return result;
	}
	public static boolean createLodingDirectory() {
		boolean result = true;
		if (sdCardExists()) {
			File file = new File(Loding);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			result = false;
			L.e(TAG, "");
		}
		return result;
	}

	/**
	 * Deletes the path only when it is a regular file; directories and missing paths are left
	 * alone and nothing is reported back.
	 */
	public static void delFiles(String filePathAndName) {
	 String filePath =filePathAndName;
	 filePath = filePath.toString();
	 java.io.File myDelFile = new java.io.File(filePath);
	 if(myDelFile.isFile())
	 {
		myDelFile.delete();
		System.out.println("");
	 }
	 myDelFile.exists();
	 return ;
	}
	/**
	 * Empties a directory without removing it: files are deleted and subdirectories are emptied
	 * recursively but kept. The result is true only if at least one subdirectory was met. For
	 * example, a folder holding just a.txt returns false after a.txt is deleted, and a missing or
	 * non-directory path returns false straight away.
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
	 	    // Avoids a doubled separator when the caller's path already ends with one.
	 	    if (path.endsWith(File.separator)) {
	 	     temp = new File(path + tempList[i]);
	 	    } else {
	 	     temp = new File(path + File.separator + tempList[i]);
	 	    }
	 	    if (temp.isFile()) {
	 	     temp.delete();
	 	    }
	 	    if (temp.isDirectory()) {
	 	     delAllFile(path + "/" + tempList[i]);
	 	     flag = true;
	 	    }
	 	   }
	 	   return flag;
	}
    /**
     * True when mkdirs succeeds or when something already exists at the path, whatever its kind;
     * null gives false.
     */
    public static boolean createDirectory(String filePath) {
        if (filePath == null) {
            return false;
        }
        boolean exist = false;
        File file = new File(filePath);
        if (!file.exists()) {
            exist = file.mkdirs();
        } else {
            exist = true;
        }
        return exist;
    }

    /**
     * Deletes children depth-first and then the path itself, which also works when the path is a
     * plain file. It returns true whenever the path existed, even if individual deletes failed.
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        if (filePath == null) {
            return flag;
        }
        File file = new File(filePath);
        if (file == null || !file.exists()) {
            return flag;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i].getAbsolutePath());
                } else {
                    files[i].delete();
                }
            }
        }
        file.delete();
        flag = true;
        return flag;
    }
    

}
