package com.talrirex.minenavi.mapdal;

/**
 * Request information for HTTP protocol.
 */
public class HttpRequest {
	private static final String TAG      = "[" + "HttpRequest" + "]";
	/**
	 * Native handle of the request.
	 */
	private long                mHandle  = 0;

	/**
	 * The handle belongs to native code; 0 marks it invalid and makes every accessor return its
	 * empty value.
	 */
	public HttpRequest (long handle){
		mHandle =handle;
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[init] HttpRequest constructor");
		}
	}

	/**
	 * Get url.
	 *
	 * @return Return url.
	 */
	public String getUrl() {
		// With a zero handle, getters return null (or 0 for the count) and nothing is passed to
		// native code.
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[nativeGetUrl]");
			}
			return nativeGetUrl(mHandle);
		}
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "[nativeGetUrl] Handle is null");
		}
		return null;
	}

	/**
	 * Set header with name.
	 *
	 * @param name	The name for header.
	 * @param value	Header value.
	 */
	public void setHeaderWithName(String name, String value) {
		// With a zero handle the header is silently not set.
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setHeaderWithName] name is " + name);
			}
			nativeSetHeaderWithName(mHandle, name, value);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setHeaderWithName] Handle is null");
			}
		}
	}

	/**
	 * Get head with name.
	 *
	 * @param name	The name for head.
	 * @return Return head.
	 */
	public String getHeaderWithName(String name) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getHeaderWithName] name is " + name);
			}
			return nativeGetHeaderWithName(mHandle, name);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getHeaderWithName] Handle is null");
			}
		}
		return null;
	}

	/**
	 * Get header count.
	 *
	 * @return Return header count.
	 */
	public int getHeaderCount() {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getHeaderCount]");
			}
			return nativeGetHeaderCount(mHandle);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getHeaderCount] Handle is null");
			}
		}
		return 0;
	}

	/**
	 * Get head name by index.
	 *
	 * @param index	The index for head name.
	 * @return Return header name.
	 */
	public String getHeaderNameAtIndex(int index) {
		// Valid indexes are presumably 0 up to getHeaderCount() minus one; range checks are left
		// to native code.
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getHeaderNameAtIndex] index is " + index);
			}
			return nativeGetHeaderNameAtIndex(mHandle, index);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getHeaderNameAtIndex] Handle is null");
			}
		}
		return null;
	}

	/**
	 * Get head value.
	 *
	 * @param index	The index for head value.
	 * @return Return header value.
	 */
	public String getHeaderValueAtIndex(int index) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getHeaderValueAtIndex] index is " + index);
			}
			return nativeGetHeaderValueAtIndex(mHandle, index);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getHeaderValueAtIndex] Handle is null");
			}
		}
		return null;
	}

	/**
	 * Get request method.
	 *
	 * @param index	Only logged; not used to look up the method.
	 * @return Return method.
	 */
	public String getMethod(int index) {
		// The index argument only appears in the debug log.
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getMethod] index is" + index);
			}
			return nativeGetMethod(mHandle);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getMethod] Handle is null");
			}
		}
		return null;
	}

	/**
	 * Get post data.
	 *
	 * @return Return post data.
	 */
	public byte[] getPostData() {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getPostData]");
			}
			return nativeGetPostData(mHandle);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getPostData] Handle is null");
			}
		}
		return null;
	}

	/**
	 * Called only from outside Java code as shown; afterwards every accessor takes its zero-handle
	 * branch.
	 */
	private void setInvalid() {
		mHandle = 0;
	}

	/**
	 * Failure codes as plain ints; none (0) means no failure.
	 */
	public static class FailReason{
		public static final int none						= 0x00;
		public static final int generalError             	= 0x01; ///< General error.
		public static final int connectError				= 0x02;
		public static final int sendRequestError			= 0x03;
		public static final int networkUnavailableError		= 0x04;
		public static final int responseError				= 0x05;
		public static final int dataReadError				= 0x06;
		public static final int dataWriteError				= 0x07;
		public static final int contentError				= 0x08;
		public static final int  httpStatusError            = 0x09;
		public static final int  requestTimeout             = 0x0A;  ///< Requested timeout.
		public static final int  requestUnauthorized        = 0x0B;
	}
	
	private static native String nativeGetHeaderNameAtIndex(long mHandle,int index);
	private static native String nativeGetHeaderValueAtIndex(long mHandle,int index);
	private static native String nativeGetHeaderWithName(long mHandle,String name);
	private static native void nativeSetHeaderWithName(long mHandle,String name,String value);
	private static native String nativeGetUrl(long mHandle);
	private static native String nativeGetMethod(long mHandle);
	private static native byte[] nativeGetPostData(long mHandle);
	private static native int nativeGetHeaderCount(long mHandle);
}
