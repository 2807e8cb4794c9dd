/*
 * Reference-counted singleton around a native real-3D view. init and cleanup must be paired. The
 * first init registers a forwarding listener with native and initializes Real3dDataDriver, and the
 * cleanup that brings the count back to zero runs nativeCleanup. In between, draw, viewport, view
 * offset, debug, texture and URL calls go to native, and any of them is skipped with a log while
 * the count is zero or below. Native events reach whatever listener setListener last stored.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

class Real3d {
	private static final String TAG = "[Real3d]";
	
    public class Real3dEvent
    {
        public final static int WILL_APPEAR = 1;
        public final static int DID_APPEAR = 2;
        public final static int WILL_DISAPPEAR = 3;
        public final static int DID_DISAPPEAR = 4;
        public final static int NEEDS_DISPLAY = 5;
    }

	/**
	 * Real3d事件的监听回调接口
	 *
	 */
	public static interface Listener {
		void onReal3dEvent(int event);
	}

	/**
	 * Counts the init calls not yet matched by cleanup; the guarded native calls run only while it
	 * is above zero.
	 */
	private int mReferenceCount;
	private Listener mListenerProxy;
	/**
	 * Target of the proxy. It may be null, and events arriving while it is null are dropped.
	 */
	private Listener mListener;

	/**
	 * Creates the instance on the first call; the null check is not synchronized.
	 */
	public static Real3d getInstance() {
		if (null == SingletonHolder.instance) {
			SingletonHolder.instance = new Real3d();
		}

		return SingletonHolder.instance;
	}

	public void init() {
		mReferenceCount++;
		// Only the first of nested init calls does native setup and later ones just log, so each
		// init needs its own cleanup.
		if (mReferenceCount == 1) {
			if(MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[init] -> begin");
			}

			synchronized (NativeEnv.SyncObject) {
				//需要新建一个实例来保留引用，防止被GC
				mListenerProxy = new Listener() {
					@Override
					public void onReal3dEvent(int event) {
						if(mListener != null) {
							mListener.onReal3dEvent(event);
						}
					}
				};
				nativeInit(mListenerProxy);

				Real3dDataDriver.getInstance().init();
			}

			if(MineNaviConfig.DEBUG) {
				Logger.i(TAG, "[init] -> end");
			}
		} else {
			Logger.d(TAG, "[init] Real3d has Inited");
		}
	}

	public void setListener(Listener listener) {
		// Ignored before init, so a listener set earlier is not remembered.
		if (mReferenceCount > 0) {
			if(MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[SetListener] -> setListener");
			}
			mListener = listener;
		} else {
			Logger.d(TAG, "[setListener] Real3d UNINITAILIZED");
		}
	}

	protected void draw(Rect rect) {
		if (mReferenceCount > 0) {
			if(MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[draw] ->draw real3d,rect is " + rect);
			}
			synchronized (NativeEnv.SyncObject) {
				// Passes the rectangle's four edges, not its width and height.
				nativeDraw(rect.left, rect.top, rect.right, rect.bottom);
			}
		} else {
			Logger.d(TAG, "[draw] Real3d UNINITAILIZED");
		}
	}

	protected void setViewport(Rect rect) {
		if (mReferenceCount > 0) {
			if(MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[draw] ->draw real3d,rect is " + rect.toString());
			}
			nativeSetViewport(rect.left, rect.top, rect.right, rect.bottom);
		} else {
			Logger.d(TAG, "[setViewport] Real3d UNINITAILIZED");
		}
	}

	public void cleanup() {
		mReferenceCount--;
		// Native cleanup runs only when the count reaches exactly zero; mListener keeps its value
		// afterwards.
		if (0 == mReferenceCount) {
			if(MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[cleanup]");
			}

			synchronized (NativeEnv.SyncObject) {
				nativeCleanup();
			}
		}
	}

	public void setViewOffset(float offsetX, float offsetY) {
		if (mReferenceCount > 0) {
			if(MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setViewOffset]  " + offsetX + ", " + offsetY);
			}
			nativeSetViewOffset(offsetX, offsetY);
		} else {
			Logger.d(TAG, "[setViewOffset] Real3d UNINITAILIZED");
		}
	}

	public void enableDebugInfo(boolean enable) {
		if (mReferenceCount > 0) {
			if(MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[enableDebugInfo] enable = " + enable);
			}
			nativeEnableDebugInfo(enable);
		} else {
			Logger.d(TAG, "[enableDebugInfo] Real3d UNINITAILIZED");
		}
	}

	/**
	 * 设置maskDrawer的纹理路径并且设置path下文件组织方法
	 * @param path 纹理路径
	 * @param method 文件组织方法
	 */
	public void setMaskDrawerTexturePathAndMethod(String path, int method) {
		synchronized (NativeEnv.SyncObject) {
			if(mReferenceCount > 0) {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] texturePath = " + path + ", method = " + method);
				}
				nativeSetMaskDrawerTexturePathAndMethod(path, method);
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] -> UNINITAILIZED!");
                }
			}
		}
	}

	public void setUrl(String url) {
		synchronized (NativeEnv.SyncObject) {
			if(mReferenceCount > 0) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(TAG, "[setUrl] url = " + url);
				}
				nativeSetUrl(url);
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[setUrl] -> UNINITAILIZED!");
                }
			}
		}
	}

    private static class SingletonHolder {
		/**
		 * Null until getInstance first runs.
		 */
		public static Real3d instance = null;
	}

    private Real3d()	{
		mReferenceCount = 0;
		mListenerProxy = null;
		mListener = null;
	}

	public static native void    nativeInit(Listener listener);
	public static native void    nativeCleanup();
	private static native void    nativeSetUrl(String url);
	public static native void    nativeDraw(int left, int top, int right, int bottom);
	public static native void    nativeSetViewport(int left, int top, int right, int bottom);
	public static native void    nativeSetViewOffset(float offsetX, float offsetY);
	public static native void    nativeEnableDebugInfo(boolean enable);
	private static native void   nativeSetMaskDrawerTexturePathAndMethod(String path, int method);
}
