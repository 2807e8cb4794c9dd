/*
 * Wraps a native reverse-geocoder object, identified by a long handle, and turns a coordinate into
 * an address for an OnGeocodeSearchListener. getFromLocationAsyn hands the query to a network task
 * when the network is active. Otherwise it cancels any running native lookup and starts a new one.
 * Native events come back through InternalEventHandler, which builds a one-address RegeocodeResult
 * from a ReverseGeocoderDetail or maps a native error code to a callback code. A static map
 * records live handles so that cleanup, finalize and cleanupAllInternalHandles can destroy native
 * objects, and the other methods forward to native code only while the handle is nonzero.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据指定的经纬度获取地址或描述，即逆地址编码；
 */
public class GeocodeSearch {
    /**
     * The class name in square brackets, for example "[GeocodeSearch]", is used as the log tag for
     * every message here.
     */
    private static final String TAG = "[" + GeocodeSearch.class.getSimpleName() + "]";

    /**
     * rCode 0 means success. Native results arrive only through onRegeocodeSearched. In the code
     * shown, onGeocodeSearched is called only for a rejected query, with code 7.
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    /**
     * Must be set before a native event arrives, because the event handler calls it without
     * checking for null. cleanup sets it back to null.
     */
    private OnGeocodeSearchListener mOnGeocodeSearchListener;

    private GeocodeQuery mGeocodeQuery;
    /**
     * Holds the last query accepted by getFromLocationAsyn. It is passed back inside the
     * RegeocodeResult so the listener receives the request together with its answer.
     */
    private RegeocodeQuery mRegeocodeQuery;

    /**
     * 0 means there is no native object, either because nativeAlloc returned 0 or because cleanup
     * ran. Every native-backed method checks this value first and only logs when it is 0.
     */
    private long mHandle;
    private Object mUserData;

    /**
     * Shared by all instances. Only the keys matter; every value stored is 0. A handle is present
     * from construction until cleanup, finalize or cleanupAllInternalHandles removes it.
     */
    private static class SingletonHolder { //用来管理所有的GeocodeSearch的native对象句柄
        static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<Long, Integer>();
    }

    private InternalEventHandler mInternalEventHandler;

    /**
     * These are the evt values that the native side passes to InternalEventHandler. Only succeeded
     * and failed produce a callback; none, started and canceled are ignored.
     */
    protected class Event {
        public static final int none = 0;
        public static final int started = 1;
        public static final int succeeded = 2;
        public static final int failed = 3;
        public static final int canceled = 4;
    }

    private Context mContext;

    /**
     * Holds the last successful native result, which getResult returns. A later failure does not
     * clear it, so it can still hold the answer to an earlier query.
     */
    private ReverseGeocoderDetail mReverseGeocoderDetail;

    /**
     * 逆地址编码查询的接口。在不设置逆地址编码查询监听的情况下，可以调用此构造方法得到构造的对象。
     *
     * @param context
     */
    public GeocodeSearch(Context context) {
        mHandle = 0;
        mUserData = null;

        this.mContext = context;

        // The handler is created before nativeAlloc because it is the argument that lets the
        // native object report events back to this instance.
        mInternalEventHandler = new InternalEventHandler() {
            @Override
            public void onReverseGeoRequest(int evt, Object data) {

                switch (evt) {
                    case Event.succeeded:
                        //逆地理编码成功
                        try {
                            // If data is not a ReverseGeocoderDetail, the cast throws and the
                            // catch below reports code 21.
                            mReverseGeocoderDetail = (ReverseGeocoderDetail) data;

                            List<RegeocodeAddress> regeocodeAddressList = new ArrayList<RegeocodeAddress>();

                            //地址
                            RegeocodeAddress regeocodeAddress = new RegeocodeAddress();

                            // country and countryCode are fixed strings; they do not come from the
                            // native result.
                            regeocodeAddress.country = "中国";
                            regeocodeAddress.countryCode = "100000";
                            regeocodeAddress.province = mReverseGeocoderDetail.province;
                            regeocodeAddress.city = mReverseGeocoderDetail.city;
                            regeocodeAddress.district = mReverseGeocoderDetail.area;
                            regeocodeAddress.formatAddress = mReverseGeocoderDetail.poiAddress;

                            //取该点的所属城市ID
                            int wmrId = -1;
                            String town = null;
                            WorldManager worldManager = WorldManager.getInstance();
                            // A value of -1 means no administrative region contains the position,
                            // so cityCode, adCode and town all stay unset.
                            wmrId = worldManager.getPedIdByPosition(mReverseGeocoderDetail.pos);
                            if (wmrId != -1) {
                                WmrObject wmrObj = new WmrObject(wmrId);
                                // At level 2 or less, the region's own admin code is the city
                                // code. At deeper levels it becomes adCode, and the parent's code
                                // is used as cityCode. For example, for a level-3 region whose
                                // parent lookup returns 0, adCode is set and cityCode stays unset.
                                if (wmrObj.level <= 2)
                                    regeocodeAddress.cityCode = wmrObj.adminCode;
                                else
                                {
                                    regeocodeAddress.adCode = wmrObj.adminCode;
                                    //取上级行政区的行政代码作为城市代码
                                    int parentWmid = wmrObj.getParentId();
                                    int cityCode = worldManager.getAdminCodeByWmrId(parentWmid);
                                    if (cityCode != 0)
                                        regeocodeAddress.cityCode = cityCode+"";
                                }

                                // town is taken only when both the region position and its name
                                // exist. It serves only as the fallback for poiItem.adName.
                                if (wmrObj.pos != null && wmrObj.chsName != null)
                                    town = wmrObj.chsName;
                            }

                            //PoiList
                            List<PoiItem> poiItems = new ArrayList<PoiItem>();
                            // Exactly one POI is produced, always with id "0".
                            PoiItem poiItem = new PoiItem();
                            poiItem.poiId = "0";
                            poiItem.provinceName = mReverseGeocoderDetail.province;
                            // The POI's own city is preferred. An empty or null poiCity falls back
                            // to the address city.
                            if (!TextUtils.isEmpty(mReverseGeocoderDetail.poiCity))
                                poiItem.cityName = mReverseGeocoderDetail.poiCity;
                            else
                                poiItem.cityName = mReverseGeocoderDetail.city;

                            // This is null when no region was found or the region level is 2 or
                            // less, because adCode is assigned only in the deeper-level branch.
                            poiItem.adCode = regeocodeAddress.adCode;

                            poiItem.district = mReverseGeocoderDetail.area;
                            // The POI's own area is preferred. The fallback town can itself be
                            // null.
                            if (!TextUtils.isEmpty(mReverseGeocoderDetail.poiArea))
                                poiItem.adName = mReverseGeocoderDetail.poiArea;
                            else
                                poiItem.adName = town;

                            poiItem.typeDes = mReverseGeocoderDetail.typeName;
                            poiItem.typeCode = String.valueOf(mReverseGeocoderDetail.type);
                            // Both points are converted from the native integer Point form into
                            // latitude/longitude.
                            poiItem.location = Tools.pointToLatLonPoint(mReverseGeocoderDetail.pos);
                            poiItem.naviLocation = Tools.pointToLatLonPoint(mReverseGeocoderDetail.naviPos);
                            poiItem.title = mReverseGeocoderDetail.poiName;
                            poiItem.snippet = mReverseGeocoderDetail.poiAddress;
                            poiItem.distance = mReverseGeocoderDetail.distance;
                            poiItem.direction = mReverseGeocoderDetail.poiDirection;
                            poiItems.add(poiItem);
                            regeocodeAddress.pois = poiItems;

                            //RoadList
                            RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
                            // Exactly one road is produced, with id "0". Its location is the
                            // detail position, not a separate road position.
                            regeocodeRoad.id = "0";
                            regeocodeRoad.direction = mReverseGeocoderDetail.roadDirection;
                            regeocodeRoad.distance = mReverseGeocoderDetail.roadDistance;
                            regeocodeRoad.name = mReverseGeocoderDetail.roadName;
                            regeocodeRoad.location = Tools.pointToLatLonPoint(mReverseGeocoderDetail.pos);

                            List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
                            roads.add(regeocodeRoad);
                            regeocodeAddress.roads = roads;

                            regeocodeAddressList.add(regeocodeAddress);

                            // On success the address list always holds exactly one address.
                            RegeocodeResult regeocodeResult = new RegeocodeResult(mRegeocodeQuery, regeocodeAddressList);
                            mOnGeocodeSearchListener.onRegeocodeSearched(regeocodeResult, 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while building the result is reported as a null result
                            // with code 21.
                            mOnGeocodeSearchListener.onRegeocodeSearched(null, 21);
                        }

                        break;
                    case Event.failed:
                        //逆地理编码失败，将native错误码转换为回调错误码
                        ReverseGeocodeErrorInfo errorInfo = (ReverseGeocodeErrorInfo) data;

                        // Native codes map as 2→2, 3→1, 4→11 and 5→20. Any other native code
                        // produces no callback at all.
                        switch (errorInfo.errorCode) {
                            case 2:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 2);
                                break;

                            case 3:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 1);
                                break;

                            case 4:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 11);
                                break;

                            case 5:
                                mOnGeocodeSearchListener.onRegeocodeSearched(null, 20);
                                break;
                        }


                        break;
                    default:
                        break;
                }
            }
        };


        // A handle of 0 is not registered, so this instance stays inert: every native-backed call
        // only logs.
        mHandle = nativeAlloc(mInternalEventHandler);
        if (mHandle != 0)
            SingletonHolder.mInternalHandleMap.put(mHandle, 0);

        // The SDK-wide preference is applied only when it is 0 or 1. Any other value leaves the
        // native object's own default in place.
        if (SDKInitializer.getDataPreference() == 0) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1)
            setDataPreference(1);
    }

    /**
     * 设置逆地址编码查询监听
     *
     * @param listener
     */
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mOnGeocodeSearchListener = listener;
    }


    /**
     * This has an empty body: forward geocoding never runs and no callback is made.
     */
    @Deprecated
    public void getFromLocationNameAsyn(GeocodeQuery query) {
    }


    /**
     * 进行异步地理逆编码请求。
     *
     * @param query
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        // A null query or a null point is reported with code 7 through onGeocodeSearched, and no
        // lookup starts.
        if (query == null || query.point == null) {
            mOnGeocodeSearchListener.onGeocodeSearched(null, 7);  // 非法的参数
            return;
        }

        // Without a listener the query is not stored and nothing starts, because results would
        // have nowhere to go.
        if (mOnGeocodeSearchListener == null) {
            Logger.e(TAG, "[getFromLocationAsyn] OnGeocodeSearchListener is null.");
            return;
        }

        // The query is stored before either path runs, so a later native success reports this
        // query.
        mRegeocodeQuery = query;

        // The network path takes priority even when a native handle exists. The task receives the
        // listener directly, so its results do not pass through InternalEventHandler and do not
        // update mReverseGeocoderDetail.
        if (Tools.isNetworkActive()) {
            //从网络上异步查询
            RegeocodeAsyncTask task = new RegeocodeAsyncTask();
            task.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
            task.execute(mRegeocodeQuery);

        } else if (mHandle != 0) {
            //从本地地图的数据中查询
            Point point = Tools.latLonPointToPoint(query.point);

            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[getFromLocationAsyn] -> point is " + query.point.toString());
            }

            //调用native方法
            cancel();
            nativeStart(mHandle, point.x, point.y);

        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getFromLocationAsyn] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * 设置查询本地数据偏好
     *
     * @param mode
     */
    public void setDataPreference(int mode) {
        // Called from the constructor with the SDK preference, so a mode set here later replaces
        // that initial value.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[setDataPreference] -> preference = " + mode);
            }
            //调用native方法
            nativeSetDataPreference(mHandle, mode);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setMode] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * 得到查询本地数据偏好
     *
     * @return 数据偏好，native对象不存在时为0
     */
    protected int getDataPreference() {
        // Returns 0 when there is no handle, which is the same value as preference mode 0, so
        // callers cannot tell the two cases apart.
        if (mHandle != 0) {
            //调用native方法
            int mode = nativeGetDataPreference(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[getDataPreference] -> preference = " + mode);
            }
            return mode;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getMode] -> GeocodeSearch Native Object is NULL!");
            return 0;
        }
    }

    protected ReverseGeocoderDetail getResult() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[getResult]");
            }
            // Only the native path fills this field, so after network queries it returns whatever
            // the last native success left, or null.
            return mReverseGeocoderDetail;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getResult] -> GeocodeSearch Native Object is NULL!");
            return null;
        }
    }

    /**
     * 停止查询
     */
    protected void cancel() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[cancel]");
            }
            //调用native方法
            nativeCancel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cancel] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * 设置服务HOST
     */
    protected void setHostUrl(String url) {
        // The URL is logged in debug builds and then passed to the native object unchanged.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[setHostUrl] -> url = " + url);
            }
            //调用native方法
            nativeSetHostUrl(mHandle, url);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setHostUrl] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * 获得服务HOST
     */
    protected String getHostUrl() {
        if (mHandle != 0) {
            //调用native方法
            String url = nativeGetHostUrl(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[getHostUrl] -> url = " + url);
            }
            return url;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getHostUrl] -> GeocodeSearch Native Object is NULL!");
            return null;
        }
    }

    protected void setFilters(String filters,boolean lang) {
        // The filter string and the lang flag are forwarded together in one native call.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[setFilters] -> filters = " + filters);
            }
            //调用native方法
            nativeSetFilters(mHandle, filters,lang);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setFilters] -> GeocodeSearch Native Object is NULL!");
        }
    }

     /**
      * Unlike the URL and filter setters, this one never logs the value it receives.
      */
     protected void setAccountKey(String accountKey) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[setAccountKey]");
            }
            //调用native方法
            nativeSetAccountKey(mHandle, accountKey);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setAccountKey] -> GeocodeSearch Native Object is NULL!");
        }
    }

    /**
     * 获得账户key
     */
    protected String getAccountKey() {
        if (mHandle != 0) {
            //调用native方法
            String key = nativeGetAccountKey(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG,
                        "[getAccountKey]");
            }
            return key;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getAccountKey] -> GeocodeSearch Native Object is NULL!");
            return null;
        }
    }


    /**
     * Tears down native objects for every instance at once. Each handle is removed from the map
     * before nativeDestory, and ConcurrentHashMap iteration tolerates removal during the loop. The
     * final clear drops any entry added meanwhile without destroying its native object.
     */
    protected static void cleanupAllInternalHandles() {
        for (Map.Entry<Long, Integer> entry : SingletonHolder.mInternalHandleMap.entrySet()) {
            long handle = entry.getKey();
            SingletonHolder.mInternalHandleMap.remove(handle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cleanupAllInternalHandles] remove handle " + handle);
            }

            nativeDestory(handle);
        }

        SingletonHolder.mInternalHandleMap.clear();
    }

    /**
     * 销毁native对象并释放资源
     * 此后，所有GeocodeSearch的相关使用都是无效的
     */
    protected void cleanup() {
        // Removing the map entry and zeroing mHandle turn later calls into logging no-ops and keep
        // finalize from destroying the object a second time.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(TAG, "[cleanup]" + mHandle);

            SingletonHolder.mInternalHandleMap.remove(mHandle);
            nativeDestory(mHandle);
            mHandle = 0;
            mContext = null;
            mUserData = null;
            mInternalEventHandler = null;
            mReverseGeocoderDetail = null;
            mOnGeocodeSearchListener = null;
            mRegeocodeQuery = null;
        } else
            if (MineNaviConfig.DEBUG)
            Logger.e(TAG, "[cleanup] -> GeocodeSearch Native Object is NULL!");
    }

    /**
     * 存储自定义数据项
     *
     * @param userData 用户的对象
     */
    public void setUserData(Object userData) {
        mUserData = userData;
    }

    /**
     * 获取自定义数据项
     *
     * @return 用户的对象
     */
    public Object getUserData() {
        return mUserData;
    }

    /**
     * 回收时注销仍登记在句柄表中的native对象
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mHandle != 0) {
                if (MineNaviConfig.DEBUG)
                    Logger.i(TAG, "[finalize]" + mHandle);

                // Map membership decides whether to destroy. A handle already released by
                // cleanupAllInternalHandles is absent here and is not destroyed twice.
                if (SingletonHolder.mInternalHandleMap.containsKey(mHandle)) {
                    SingletonHolder.mInternalHandleMap.remove(mHandle);
                    //调用native方法
                    nativeDestory(mHandle);
                }

                mHandle = 0;
            } else if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[finalize] -> GeocodeSearch Native Object is NULL!");
        } finally {
            // The superclass finalizer runs even when the native teardown above throws.
            super.finalize();
        }
    }

    protected interface EventHandler {
        void onReverseGeoRequest(GeocodeSearch reverseGeocoder, int evt, Object data);
    }

    /**
     * Unlike EventHandler, events arrive without the GeocodeSearch instance, because this
     * anonymous handler already has access to its enclosing object's fields.
     */
    private interface InternalEventHandler {
        void onReverseGeoRequest(int evt, Object data);
    }

    //利用native code创建GeocodeSearch的实例
    private static native long nativeAlloc(InternalEventHandler handler);

    //native开始查询
    private static native void nativeStart(long handle, int x, int y);

    //设置GeoSearch查询数据模式
    private static native void nativeSetDataPreference(long handle, int mode);

    //获得GeoSearch查询数据模式
    private static native int nativeGetDataPreference(long handle);

    /**
     * getFromLocationAsyn also calls this, through cancel, before each local lookup starts.
     */
    private static native void nativeCancel(long handle);

    private static native void nativeSetHostUrl(long handle, String url);

    private static native String nativeGetHostUrl(long handle);

    private static native void nativeSetFilters(long handle, String filters,boolean lang);

    private static native void nativeSetAccountKey(long handle, String accountKey);

    private static native String nativeGetAccountKey(long handle);

    //注销GeocodeSearch native对象
    private static native void nativeDestory(long handle);

}
