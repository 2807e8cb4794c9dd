/*
 * Holds one hardware check record, which LocalStorageUtil fills from the check file or writes to
 * it: the hardware digest key, the GUID tied to it and that GUID's creation info.
 */
package com.ellaza.android.guid;

/**
 * <p>说明: 硬件校验信息：本机硬件信息摘要、对应的GUID及其生成信息。</p>
 * 没有读到校验文件时 isValid() 为 false
 */
public class CheckInfo {
	private String key;
	private String guid;
	private String guidCreateInfo;
	private boolean valid;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuidCreateInfo() {
		return guidCreateInfo;
	}

	public void setGuidCreateInfo(String guidCreateInfo) {
		this.guidCreateInfo = guidCreateInfo;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Package-private, so only code in this package, such as findCheckInfo, can mark a record as
	 * read; a new object keeps false.
	 */
	void setValid(boolean valid) {
		this.valid = valid;
	}

	@Override
	public String toString() {
		return "CheckInfo [key=" + key + ", guid=" + guid + ", guidCreateInfo=" + guidCreateInfo + ", valid=" + valid + "]";
	}
}
