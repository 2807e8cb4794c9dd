/*
 * Finds an internal storage root and, separately, a second writable volume, and builds guid
 * directory paths under each. Results are cached in static fields: the getters search only while
 * their cached value is empty, and reset clears most of the cache so the next call searches again.
 * getExtSdcardGuidDir needs sdCardPath first, because a candidate volume is rejected when it
 * matches, or looks like, the internal root. Roots that could not be resolved are concatenated as
 * null, giving strings that start with "null/".
 */
package com.ellaza.android.guid;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 *SD卡处理工具，支持Android4.4及以上权限及手机内置卡
 *
 */

public class SdcardUtil {
	/**
	 * Null means not resolved yet; only reset sets these back to null.
	 */
	private static String sdCardPath = null;//内部存储卡
	private static String extSdCardPath = null;//外部存储卡
	private static String innerGuidDir = null;//内部指定文件路径
	private static String extGuidDir = null;//外部指定文件路径
	private static String originDir = null;// 原始数据包存储路径
	
	private static void initSdCardPath(Context context){
		if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initSDCardPath------sdCardPath="+sdCardPath);
		if (TextUtils.isEmpty(sdCardPath)) {

			// Below API 19 the primary external storage root is used, and only when
			// isSdcardAvailable accepts it; otherwise sdCardPath stays null.
			if (Build.VERSION.SDK_INT < 19) {
				if(isSdcardAvailable()){
					sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				}
				
			} else {
				try {
					File[] files = context.getExternalFilesDirs(null);
					if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initSDCardPath files="+files);
					if(files!=null && files.length>0 && files[0]!=null){
						String path = files[0].getAbsolutePath();
						if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "resetPath ----path="+path);
						String postfix = "/Android/data/"+context.getPackageName()+"/files";
						// Strips the app-specific suffix to get the volume root, e.g.
						// "/storage/emulated/0/Android/data/<package>/files" becomes
						// "/storage/emulated/0"; if that root is not writable, the app-specific
						// directory itself is kept.
						String tempPath = path.replace(postfix, ""); 
						boolean b = new File(tempPath).canWrite();
						if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "resetPath---tempPath="+tempPath+",b="+b);
						sdCardPath = b ? tempPath : path;
						if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initSDCardPath sdCardPath="+sdCardPath);
					}
				} catch (Exception e) {
					if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initSDCardPath err:", e);
					// On any error, falls back to the same rule as below API 19.
					if(isSdcardAvailable()){
						sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					}
				}
			}
		}
		if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initSDCardPath 内置卡 init finished，sdCardPath="+sdCardPath);
	}
	
	private static List<String> getVolumePaths(Context context){
		List<String> result = new LinkedList<String>();
		// Below API 13 no reflection is tried and the list is empty, leaving only the fixed
		// candidates.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
			return result;
		}
		StorageManager storageManager =  (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
		try {
			// getVolumeList and StorageVolume.getPath are reached by reflection; if a lookup or
			// call fails, the error is logged and the paths gathered so far are returned.
			Method method_storageVolumeList = storageManager.getClass().getMethod("getVolumeList");
			Class<?> clazz = Class.forName("android.os.storage.StorageVolume");
			Method method_getPath = clazz.getMethod("getPath");
			Object[] values = (Object[])method_storageVolumeList.invoke(storageManager);
			if(values!=null && values.length>0){
				int size = values.length;
				for(int i=0;i<size;i++){
					String path = (String) method_getPath.invoke(values[i]);
					
					result.add(path);
				}
			}
			
			
			
		} catch (Exception e) {
			if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "getSdcard2Paths err:", e);
		}
		return result;
	}
	
	/**
	 * Replaced, not cleared, on each external search; volume paths come first, so they are tried
	 * before the fixed guesses.
	 */
	private static List<String> candidatePaths = new LinkedList<String>();
	public static boolean canWriteDir(String path){
		File file = new File(path);
		// A missing path gives false; both existence and write permission are required.
		return file.exists() && file.canWrite();
	}
	
	private static boolean isBlank(String value){
		return (value == null || "".equals(value.trim()));
	}
	
	private static boolean isSameSdcard(String sdcard1,String sdcard2){
		// Starts as true, so an exception, including one from getAvailableSize, which has no catch
		// of its own, makes the paths count as the same card and the candidate is skipped.
		boolean result = true;
		try {
			if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "isSameSdcard   sdcard1="+sdcard1+",sdcard2="+sdcard2);
			long total1 = getTotalSize(sdcard1);
			long total2 = getTotalSize(sdcard2);
			// Differing total or free space means different cards at once; equal sizes still need
			// the same canonical path to count as the same.
			if(total1 != total2)return false;
			
			total1 = getAvailableSize(sdcard1);
			total2 = getAvailableSize(sdcard2);
			if(total1 != total2)return false;
			
			File file1 = new File(sdcard1);
			File file2 = new File(sdcard2);
			
			result = file1.exists() && file2.exists() && file1.getCanonicalPath().equals(file2.getCanonicalPath());
						
		} catch (Exception e) {
			if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "isSameSdcard   err:", e);
		}
		
		return result;
	}
	
	private static long getTotalSize(String sdcardPath){
		long size = 0;
		try {
			StatFs fs = new StatFs(sdcardPath);
			int count = fs.getBlockSize();
			// Block size is widened to long before multiplying: 4096 × 1,000,000 blocks is
			// 4,096,000,000, above Integer.MAX_VALUE. Errors give 0, so two unreadable paths have
			// equal totals.
			size = count*(long)fs.getBlockCount();
		} catch (Exception e) {
			if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "getSdcardSize err:", e);
		}
		
		return size;
	}
	
	private static long getAvailableSize(String sdcardPath){
		StatFs fs = new StatFs(sdcardPath);
		int count = fs.getBlockSize();
		return count*(long)fs.getAvailableBlocks();
	}
	
	private static void initExtSdDir(Context context){
		if(TextUtils.isEmpty(extGuidDir)){
			candidatePaths = getVolumePaths(context);
			/*getVolumePaths 通过反射获取到的数据较少，这里增加部分常见路径*/
			candidatePaths.add("/mnt/emmc");
			candidatePaths.add("/mnt/extsdcard");
			candidatePaths.add("/mnt/ext_sdcard");
			candidatePaths.add("/sdcard-ext");
			candidatePaths.add("/mnt/sdcard-ext");
			candidatePaths.add("/sdcard2");
			candidatePaths.add("/sdcard");
			candidatePaths.add("/mnt/sdcard2");
			candidatePaths.add("/mnt/sdcard");
			
			candidatePaths.add("/sdcard/sd");
			candidatePaths.add("/sdcard/external");
			candidatePaths.add("/flash");
			candidatePaths.add("/mnt/flash");
			candidatePaths.add("/mnt/sdcard/external_sd");
			candidatePaths.add("/mnt/external1");
			candidatePaths.add("/mnt/sdcard/extra_sd");
			candidatePaths.add("/mnt/sdcard/_ExternalSD");
			candidatePaths.add("/mnt/extrasd_bin");
			
			candidatePaths.add("/storage/extSdCard");
			candidatePaths.add("/storage/sdcard0");
			candidatePaths.add("/storage/sdcard1");
			try {
				int size = candidatePaths.size();
				String path = "/Android/data/"+context.getPackageName()+"/files";
				for(int i=0;i<size;i++){
					
					String tempSdcardPath = sdCardPath;
					String tempPath = candidatePaths.get(i);
					//内置卡或者外置卡某一值为空，或者内置卡或者外置卡直接相等或者外置卡=/mnt+内置卡或者内置卡=/mnt+外置卡
					boolean b = (isBlank(tempSdcardPath) || isBlank(tempPath) || tempSdcardPath.trim().toLowerCase().equals(tempPath.trim().toLowerCase()) || tempPath.trim().toLowerCase().equals(("/mnt"+tempSdcardPath).trim().toLowerCase()) || tempSdcardPath.trim().toLowerCase().equals(("/mnt"+tempPath).trim().toLowerCase()));
					
					// The first candidate that passes the skip rule, exists, is writable and is
					// not the same card ends the search; if none qualifies, extSdCardPath stays
					// null.
					if(!b && canWriteDir(candidatePaths.get(i)) && !isSameSdcard(sdCardPath,candidatePaths.get(i))){
						extSdCardPath = candidatePaths.get(i);
						break;
					}
				}
				
				// Switches to the app-specific directory on the chosen volume when the volume root
				// is not writable but that directory is.
				if(!TextUtils.isEmpty(extSdCardPath) && !(new File(extSdCardPath).canWrite()) && (new File(extSdCardPath+path).canWrite())){
					extSdCardPath = extSdCardPath+path;
				}
			} catch (Exception e) {
				if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initSdcard2 err:", e);
			}
			
			if(FileLogger.isEnabled())FileLogger.error("SDCardUtil", "initExtSdCardPath 外置卡 init finished，extSdCardPath="+extSdCardPath);
			// Set even when no card was found, giving "null/mapbar/guid"; since that is not empty,
			// the search is not repeated until reset.
			extGuidDir = extSdCardPath+"/mapbar/guid";
		}
	}

	protected static String getOriginDir(Context context){

		if (TextUtils.isEmpty(originDir)) {
			// reset does not clear originDir, so once set this keeps its first value for the life
			// of the process.
			if(TextUtils.isEmpty(sdCardPath)){
				initSdCardPath(context);
			}
			originDir = sdCardPath + "/guid/origin";
		}
		return originDir;
	}
	
	protected static String getGuidDir(Context context) {

		if (TextUtils.isEmpty(innerGuidDir)) {
			// initSdCardPath keeps an existing sdCardPath, so calling it here every time does not
			// search again.
			initSdCardPath(context);
			innerGuidDir = sdCardPath + "/mapbar/guid";
		}

		return innerGuidDir;
	}
	
	protected static String getExtSdcardGuidDir(Context context) {

	
		if(TextUtils.isEmpty(extGuidDir)){
			// Must run first so the skip and same-card checks in initExtSdDir compare against the
			// internal root.
			initSdCardPath(context);
			initExtSdDir(context);
		}
		return extGuidDir;
	}
	
	protected static boolean isSdcardAvailable() {
		boolean isAvailable = false;
		String stage = Environment.getExternalStorageState();
		// True when mounted, or when the primary storage is non-removable even if it is not
		// reported as mounted.
		if (Environment.MEDIA_MOUNTED.equals(stage)
				|| !Environment.isExternalStorageRemovable()) {
			isAvailable = true;
		}
		return isAvailable;
	}
	
	public static boolean isEmptyOrNull(String str) {

		// Also treats the literal text "null" as empty, such as text made from an unresolved null
		// value.
		if (TextUtils.isEmpty(str) || "null".equals(str)) {
			return true;
		}
		return false;
	}
	
	public static boolean isInvalid(String str) {

		// Matches "null" anywhere, so "null/mapbar/guid" counts as invalid, and so does any path
		// containing that substring, such as "/data/nullable".
		if (TextUtils.isEmpty(str) || "null".equals(str)
				|| (str.indexOf("null") >= 0)) {
			return true;
		}
		return false;
	}
	
	public static boolean deleteFile(String path) {
		// Returns false for an empty path, a missing file or a failed delete; File.delete removes
		// a directory only when it is empty.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				return file.delete();
			}
		}
		return false;
	}
	
	public static void reset(){
		// originDir and candidatePaths are left as they are; only the roots and the two guid
		// directories are cleared.
		SdcardUtil.sdCardPath = null;
		SdcardUtil.extSdCardPath = null;
		SdcardUtil.innerGuidDir = null;
		SdcardUtil.extGuidDir = null;
	}
}
