/*
 * Holds one GUID flow log entry: a time and tag, plus the GuidInfo, VerifyInfo and creation info
 * recorded at that step, all set and read through plain accessors.
 */
package com.ellaza.android.guid;

/**
 * <p>说明: GUID流程日志的一条记录</p>
 */
public class FlowLogInfo {
	private String time;
	private String tag;
	private GuidInfo guidInfo;
	private VerifyInfo verifyInfo;
	private String guidCreateInfo;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public GuidInfo getGuidInfo() {
		return guidInfo;
	}

	public void setGuidInfo(GuidInfo guidInfo) {
		this.guidInfo = guidInfo;
	}

	public VerifyInfo getVerifyInfo() {
		return verifyInfo;
	}

	public void setVerifyInfo(VerifyInfo verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	public String getGuidCreateInfo() {
		return guidCreateInfo;
	}

	public void setGuidCreateInfo(String guidCreateInfo) {
		this.guidCreateInfo = guidCreateInfo;
	}

	@Override
	public String toString() {
		// verifyInfo is not part of this text, so a printed entry shows the guid data but not the
		// signature check result.
		return "FlowLogInfo [time=" + time + ", tag=" + tag + ", guidInfo=" + guidInfo + ", guidCreateInfo=" + guidCreateInfo + "]";
	}
}
