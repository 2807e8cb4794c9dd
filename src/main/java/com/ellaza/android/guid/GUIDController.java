/*
 * Resolves one GUID for the app, caches it in the static guidInfo field and stores it through
 * LocalStorageUtil. getRandomGUID guards the first resolution with double-checked locking and
 * calls adapterGuid, which either hashes a unique ID from DeviceIdProvider or runs checkGuidInfo.
 * checkGuidInfo compares a hardware check key with the saved CheckInfo, then either generates a
 * fresh GUID or calls readGuidInfo, which walks several storage locations and accepts a record
 * only if its signature verifies. Most steps append FlowLogInfo entries to a shared static list,
 * which saveFlowList writes out as JSON on a background thread. firstUse and isFirstUsed keep a
 * comma-separated caller list inside the cached GuidInfo.
 */
package com.ellaza.android.guid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>说明: GUID的生成、读取与校验</p>
 */
public class GUIDController {
	/**
	 * Passed to DeviceIdProvider.getUniqueID in adapterGuid; it starts as 3, the value of
	 * DEVICE_TYPE_UNKNOWN, until setDeviceType changes it.
	 */
	private static int deviceType = 3;
	/**
	 * Null means the GUID is not resolved yet; clearGuidFile, setUniqueID and refreshGUID reset it
	 * to null to force another resolution. It is volatile so the unlocked first check in
	 * getRandomGUID sees a fully published value.
	 */
	private static volatile GuidInfo guidInfo;
	/**
	 * When false, checkGuidInfo skips the hardware comparison and reads storage directly.
	 * disableCheck sets it false, and so does adapterGuid on SDK 28 and above; nothing in this
	 * class sets it back to true.
	 */
	private static boolean enableCheck = true;
	/**
	 * Holds the CheckInfo that checkGuidInfo read most recently.
	 */
	private static CheckInfo checkInfo;
	/**
	 * Written by generateRandomGUID as "source_millis_guid" for the latest random GUID. Callers
	 * read it right after generating, to attach it to flow logs and check info.
	 */
	private static String guidCreateInfo;
	/**
	 * Pending log entries. The list is created on the first addFlowLog and cleared and nulled
	 * after saveFlowList writes it.
	 */
	private static List<FlowLogInfo> flowLogList;
	public static final int DEVICE_TYPE_PHONE = 1;
	public static final int DEVICE_TYPE_CAR = 2;
	public static final int DEVICE_TYPE_UNKNOWN = 3;
	/**
	 * Holds the value last passed to setUniqueID; getUniqueID returns it.
	 */
	private static String uniqueID;

	/** 
	* 设置设备类型
	*  
	* @param deviceType 设备类型
	*/ 
	public static void setDeviceType(int deviceType ) {
		GUIDController.deviceType = deviceType;
	}

	/**
	 * 获取GUID
	 * 
	 * @param mContext
	 *            入参(Application context)
	 */
	public static String getRandomGUID(final Context mContext) {
		long begintime = 0;
		if (FileLogger.isEnabled()) {
			begintime = System.currentTimeMillis();
		}
		Context context  =  mContext.getApplicationContext();
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" ,
					"getRandomGUID ----------------------------------");
			FileLogger.error("GUIDController" ,
					"getRandomGUID --------------AppPackageName="
							+ AndroidUtils.getPackageName(context));
			FileLogger.error("GUIDController" ,
					"getRandomGUID --------------SDK_INT="
							+ Build.VERSION.SDK_INT);
			try {
				FileLogger.error("GUIDController" ,
						"getRandomGUID --------------targetSdkVersion="
								+ context.getApplicationInfo().targetSdkVersion);
				FileLogger.error("GUIDController" ,
						"getRandomGUID  AndroidUtils.getSid(context)="
								+ AndroidUtils.getSid(context));
			} catch (Exception err) {
				FileLogger.error("GUIDController" ,
						"getRandomGUID  err:", err);
			}
			FileLogger.error("GUIDController" ,
					"getRandomGUID  (null == guidInfo)="
							+ (null == guidInfo));
		}

		// The outer check keeps the lock off the fast path once a GUID is cached. The inner check
		// stops a thread that waited for the lock from resolving the GUID a second time.
		if (null == guidInfo) {
			synchronized (GUIDController.class) {
				if (null == guidInfo) {
					adapterGuid(context);
				}
			}
		}
		if (FileLogger.isEnabled()) {
			long endtime = System.currentTimeMillis();
			FileLogger.error("GUIDController" , "获取GUID耗时" + (endtime - begintime)
					+ "毫秒");
		}
		if (FileLogger.isEnabled()) {
			// This logging branch checks guidInfo for null, since adapterGuid may leave it null.
			FileLogger.error("GUIDController" ,
					"getRandomGUID  guidInfo.getGuid()=" + (null == guidInfo ? null : guidInfo.getGuid()));
		}
		// adapterGuid can leave guidInfo null, because it swallows exceptions. The code then falls
		// through to the storage read below.
		if (null != guidInfo) {
			return guidInfo.getGuid();
		}
		// 读取GUID
		readGuidInfo(context);
		// Each branch of readGuidInfo ends with a non-null GuidInfo, either read from storage or
		// generated, so when it returns normally the GUID is handed back here.
		if (null != guidInfo) {
			return guidInfo.getGuid();
		}

		// 生成新的GUID
		String sid = AndroidUtils.getSid(mContext);
		String newguid = generateRandomGUID(sid);
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "getRandomGUID---newguid=" + newguid);
		}
		guidInfo = new GuidInfo(newguid, null, null);
		addFlowLog(guidInfo, null, guidCreateInfo, "new");
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "getRandomGUID--生成新的GUID,guid="
					+ guidInfo.getGuid());
		}
		LocalStorageUtil.saveGuid(mContext, guidInfo);
		saveFlowList(mContext);
		return newguid;
	}


	/**
	 * 读取GUID，启用校验机制时先用本机硬件信息校验当前的guid
	 * 
	 * @param context
	 *            入参(Application context)
	 */
	private synchronized static void checkGuidInfo(Context context) {
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "getGuidInfo_Check  是否启动校验机制，enableCheck=" + enableCheck);
		}
		// 如果没有启动校验机制,则直接读取
		if (!enableCheck) {
			readGuidInfo(context);
			return;
		}
		// 获取本地的硬件信息
		String checkKey_Local = AndroidUtils.getCheckKey(context);
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "getGuidInfo_Check checkKey_Local=" + checkKey_Local);
		}	
		CheckInfo checkInfo_new = new CheckInfo();
		checkInfo_new.setKey(checkKey_Local);
		// 读取本地保存的校验信息
		CheckInfo checkInfo = LocalStorageUtil.findCheckInfo(context);
		GUIDController.checkInfo = checkInfo;
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "isCheckFail  checkInfo=" + checkInfo);
		}	
		// The check fails only when the saved CheckInfo is valid and its key is either empty or
		// different from the current key. A missing or invalid check record counts as a pass.
		boolean checlFail = false;
		if (checkInfo.isValid()) {
			// 硬件信息对比
			String checkKey = AndroidUtils.getCheckKey(context);
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "isCheckFail  checkKey_Local=" + checkKey);
			}
			if (SdcardUtil.isEmptyOrNull(checkInfo.getKey())) {
				if (FileLogger.isEnabled()) {
					FileLogger.error("GUIDController" ,
							"isCheckFail  guid校验文件获取到的key信息非法");
				}
				checlFail = true;
			} else if (!checkKey.equals(checkInfo.getKey())) {
				// 硬件信息不一致，校验失败
				if (FileLogger.isEnabled()) {
					FileLogger.error("GUIDController" ,
							"isCheckFail  guid校验机制检测到硬件信息不一致");
				}
				checlFail = true;
			} else {
				// 硬件验证通过
				if (FileLogger.isEnabled()) {
					FileLogger.error("GUIDController" , "isCheckFail  guid校验机制通过");
				}
			}

		} else {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" ,
						"isCheckFail  没有校验文件，无法判断是否是克隆的GUID，可能是旧版本的用户，也可能是新用户。");
			}	
		}
		// A failed check replaces the stored GUID with a new random one and records the new GUID
		// and its create info in the check record.
		if (checlFail) {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "getGuidInfo_Check  校验失败");
			}

			String sid = AndroidUtils.getSid(context);
			String newguid = generateRandomGUID(sid);
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "getGuidInfo_Check  new guid ="
						+ newguid);
			}
			guidInfo = new GuidInfo(newguid, null, null);
			addFlowLog(guidInfo, null, guidCreateInfo, "check_fail_new");
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "getGuidInfo_Check 生成新的GUID,guid="
						+ guidInfo.getGuid());
			}
			LocalStorageUtil.saveGuid(context, guidInfo);
			saveFlowList(context);
			checkInfo_new.setGuid(newguid);
			checkInfo_new.setGuidCreateInfo(guidCreateInfo);	
		} else {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "getGuidInfo_Check  校验成功");
			}
			// 读取guid
			readGuidInfo(context);
			// The GUID is copied into the new check record only when readGuidInfo produced a
			// non-empty one.
			if (null != guidInfo && !SdcardUtil.isEmptyOrNull(guidInfo.getGuid())) {
				checkInfo_new.setGuid(guidInfo.getGuid());
			}
			// 优先沿用校验文件中的guidCreateInfo
			if (checkInfo != null && checkInfo.isValid()
					&& !SdcardUtil.isEmptyOrNull(checkInfo.getGuidCreateInfo())) {
				// The create info already in the check file is kept, so the description of where
				// the GUID came from survives later runs. The static guidCreateInfo is used only
				// if it was set in this process, for example when readGuidInfo generated a GUID.
				checkInfo_new.setGuidCreateInfo(checkInfo.getGuidCreateInfo());
			} else if (!SdcardUtil.isEmptyOrNull(guidCreateInfo)) {
				checkInfo_new.setGuidCreateInfo(guidCreateInfo);
			}
		}
		// 最后保存到硬件校验文件
		boolean result = LocalStorageUtil.saveCheckInfo(context, checkInfo_new);
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "getGuidInfo_Check  保存校验文件,保存结果：" + result
					+ "保存参数：checkInfo=" + checkInfo_new);
		}
	}

	/**
	 * 依次从各存储位置读取GUID，都读取不到时生成新的GUID
	 * 
	 * @param context
	 */
	private synchronized static void readGuidInfo(Context context) {
		// 优先读取setting的guid信息
		guidInfo = LocalStorageUtil.readGuidFromSetting(context,
				"com_ellaza_android_guid");
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" ,
					"getGuidInfo  readGuidFromSetting  (null == guidInfo)="
							+ (null == guidInfo));
		}
		// Each source is accepted only if it returns a record whose signature verifies. The order
		// is settings, inner SD, outer SD, SharedPreferences, then the "new" locations, and
		// finally generation. Each isGuidValid call adds a flow log entry under that source's tag.
		if (null == guidInfo || !isGuidValid(guidInfo, "setting")) {
			// 读取setting guid失败,则从内置SD中读取guid信息
			guidInfo = LocalStorageUtil.readGuidFromInnerSd(context, "guid.cache");
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" ,
						"getGuidInfo  readGuidFromInnerSD  (null == guidInfo)="
								+ (null == guidInfo));
			}

			if (null == guidInfo || !isGuidValid(guidInfo, "in_sdcard")) {
				// 读取内置sd guid失败,则从外部SD卡读取guid信息
				guidInfo = LocalStorageUtil
						.readGuidFromOuterSd(context, "guid.cache");
				if (FileLogger.isEnabled()) {
					FileLogger.error("GUIDController" ,
							"getGuidInfo  readGuidFromOuterSD  (null == guidInfo)="
									+ (null == guidInfo));
				}

				if (null == guidInfo || !isGuidValid(guidInfo, "out_sdcard")) {
					// 读取外部SD卡guid失败,则从sharedpreferences中读取
					guidInfo = LocalStorageUtil.readGuidFromSp(context);
					if (FileLogger.isEnabled()) {
						FileLogger.error("GUIDController" ,
								"getGuidInfo  readGuidFromSP  (null == guidInfo)="
										+ (null == guidInfo));
					}
					if (null == guidInfo || !isGuidValid(guidInfo, "sharedpreferences")) {
						// 读取new_guid
						GuidInfo newGuidFileInfo = getNewGuidFileInfo(context);
						if (FileLogger.isEnabled()) {
							FileLogger.error("GUIDController" ,
									"getGuidInfo  getNewGuidFileInfo  newGuidFileInfo="
											+ newGuidFileInfo);
							FileLogger.error("GUIDController" ,
									"getGuidInfo  getNewGuidFileInfo  (null == newGuidFileInfo)="
											+ (null == newGuidFileInfo));
						}
						// Nothing usable was found in any location, so a random GUID is generated
						// from the sid.
						if (null == newGuidFileInfo) {
							// 读取失败生成新的GUID
							String sid = AndroidUtils.getSid(context);
							String newguid = generateRandomGUID(sid);
							if (FileLogger.isEnabled()) {
								FileLogger.error("GUIDController" , "getGuidInfo  new guid ="
										+ newguid);
							}
							guidInfo = new GuidInfo(newguid, null, null);
							addFlowLog(guidInfo, null, guidCreateInfo, "new");
							if (FileLogger.isEnabled()) {
								FileLogger.error("GUIDController" , "生成新的GUID,guid="
										+ guidInfo.getGuid());
							}
						} else {
							// 读取到new_guid的GUID复制到guid.
							guidInfo = newGuidFileInfo;
							addFlowLog(newGuidFileInfo, null, guidCreateInfo,
									"new_guidcopy2guid");
						}
					}
				}
			}
		}
		// The result is written back through saveGuid even when it was just read from storage.
		// Pending log entries are then flushed.
		LocalStorageUtil.saveGuid(context, guidInfo);
		saveFlowList(context);


	}

	/**
	 * 启用调试模式
	 * 
	 * @deprecated 建议使用{@link #setShowLog(boolean)}
	 */
	@Deprecated
	public static void enableDebug() {
		setShowLog(true);
	}

	/**
	 * 获取firstuse的标记
	 * @param context
	 * @param callerId
	 * @return 是否是第一次使用
	 */
	public static boolean isFirstUsed(Context context, String callerId) {
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "isFirstUsed  callerId =" + callerId);
		}
		boolean result = false;
		// An empty callerId always returns false and never touches storage.
		if (!TextUtils.isEmpty(callerId)) {
			// When nothing is cached, this reads storage directly through readGuidInfo rather than
			// going through adapterGuid.
			if (null == guidInfo) {
				// 读取GUID
				readGuidInfo(context);
			}
			GuidInfo gi = guidInfo;
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" ,
						"checkGuidinfo  callerId=" + callerId + "  info" + gi);
			}
			String savedCallerId = gi.getCallerId();
			if (TextUtils.isEmpty(savedCallerId)) {
				result = true;
			} else {
				// 判断是否有记录
				if (("," + savedCallerId + ",").contains("," + callerId + ",")) {
					result = false;
				} else {
					result = true;
				}
			}
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "isFirstUsed   " + (result ? "是":"不是") + "第一次使用");
			}
		}
		return result;
	}

	/**
	 * 标记是否是第一次使用GUID
	 * 
	 * @param context
	 *            入参(Application context)
	 * @param callerId
	 *            区分业务方
	 */
	public synchronized static void firstUse(Context context, String callerId) {
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "firstUse  callerId=" + callerId);
		}
		if (!TextUtils.isEmpty(callerId)) {
			if (null == guidInfo) {
				// 读取GUID
				readGuidInfo(context);
			}
			GuidInfo gi = guidInfo;
			// This edits the cached GuidInfo object itself, and it persists only when the caller
			// list actually changes.
			String savedCallerId = gi.getCallerId();
			if (TextUtils.isEmpty(savedCallerId)) {
				gi.setCallerId(callerId);
				// 保存判断是否是第一次使用的信息
				LocalStorageUtil.saveGuid(context, gi);
			} else {
				// 判断是否有记录
				if (!("," + savedCallerId + ",").contains("," + callerId + ",")) {
					StringBuilder sb = new StringBuilder(savedCallerId);
					sb.append(",").append(callerId);
					gi.setCallerId(sb.toString());
					// 保存判断是否是第一次使用的信息
					LocalStorageUtil.saveGuid(context, gi);
				}
			}
		}
	}

	/**
	 * 2.生成随机的GUID
	 * 
	 * @param sid
	 *            参与生成的sid
	 * @return 返回随机GUID
	 */
	private static String generateRandomGUID(String sid) {
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "generateRandomGUID  new guid   sid="
					+ sid);
		}

		String guid = "";
		// The digest source is the sid, the nanosecond clock and Math.random joined by colons, so
		// two calls with the same sid still hash differently.
		StringBuilder sb = new StringBuilder();
		// 摘要源格式为“sid:纳秒时间:随机数”
		sb.append(sid).append(":")
				.append(Long.toString(System.nanoTime())).append(":")
				.append(Double.toString(Math.random()));
		String source = sb.toString();
		String md5 = Md5Util.md5(source).toUpperCase();

		// The uppercased hash is split into groups of 8, 4, 4 and 4 characters plus the rest. For
		// a 32-character hex digest this gives the 8-4-4-4-12 GUID layout.
		sb.delete(0, sb.length()).append(md5.substring(0, 8)).append("-")
				.append(md5.substring(8, 12)).append("-")
				.append(md5.substring(12, 16)).append("-")
				.append(md5.substring(16, 20)).append("-")
				.append(md5.substring(20));
		guid = sb.toString();
		// This is a side effect on the static field; callers read guidCreateInfo right after this
		// returns.
		guidCreateInfo = source + "_" + System.currentTimeMillis() + "_" + guid;
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" ,
					"generateRandomGUID  new guid   guidCreateInfo="
							+ guidCreateInfo);
		}
		return guid;
	}

	/**
	 * 校验guid是否安全
	 * 
	 * @param guidInfo
	 * @param tag 流水标记
	 * @return 签名是否一致
	 */
	private static boolean isGuidValid(GuidInfo guidInfo, String tag) {
		if (null == guidInfo) {
			return false;
		}
		// The expected signature is md5(guid + callerId, or "" when null, + seed string). It is
		// compared with the stored marparSign, so changing the caller list also changes the
		// signature.
		StringBuilder sb = new StringBuilder();
		sb.append(guidInfo.getGuid()).append(
				null == guidInfo.getCallerId() ? "" : guidInfo.getCallerId());
		sb.append(LocalStorageUtil.getSeedString());
		String sign = Md5Util.md5(sb.toString());
		boolean valid = guidInfo.getMarparSign().equals(sign);
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , valid ? "判断结果：GUID是本机生成，且没有被修改"
					: "判断结果：GUID被修改或者不是本机生成，需要重新生成");
		}
		// 添加流水信息
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.setMarparSign(sign);
		verifyInfo.setMarparSignValid(valid);
		// Every verification attempt is logged with its tag, whether it passed or failed, so one
		// readGuidInfo can add up to five entries.
		addFlowLog(guidInfo, verifyInfo, null, tag);

		return valid;
	}

	/**
	 * Queues one entry with the current time. Nothing is written to storage until the next
	 * saveFlowList call.
	 */
	private static void addFlowLog(GuidInfo guidInfo, VerifyInfo verifyInfo,
			String guidCreateInfo, String tag) {
		FlowLogInfo flowLogInfo = new FlowLogInfo();
		flowLogInfo.setTime(String.valueOf(System.currentTimeMillis()));
		flowLogInfo.setTag(tag);
		flowLogInfo.setGuidInfo(guidInfo);
		flowLogInfo.setVerifyInfo(verifyInfo);
		flowLogInfo.setGuidCreateInfo(guidCreateInfo);
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "setFlowLogInfo flowLogInfo==" + flowLogInfo);
		}
		if (flowLogList == null) {
			flowLogList = new ArrayList<FlowLogInfo>(5);
		}
		flowLogList.add(flowLogInfo);
	}

	/**
	 * 保存流程日志信息
	 * 
	 * @param context
	 */
	private static void saveFlowList(final Context context) {
		// 启用后台线程，不影响主线程
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The thread reads the static list when it runs, so entries added before it starts
				// are included. An empty or null list ends the thread without writing anything.
				if (null == flowLogList || flowLogList.size() <= 0)
					return;
				FlowLogInfo flowLogInfo = null;
				GuidInfo guidInfo = null;
				VerifyInfo verifyInfo = null;
				JSONObject jsontem = null;
				JSONObject json = new JSONObject();
				try {
					for (int i = 0; i < flowLogList.size(); i++) {
						flowLogInfo = flowLogList.get(i);
						guidInfo = flowLogInfo.getGuidInfo();
						verifyInfo = flowLogInfo.getVerifyInfo();

						jsontem = new JSONObject();
						jsontem.put("time", flowLogInfo.getTime());
						jsontem.put("guidCreateInfo",
								null == flowLogInfo.getGuidCreateInfo() ? ""
										: flowLogInfo.getGuidCreateInfo());
						// 添加guid信息
						JSONObject guidinfojson = null;
						if (null == guidInfo) {
							guidinfojson = new JSONObject();
							guidinfojson.put("guid", "");
							guidinfojson.put("marparSign", "");
							guidinfojson.put("callerId", "");
						} else {
							guidinfojson = new JSONObject();
							guidinfojson.put("guid", null == guidInfo.getGuid() ? ""
									: guidInfo.getGuid());
							guidinfojson.put("marparSign",
									null == guidInfo.getMarparSign() ? ""
											: guidInfo.getMarparSign());
							guidinfojson.put("callerId",
									null == guidInfo.getCallerId() ? ""
											: guidInfo.getCallerId());

						}
						jsontem.put("guidInfo", guidinfojson);
						// 添加校验结果
						if (null != verifyInfo) {
							JSONObject verifyinfojson = new JSONObject();
							verifyinfojson
									.put("marparSign", null == verifyInfo
											.getMarparSign() ? "" : verifyInfo
											.getMarparSign());
							verifyinfojson.put("isMarparSign",
									verifyInfo.isMarparSign());
							jsontem.put("verifyInfo", verifyinfojson);
						}
						// All entries share one JSON object keyed by tag. JSONObject.put replaces
						// an existing key, so when two entries in a batch share a tag, such as
						// "new", only the last one is kept.
						json.put(flowLogInfo.getTag(), jsontem);
					}
					String guid = json.toString();
					if (FileLogger.isEnabled()) {
						FileLogger.error("GUIDController" ,
								"saveFlowList:"
										+ getSDKVersion()
										+ "_pack:"
										+ AndroidUtils.getPackageName(context)
										+ "_osv:"
										+ Build.VERSION.SDK
										+ "_targetsdk:"
										+ context.getApplicationInfo().targetSdkVersion
										+ "_svaeTime:"
										+ System.currentTimeMillis() + "_" + guid);
					}
					// 添加包名，时间，sdk version
					LocalStorageUtil.saveGuidOrigin(context, getSDKVersion()
							+ "_pack:" + AndroidUtils.getPackageName(context)
							+ "_osv:" + Build.VERSION.SDK + "_targetsdk:"
							+ context.getApplicationInfo().targetSdkVersion
							+ "_svaeTime:" + System.currentTimeMillis() + "_"
							+ guid, true);

					// The list is cleared only after saveGuidOrigin returns. If an exception
					// occurs, the entries stay queued for the next flush.
					flowLogList.clear();
					flowLogList = null;
				} catch (Exception err) {
					if (FileLogger.isEnabled()) {
						FileLogger.error("GUIDController" ,
								"saveFlowList err:" , err);
					}

				}

			}
		}.start();

	}

	/**
	 * 开启或关闭log输出
	 * 
	 * @param isOpen
	 *            是否开启log输出
	 */
	public static void setShowLog(boolean isOpen) {
		// Controls every FileLogger.isEnabled branch in this class, including the timing logs.
		FileLogger.setEnabled(isOpen);

	}
	
	/**
	 * 设置log的code参数
	 * 
	 * @param code
	 *            code参数
	 */
	@Deprecated
	public static void setCode(int code) {
		// Passes the code straight to FileLogger as its level.
		FileLogger.setLevel(code);

	}

	/**
	 * 生成新的GUID，并更新保存
	 * 
	 * @param context
	 *            入参(Application context)
	 * 
	 */
	public static String generateNewGuid(final Context context) {
		try {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "generateNewGuid  start");
			}
			// Clearing the files and the cache forces getRandomGUID through adapterGuid again. If
			// DeviceIdProvider returns the same unique ID, the "new" GUID is the same MD5-derived
			// value.
			clearGuidFile(context);
			String guid = getRandomGUID(context);
			// The logged create info is whatever generateRandomGUID last stored, which may come
			// from an earlier generation in this process.
			addFlowLog(guidInfo, null, guidCreateInfo, "generateNewGuid");
			saveFlowList(context);
			return guid;
		} catch (Exception err) {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "generateNewGuid  err:", err);
			}

		}
		// On any exception the caller receives an empty string instead of a GUID.
		return "";
	}

	/**
	 * 清除guid文件信息
	 * 
	 */
	@Deprecated
	public static boolean clearGuidFile(Context context) {
		try {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "clearGuidFile  --------------");
			}
			// Both the GUID files and the check file are removed, so the next checkGuidInfo sees
			// no valid check record and passes.
			LocalStorageUtil.clearGuidFile(context);
			LocalStorageUtil.clearGuidCheckFile(context);
			guidInfo = null;
			addFlowLog(null, null, guidCreateInfo, "clearGuidFiles");
			saveFlowList(context);// 添加清除的日志流水
			return true;
		} catch (Exception err) {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "clearGuidFile  err:", err);
			}
			return false;
		}
	}

	/**
	 * 禁用校验机制
	 */
	public static void disableCheck() {
		// Only affects resolutions that run later; a GUID that is already cached stays as it is.
		enableCheck = false;
	}
	
	/**
	 * 设置UniqueID
	 * @param uniqueID
	 */
	public static void setUniqueID(String uniqueID) {
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" , "setUniqueID  uniqueID=" + uniqueID);
		}
		// Dropping the cache makes the next getRandomGUID run adapterGuid again with the new ID.
		// The flow entry queued here is written on the next saveFlowList.
		guidInfo = null;
		GUIDController.uniqueID = uniqueID;
		addFlowLog(null, null, null, "setUniqueID");
		DeviceIdProvider.setUniqueID(uniqueID);
	}

	/**
	 * 适配：能取到UniqueID时由其生成GUID，否则走校验读取流程
	 * @param context
	 */
	private static synchronized void adapterGuid(final Context context) {
		try {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "adapterGuid  -------------");
			}
			// On SDK 28 and above the hardware check is turned off for the rest of the process,
			// before the unique ID is even tried.
			if (Build.VERSION.SDK_INT >= 28) {
				enableCheck = false;
				if (FileLogger.isEnabled()) {
					FileLogger.error("GUIDController" ,
							"adapterGuid  Build.VERSION.SDK_INT>=28,关闭校验");
				}
			}
			String adapterUniqueID = DeviceIdProvider.getUniqueID(
					context, deviceType);
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "adapterGuid  adapterUniqueID="
						+ adapterUniqueID);
			}
			// A non-empty unique ID gives a deterministic GUID. This branch caches it and flushes
			// the flow log but does not call saveGuid.
			if (!SdcardUtil.isEmptyOrNull(adapterUniqueID)) {
				String guid = generateUniqueGUID(adapterUniqueID);
				guidInfo = new GuidInfo(guid, null, null);
				addFlowLog(guidInfo, null, null, "adapterUniqueID");
				if (FileLogger.isEnabled()) {
					FileLogger.error("GUIDController" , "adapterGuid 适配生成的GUID,guid="
							+ guidInfo.getGuid());
				}
				saveFlowList(context);
			} else {
				// 适配未生效，走校验读取流程
				checkGuidInfo(context);
			}

		} catch (Exception err) {
			// Exceptions are swallowed, which can leave guidInfo null. getRandomGUID then falls
			// back to readGuidInfo.
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "adapterGuid  err:", err);
			}
		}

	}
	
	/**
	 * 适配的新guid生成
	 * 
	 * @param uniqueID
	 * @return
	 */
	private static String generateUniqueGUID(String uniqueID) {
		try {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "generateUniqueGUID   uniqueID="
						+ uniqueID);
			}
			// Uses the same hash-and-split layout as generateRandomGUID but with no time or random
			// input, so the same unique ID always yields the same GUID.
			String guid = Md5Util.md5(uniqueID).toUpperCase();
			guid = guid.substring(0, 8) + "-" + guid.substring(8, 12) + "-"
					+ guid.substring(12, 16) + "-" + guid.substring(16, 20)
					+ "-" + guid.substring(20);
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "generateUniqueGUID  new guid=" + guid);
			}
			return guid;
		} catch (Exception err) {
			if (FileLogger.isEnabled()) {
				FileLogger.error("GUIDController" , "generateUniqueGUID  err:", err);
			}
		}
		// Reached only after an exception. guidInfo then holds an empty GUID, which getRandomGUID
		// returns as is.
		return "";
	}

	/**
	 * 获取adapteruniqueId
	 * 
	 * @return
	 */
	public static String getUniqueID() {
		return uniqueID;
	}

	/**
	 * Resets SdcardUtil and drops the cached GUID, so the next getRandomGUID resolves it again
	 * from scratch.
	 */
	public static void refreshGUID() {
		SdcardUtil.reset();
		guidInfo = null;
	}

	/**
	 * 获取读取新的GUID文件基础信息
	 * 
	 * @param context
	 * @return
	 */
	private static GuidInfo getNewGuidFileInfo(Context context) {
		// The "new" locations are returned on the first non-null result, without any signature
		// check. The last step reads the same SharedPreferences source that readGuidInfo has
		// already tried, so it counts only when its signature verifies.
		GuidInfo guidFileInfo = null;
		// 读取setting new guid
		guidFileInfo = LocalStorageUtil.readGuidFromSetting(context,
				"com_ellaza_android_guid_new");
		if (null != guidFileInfo) {
			return guidFileInfo;
		}
		guidFileInfo = LocalStorageUtil.readGuidFromInnerSd(context,
				"new_guid.cache");
		if (null != guidFileInfo) {
			return guidFileInfo;
		}
		guidFileInfo = LocalStorageUtil.readGuidFromOuterSd(context,
				"new_guid.cache");
		if (null != guidFileInfo) {
			return guidFileInfo;
		}
		guidFileInfo = LocalStorageUtil.readGuidFromSp(context);
		// Only this last source must pass isGuidValid. The earlier "new" locations are returned as
		// soon as any one gives a non-null record.
		if (null != guidFileInfo && isGuidValid(guidFileInfo, "new_sharedpreferences")) {
			return guidFileInfo;
		}
		if (FileLogger.isEnabled()) {
			FileLogger.error("GUIDController" ,
					"getNewGuidFileInfo  new_guid（定制版所有路径）not find guid");
		}

		return null;
	}
	
	/**
	 * 获取当前SDK版本
	 * 
	 * @return
	 */
	public static String getSDKVersion() {
		// This string is placed at the start of every flow log record that saveFlowList writes.
		return "v1.4.14";
	}

}
