/*
 * Carries a guid that cannot change after construction, plus a caller list and signature that can.
 * LocalStorageUtil.saveGuid overwrites marparSign before storing, so a signature set here is
 * replaced on save.
 */
package com.ellaza.android.guid;

/**
 * <p>说明: GUID、使用过它的业务方（逗号分隔）和两者的签名</p>
 */
public class GuidInfo {
	private String guid;
	private String callerId;
	private String marparSign;

	public GuidInfo(String guid, String callerId, String marparSign) {
		this.guid = guid;
		this.callerId = callerId;
		this.marparSign = marparSign;
	}

	public String getGuid() {
		return guid;
	}

	public String getCallerId() {
		return callerId;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public String getMarparSign() {
		return marparSign;
	}

	public void setMarparSign(String marparSign) {
		this.marparSign = marparSign;
	}

	@Override
	public String toString() {
		return "GuidInfo [guid=" + guid + ", callerId=" + callerId + ", marparSign=" + marparSign + "]";
	}
}
