/*
 * Looks up Android resource IDs and ID arrays by type and name, using reflection on a package's R
 * class. For a Context, the app's package is tried first; when nothing is found, the packageName
 * key from the config.ini asset supplies a second package. Within R, the nested class whose name
 * after the dollar sign equals the type is chosen and the named static field is read. Lookups that
 * throw give 0 or null.
 */
package com.mapbox.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 提供获得id，string等资源的一些方法
 */
@SuppressWarnings("rawtypes")
public class Resource {
	/**
	 * 通过属性名获得id 类似R.id.drawable
	 * 
	 * @param context
	 * @param type
	 *            "drawable"
	 * @param name
	 *            "er_draw"
	 * @return 通过属性名获得id 类似R.id.drawable
	 */
	public static int getIdByName(Context context, String type, String name) {

		// A result of 0 means the app's own R class lacks the resource or could not be loaded.
		int id = getIdByName(context.getPackageName(), type, name);
		if (id == 0) {// 再配置文件中配置SDK R文件所在的包名称

			// Only a packageName line before any section header is found here, because
			// getFromAssets prefixes keys with their section name. A missing asset gives an empty
			// map, a null package name and a final result of 0.
			HashMap<String, String> configMap = getFromAssets(context, "config.ini");
			String configPackageName = configMap.get("packageName");
			id = getIdByName(configPackageName, type, name);
		}
		return id;
	}

	/**
	 * 通过属性名获得数组的id 类似R.array.xx
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            数组 array
	 * @param name
	 *            数组的名字 xx
	 * @return 数组id
	 */
	public static int[] getIdsByName(Context context, String type, String name) {

		int[] ids = getIdsByName(context.getPackageName(), type, name);
		// The array overload uses null, not 0, to signal a miss.
		if (ids == null) {// 再配置文件中配置SDK R文件所在的包名称
			HashMap<String, String> configMap = getFromAssets(context, "config.ini");
			String configPackageName = configMap.get("packageName");
			ids = getIdsByName(configPackageName, type, name);
		}
		return ids;
	}

	/**
	 * 通过包名、类型和属性名获得id
	 */
	public static int getIdByName(String packageName, String type, String name) {
		int id = 0;
		try {
			// Loads packageName plus .R and lists its public nested classes, such as R$layout or
			// R$array.
			Class[] classes = Class.forName(packageName + ".R").getClasses();
			Class desireClass = null;
			for (Class cls : classes) {
				// Takes the segment after the first dollar, e.g. layout from com.example.R$layout;
				// if a name has no dollar, the exception is caught and 0 is returned.
				String cls_type = cls.getName().split("\\$")[1];
				if (cls_type.equals(type)) {
					desireClass = cls;
					break;
				}
			}
			// Static field, so getInt ignores the object it is given.
			if (desireClass != null)
				id = desireClass.getField(name).getInt(desireClass);
		} catch (Exception e) {
			return id;
		}
		return id;
	}

	/**
	 * @param packageName
	 *            R文件所在的包名
	 * @param type
	 *            数组 array
	 * @param name
	 *            数组的名字
	 */
	public static int[] getIdsByName(String packageName, String type, String name) {
		int[] ids = null;
		try {
			Class[] classes = Class.forName(packageName + ".R").getClasses();
			Class desireClass = null;
			for (int i = 0; i < classes.length; i++) {
				Class cls = classes[i];
				final String clss = cls.getName();
				final String[] splits = clss.split("\\$");
				// Names without a dollar are skipped here, so one such nested class does not end
				// the search.
				if (splits.length < 2) {
					continue;
				}
				String cls_type = splits[1];
				if (cls_type.equals(type)) {
					desireClass = cls;
					break;
				}
			}
			// Casts the static field to int[]; get ignores its receiver for static fields.
			if (desireClass != null)
				ids = (int[]) desireClass.getField(name).get(name);
		} catch (Exception e) {
			return ids;
		}
		return ids;
	}
	
	
	/**
	 * Reads the asset line by line into a map, trimming each line. A [section] line becomes a
	 * prefix joined onto later keys, e.g. packageName after [app] is stored as apppackageName.
	 * Semicolon comment lines and lines without an equals sign add nothing. Values keep everything
	 * after the first equals sign, and spaces next to it are not stripped.
	 */
	private static HashMap<String, String> getFromAssets(Context context, String fileName) {
		HashMap<String, String> map = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		AssetManager am = context.getAssets();
		InputStream is;
		try {
			is = am.open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String readLine = "";
			String category = "";
			while ((readLine = br.readLine()) != null) {
				readLine = readLine.trim();
				if ("".equals(readLine)) continue;
				if (readLine.startsWith("[") && readLine.endsWith("]")) {
					category = readLine.substring(1, readLine.length() - 1);
					sb.append(category + "\r\n");
					continue;
				}
				if (readLine.startsWith(";")) {
					readLine = "#" + readLine.substring(1);
					sb.append(readLine + "\r\n");
					continue;
				}
				int equalMarkPos = readLine.indexOf("=");
				if (equalMarkPos != -1) {
					String key = category + readLine.substring(0, equalMarkPos);
					String value = readLine.substring(equalMarkPos + 1);
					map.put(key, value);
					sb.append(key + "=" + value + "\r\n");
				}
			}
		} catch (IOException e) {
			// Entries read before an I/O error stay in the returned map.
			e.printStackTrace();
			sb.delete(0, sb.length());
			return map;
		}
		return map;
	}
}
