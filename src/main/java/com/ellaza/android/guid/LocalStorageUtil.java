/*
 * Stores one GUID as a JSON string in four places: system settings, two directories from
 * SdcardUtil and private SharedPreferences. saveGuid writes all four, and each readGuidFrom method
 * parses one of them back through fromJson. A separate check file holds CheckInfo, and an origin
 * file collects log lines. Every failure is logged when FileLogger is enabled and turned into null
 * or false, so no method here throws to its caller for I/O or JSON errors. clearGuidFile and
 * clearGuidCheckFile are independent, so clearing the GUID leaves the check file in place, and the
 * reverse also holds.
 */
package com.ellaza.android.guid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>说明: GUID在各存储位置（系统设置、内置SD卡、外置SD卡、SharedPreferences）的读写，以及硬件校验文件和流程日志文件</p>
 * GUID 以 json 保存：guid、callerId、marparSign
 */
public class LocalStorageUtil {
	private static final String TAG = "LocalStorageUtil";
	private static final String SETTING_KEY = "com_ellaza_android_guid";
	private static final String FILE_NAME = "guid.cache";
	private static final String CHECK_FILE_NAME = "guid.check";
	private static final String ORIGIN_FILE_NAME = "guid_origin.txt";
	private static final String SP_NAME = "com_ellaza_android_guid";
	private static final String SP_KEY = "guid";

	/**
	 * 参与GUID签名的种子串
	 */
	public static String getSeedString() {
		return "com.ellaza.android.guid";
	}

	/**
	 * 重新签名后保存到所有存储位置
	 */
	public static void saveGuid(Context context, GuidInfo guidInfo) {
		if (guidInfo == null) {
			return;
		}
		// Signature = md5(guid + callerId-or-"" + seed). For guid "g1" with a null callerId, the
		// hashed text is "g1" followed directly by the seed string. Any verifier must rebuild the
		// same concatenation.
		guidInfo.setMarparSign(Md5Util.md5(guidInfo.getGuid()
				+ (null == guidInfo.getCallerId() ? "" : guidInfo.getCallerId()) + getSeedString()));
		String json = toJson(guidInfo);
		// toJson returns null only when building the JSON fails; in that case none of the four
		// locations is touched.
		if (json == null) {
			return;
		}
		// The system settings write may be refused; the failure is only logged, and the file and
		// preference copies below are still written.
		try {
			Settings.System.putString(context.getContentResolver(), SETTING_KEY, json);
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error(TAG, "saveGuid setting err:", e);
		}
		// writeFile's boolean result is ignored here, so one unwritable directory does not stop
		// the other copies.
		writeFile(SdcardUtil.getGuidDir(context), FILE_NAME, json, false);
		writeFile(SdcardUtil.getExtSdcardGuidDir(context), FILE_NAME, json, false);
		// apply() stores the value in memory at once and writes it to disk in the background, so
		// the method returns before that write finishes.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY, json).apply();
	}

	/**
	 * key is passed in rather than fixed to SETTING_KEY, so a caller can read a GUID stored under
	 * any settings name.
	 */
	public static GuidInfo readGuidFromSetting(Context context, String key) {
		try {
			return fromJson(Settings.System.getString(context.getContentResolver(), key));
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error(TAG, "readGuidFromSetting err:", e);
			return null;
		}
	}

	public static GuidInfo readGuidFromInnerSd(Context context, String fileName) {
		return fromJson(readFile(SdcardUtil.getGuidDir(context), fileName));
	}

	public static GuidInfo readGuidFromOuterSd(Context context, String fileName) {
		return fromJson(readFile(SdcardUtil.getExtSdcardGuidDir(context), fileName));
	}

	public static GuidInfo readGuidFromSp(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// A missing preference gives null, which fromJson turns into a null GuidInfo.
		return fromJson(sp.getString(SP_KEY, null));
	}

	/**
	 * 读取硬件校验文件；没有文件或内容无法解析时返回 isValid() 为 false 的对象，不返回 null
	 */
	public static CheckInfo findCheckInfo(Context context) {
		CheckInfo checkInfo = new CheckInfo();
		String content = readFile(SdcardUtil.getGuidDir(context), CHECK_FILE_NAME);
		if (content != null) {
			try {
				JSONObject json = new JSONObject(content);
				// optString with a null fallback leaves absent fields null. valid becomes true
				// whenever the text parses as a JSON object, even if every field is missing.
				checkInfo.setKey(json.optString("key", null));
				checkInfo.setGuid(json.optString("guid", null));
				checkInfo.setGuidCreateInfo(json.optString("guidCreateInfo", null));
				checkInfo.setValid(true);
			} catch (Exception e) {
				if (FileLogger.isEnabled()) FileLogger.error(TAG, "findCheckInfo err:", e);
			}
		}
		return checkInfo;
	}

	/**
	 * Returns writeFile's result, or false if building the JSON failed. A null field is dropped by
	 * JSONObject.put and reads back as null.
	 */
	public static boolean saveCheckInfo(Context context, CheckInfo checkInfo) {
		try {
			JSONObject json = new JSONObject();
			json.put("key", checkInfo.getKey());
			json.put("guid", checkInfo.getGuid());
			json.put("guidCreateInfo", checkInfo.getGuidCreateInfo());
			return writeFile(SdcardUtil.getGuidDir(context), CHECK_FILE_NAME, json.toString(), false);
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error(TAG, "saveCheckInfo err:", e);
			return false;
		}
	}

	/**
	 * 保存GUID流程日志，每条一行
	 */
	public static void saveGuidOrigin(Context context, String content, boolean append) {
		// With append false, the whole file is replaced by this single line; with true, the line
		// is added at the end.
		writeFile(SdcardUtil.getOriginDir(context), ORIGIN_FILE_NAME, content + "\n", append);
	}

	/**
	 * 清除各存储位置的GUID
	 */
	public static void clearGuidFile(Context context) {
		try {
			// The setting is overwritten with "" rather than removed; reading it back then yields
			// empty text, which fromJson maps to null.
			Settings.System.putString(context.getContentResolver(), SETTING_KEY, "");
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error(TAG, "clearGuidFile setting err:", e);
		}
		SdcardUtil.deleteFile(SdcardUtil.getGuidDir(context) + "/" + FILE_NAME);
		SdcardUtil.deleteFile(SdcardUtil.getExtSdcardGuidDir(context) + "/" + FILE_NAME);
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(SP_KEY).apply();
	}

	public static void clearGuidCheckFile(Context context) {
		// Only the check file is deleted; the GUID copies are left alone.
		SdcardUtil.deleteFile(SdcardUtil.getGuidDir(context) + "/" + CHECK_FILE_NAME);
	}

	private static String toJson(GuidInfo guidInfo) {
		try {
			JSONObject json = new JSONObject();
			json.put("guid", guidInfo.getGuid());
			// On Android, putting a null callerId removes the key, so the stored JSON simply lacks
			// it, and fromJson reads it back as null.
			json.put("callerId", guidInfo.getCallerId());
			json.put("marparSign", guidInfo.getMarparSign());
			return json.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Empty text, bad json or a missing guid give null.
	 */
	private static GuidInfo fromJson(String content) {
		if (SdcardUtil.isEmptyOrNull(content)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			// A guid that is absent or empty rejects the whole record, even if callerId and
			// marparSign are present.
			String guid = json.optString("guid", null);
			if (SdcardUtil.isEmptyOrNull(guid)) {
				return null;
			}
			return new GuidInfo(guid, json.optString("callerId", null), json.optString("marparSign", null));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A directory whose path holds "null" (no card found) is skipped.
	 */
	private static boolean writeFile(String dir, String name, String content, boolean append) {
		if (SdcardUtil.isInvalid(dir)) {
			return false;
		}
		OutputStream out = null;
		try {
			File file = new File(dir, name);
			// The mkdirs result is not checked; if the directory cannot be created, opening the
			// stream throws and false is returned.
			file.getParentFile().mkdirs();
			// append false truncates an existing file before writing.
			out = new FileOutputStream(file, append);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error(TAG, "writeFile " + dir + "/" + name + " err:", e);
			return false;
		} finally {
			close(out);
		}
	}

	private static String readFile(String dir, String name) {
		if (SdcardUtil.isInvalid(dir)) {
			return null;
		}
		File file = new File(dir, name);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the length seen when the file is opened.
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				// A read may return fewer bytes than asked. For a 100-byte file, reads of 64 and
				// then 36 bytes fill the buffer, and an early -1 stops the loop with n short.
				int r = in.read(data, n, data.length - n);
				if (r < 0) break;
				n += r;
			}
			// Only the n bytes actually read are decoded, so a file that shrank after opening
			// gives shorter text rather than trailing zeros.
			return new String(data, 0, n, "UTF-8");
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error(TAG, "readFile " + dir + "/" + name + " err:", e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Errors from close are swallowed so they cannot replace the value already returned from the
	 * try block.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
