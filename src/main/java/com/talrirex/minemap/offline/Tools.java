/*
 * Static helpers that install downloaded offline data. They attach a listener to async tasks, copy
 * a downloaded file into place or extract a zip archive into a target directory, and delete
 * temporary and target files. copyFile and upZipFile remove the source asset only after they
 * finish without error, and copyFile also needs its length check to pass. On any failure they
 * print the error, return false and leave the asset in place. removeFile builds its paths from
 * Constant.APPPATH.
 */
package com.talrirex.minemap.offline;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 工具组件
 * */
class Tools {

	/**
	 * 为异步任务添加监听
	 * @param asyncs
	 * @param listener
	 */
	public static void addListenerToAsync(Map<String, Async> asyncs,
			OfflineDataListener listener) {
		// A null or empty map does nothing; otherwise every async in it gets the same listener,
		// replacing any earlier one.
		if (asyncs != null && asyncs.size() > 0) {
			for (Async async : asyncs.values()) {
				async.setListener(listener);
			}
		}
	}

	/**
	 * Only arr[0] is used: its file path is appended directly to toDir to form the target. Returns
	 * false if the asset is missing, if any exception occurs, or if the copied length differs from
	 * the item's zip size.
	 */
	public static boolean copyFile(File asset, String toDir, DBDataItem item, DBDataItemAttr[] arr) {
		DBDataItemAttr attr = arr[0];
		File toFile = new File(toDir + attr.getFile());
		try {
			if (asset.exists()) {
				InputStream oldFile = new FileInputStream(asset);
				// Both streams are closed once the copy ends, whether it succeeds or fails.
				FileOutputStream newFile = null;
				try {
					newFile = new FileOutputStream(toFile);

					int length;
					int bytesum = 0;
					byte[] buffer = new byte[1444];
					while ((length = oldFile.read(buffer)) != -1) {
						// A running byte total, printed after each chunk of up to 1444 bytes.
						bytesum += length;
						System.out.println(bytesum);
						newFile.write(buffer, 0, length);
					}
				} finally {
					oldFile.close();
					if (newFile != null) {
						newFile.close();
					}
				}
				// The asset is deleted only when the length check passes, so a failed copy keeps
				// the source for another attempt.
				if (validateDataFile(false, item.getZip_size(), attr.getMd5(), toFile)) {
					asset.delete();
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			System.out.println("复制文件操作出错");
			e.printStackTrace();
			return false;
		}
	}

	public static boolean upZipFile(File asset, String toDir, DBDataItem item, DBDataItemAttr[] arr) {
		try {
			ZipFile zfile = new ZipFile(asset);
			Enumeration<?> zList = zfile.entries();
			ZipEntry ze = null;
			String str = "";
			byte[] buf = new byte[1024];

			// Each entry's target path starts as toDir plus the entry name. If an attr's file path
			// ends with that name, the first such attr's full path is used instead. For example,
			// entry "a.db" with attr file "/maps/x/a.db" is written to toDir + "/maps/x/a.db".
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();
				System.out.println("upZipFile ze.getName() = "
						+ ze.getName());
				str = toDir + ze.getName();

				for (int i = 0; i < arr.length; i++) {
					DBDataItemAttr attr = arr[i];
					if (attr.getFile().endsWith(ze.getName())) {
						str = toDir + attr.getFile();
						break;
					}
				}

				// Encodes the path's chars as ISO-8859-1 bytes and decodes those bytes as GB2312.
				str = new String(str.getBytes("8859_1"), "GB2312");
				System.out.println("upZipFile str = " + str);
				// A path that resolves outside toDir throws, which lands in the catch, returns
				// false and leaves the asset undeleted.
				if (!isInsideDir(toDir, str)) {
					throw new IOException("Zip entry outside target directory: " + ze.getName());
				}
				File file = new File(str);
				if (ze.isDirectory()) {
					file.mkdirs();
					continue;
				}
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				System.out.println("upZipFile ze.getName() = "
						+ ze.getName());
				OutputStream os = new BufferedOutputStream(
						new FileOutputStream(str));
				InputStream is = new BufferedInputStream(
						zfile.getInputStream(ze));
				int readLen = 0;
				while ((readLen = is.read(buf, 0, 1024)) != -1) {
					os.write(buf, 0, readLen);
				}
				is.close();
				os.close();
			}
			zfile.close();
			System.out.println("upZipFile finish");
			asset.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean isInsideDir(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Adding the separator stops a sibling such as "/data/mapX/f" from matching base
		// "/data/map". A path equal to base itself also fails the check.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	@SuppressWarnings("unused")
	private static File getRealFileName(String baseDir, String absFileName) {
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);

			}
			System.out.println("upZipFile 1ret = " + ret);
			if (!ret.exists()) {
				ret.mkdirs();
			}
			substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
				System.out.println("upZipFile substr = " + substr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(ret, substr);
			System.out.println("upZipFile 2ret = " + ret);
			return ret;
		}
		return ret;
	}

	/**
	 * With validateFile false, only the file length is compared with fsize. With true, it returns
	 * true without reading the file. fileMd5 is not read in either case.
	 */
	private static boolean validateDataFile(boolean validateFile, long fsize, String fileMd5, File file) {
		long size = file.length();
		if (!validateFile) {
			if (size != fsize) {
				System.out.println("------长度不一致------");
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the last 100 bytes and then the first 100, and joins them front first into a 200-byte
	 * array. Returns null if an IOException occurs before the merge.
	 */
	private static byte[] getFileByte(File file) {
		byte[] resultByte = null;
		RandomAccessFile br = null;
		try {
			br = new RandomAccessFile(file,"r");
			br.skipBytes((int)(br.length()-100));
			byte[] endByte = new byte[100];
			br.read(endByte, 0, 100);
			br.seek(0);
			byte[] frontByte = new byte[100];
			br.read(frontByte);
			resultByte = getMergeBytes(frontByte, endByte);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return resultByte;
	}
	/**
	 * 合并
	 */
	public static byte[] getMergeBytes(byte[] byteFront,byte[] endByte){
		int front = byteFront.length;
		int end = endByte.length;
		// Front bytes fill the start and end bytes follow at offset front. For example, lengths 2
		// and 3 give 5 bytes, with endByte starting at index 2.
		byte[] byteFinal = new byte[front + end];
		for (int i = 0; i < front; i++) {
			byteFinal[i] = byteFront[i];
		}
		for (int i = 0; i < end; i++) {
			byteFinal[front + i] = endByte[i];
		}
		return byteFinal;
	}

	/**
	 * 删除文件
	 * */
	public static void removeFile(DBDataItem item, DBDataItemAttr[] arr) {
		// Deletes APPPATH/tmp/<dir>.mb, then each attr's file path appended directly to APPPATH.
		// Files that do not exist are skipped silently.
		String path = Constant.APPPATH + "/tmp/" + item.getDir();
		File file = new File(path + ".mb");
		if(file.exists()){
			file.delete();
			System.out.println("临时文件已删除:"+path);
		}
		int len = arr.length;
		for(int i=0;i<len;i++){
			path = Constant.APPPATH +arr[i].getFile();
			file = new File(path);
			if(file.exists()){
				file.delete();
				System.out.println("目标文件已删除："+path);
			}
		}
	}
}
