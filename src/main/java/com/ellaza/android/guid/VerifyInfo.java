/*
 * Holds a signature and a flag for whether it passed. isMarparSign returns the boolean flag, and
 * getMarparSign returns the string.
 */
package com.ellaza.android.guid;

/**
 * <p>说明: 一次签名校验的结果</p>
 */
public class VerifyInfo {
	private String marparSign;
	private boolean marparSignValid;

	public String getMarparSign() {
		return marparSign;
	}

	public void setMarparSign(String marparSign) {
		this.marparSign = marparSign;
	}

	public boolean isMarparSign() {
		return marparSignValid;
	}

	public void setMarparSignValid(boolean marparSignValid) {
		this.marparSignValid = marparSignValid;
	}
}
