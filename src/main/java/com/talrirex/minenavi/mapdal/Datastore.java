/*
 * Wraps a native map-data store behind a long handle: the constructor allocates it with the fixed
 * server URL and a caller-given data path, and release frees it. Each instance method that passes
 * the handle to native code first checks that it is nonzero; if it is zero, the method logs in
 * debug builds and returns null, 0 or false, or does nothing. The inner EventHandler given to
 * nativeAlloc repeats every callback, with the same arguments, to each listener registered through
 * addEventHandler. Item operations take a string id and go straight to the matching native call.
 */
package com.talrirex.minenavi.mapdal;

import java.util.ArrayList;

public class Datastore {

    private static final String TAG = "[Datastore]";

    /**
     * Implemented both by outside listeners and by mInnerDatastoreEventHandler, which passes each
     * call on unchanged to those listeners.
     */
    public interface EventHandler {
        void onDatastoreRefreshed();
        void onDatastoreRefreshCanceled();
        void onDatastoreRefreshFailed();
        void onDatastoreDataItemQueryFileListSucceeded(String id);
        void onDatastoreDataItemQueryFileListFailed(String id, int errorCode);
        void onDatastoreDownloadingDataItemBegan(String id);
        void onDatastoreDownloadingDataItemProgressUpdated(String id, float progress);
        void onDatastoreDownloadingDataItemCompleted(String id);
        void onDatastoreDownloadingDataItemFailed(String id, int errorCode);
        void onDatastoreInstallDataItemBegan(String id);
        void onDatastoreInstallDataItemProgressUpdated(String id, float progress);
        void onDatastoreInstallDataItemFinished(String id);
        void onDatastoreInstallDataItemFailed(String id, int errorCode);
        void onDataItemStateChanged(String id);
    }

    /**
     * Selector values for getJsonPath; each one picks a file name inside the same config folder.
     */
    public final class JsonType {
        public static final int datastoreItem = 0;
        public static final int datastore = 1;
        public static final int localData = 2;
    }

    /**
     * Plain int constants 0 to 3 with no logic attached in this class; the failure callbacks pass
     * their int errorCode on without comparing it to these.
     */
    public static final class ErrorCode {
        public static final int downloadFailed = 0;
        public static final int createDirFailed = 1;
        public static final int notEnoughDiskSpace = 2;
        public static final int installFailed = 3;
    }

    /**
     * Apart from all and none, each value is a distinct power of two from 1 to 256, so several
     * types fit in one int with bitwise OR, e.g. map | poi = 2 | 8 = 10; all is -1, which has
     * every bit set in two's complement.
     */
    public static class MapDataType {
        public static final int all = -1;
        public static final int none = 0;
        public static final int jv = 1;
        public static final int map = 2;
        public static final int mjo = 4;
        public static final int base = 64;
        public static final int poi = 8;
        public static final int wmr = 32;
        public static final int rp = 16;
        public static final int cmr = 128;
        public static final int unknown = 256;
    }

    /**
     * Passed unchanged to nativeFilterNodes; this class never calls its three methods itself.
     */
    public interface DatastoreNodeFilter {
        boolean onDatastoreFlattenNodes();
        boolean onDatastoreMatchDataNodeOnly();
        boolean onDatastoreShouldKeepItem(DatastoreItem node);
    }

    /**
     * Opaque native pointer; 0 means not yet allocated or already released, and every guarded
     * method tests it before crossing into native code.
     */
    private long mDatastoreHandle = 0;

    /**
     * mInnerDatastoreEventHandler is already set when this runs, because field initializers run
     * before the constructor body, so nativeAlloc always receives the forwarder; the server URL
     * always comes from BaseUrl.DataStoreUrl.
     */
    public Datastore(String data_path) {
        mDatastoreHandle = nativeAlloc(mInnerDatastoreEventHandler, BaseUrl.DataStoreUrl,  data_path);
        mEventHandlers = new ArrayList<EventHandler>();
    }

    /**
     * A second call is harmless: it finds a zero handle and only logs.
     */
    public void release() {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release]");
            }
            // The handle is copied and the field zeroed before nativeDestory, so any later call
            // takes its uninitialized branch instead of passing a freed handle.
            long handle = mDatastoreHandle;
            mDatastoreHandle = 0;
            nativeDestory(handle);
            // With the list emptied, the forwarding handler has no listener left to call through
            // this instance.
            mEventHandlers.clear();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[destory] Uninitialized!");
            }
        }
    }

    /**
     * ArrayList accepts duplicates, so adding the same handler twice makes it receive every event
     * twice.
     */
    public void addEventHandler(EventHandler handler) {
        mEventHandlers.add(handler);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a handler added twice needs
     * two removals; an unknown handler leaves the list unchanged.
     */
    public void removeEventHandler(EventHandler handler) {
        mEventHandlers.remove(handler);
    }

    public String getServerUrl() {
        if (mDatastoreHandle != 0) {
            return nativeGetServerUrl(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getServerUrl] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * Returns 0 when the handle is gone, which a caller cannot tell apart from a native result of
     * 0.
     */
    public int getCurrentServerVersion() {
        if (mDatastoreHandle != 0) {
            return nativeGetCurrentServerVersion(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCurrentServerVersion] Uninitialized!");
            }
            return 0;
        }
    }

    public DatastoreItem getRoot() {
        if (mDatastoreHandle != 0) {
            return nativeGetRoot(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRoot] Uninitialized!");
            }
            return null;
        }
    }

    public String getLocalDataPath() {
        if (mDatastoreHandle != 0) {
            return nativeGetLocalDataPath(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getLocalDataPath] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * The debug log prints the task through string concatenation, so a missing task shows as null
     * rather than failing.
     */
    public DataUpdateTask getDataUpdateTaskWithId(String strId) {
        if (mDatastoreHandle != 0) {
            DataUpdateTask task = nativeGetDataUpdateTaskWithId(mDatastoreHandle, strId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getDataUpdateTaskWithId] id = " + strId + ", task = " + task);
            }
            return task;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataUpdateTaskWithId] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * Returns nothing, so a caller gets no result from the call itself and has to rely on listener
     * callbacks for any outcome.
     */
    public void setNeedsRefresh() {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setNeedRefresh]");
            }
            nativeSetNeedsRefresh(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setNeedsRefresh] Uninitialized!");
            }
        }
    }

    public void cancelRefreshing() {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cancelRefreshing]");
            }
            nativeCancelRefreshing(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelRefreshing] Uninitialized!");
            }
        }
    }

    public DatastoreItem getDatastoreItemById(String strId) {
        if (mDatastoreHandle != 0) {
            DatastoreItem item = nativeGetItemWithId(mDatastoreHandle, strId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getDatastoreItemById] " + item);
            }
            return item;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDatastoreItemById] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * Returns false both when native code returns false and when the handle is 0, so false alone
     * does not say which happened.
     */
    public boolean createUpdateTaskForItem(String strId) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[createUpdateTaskForItem] id = " + strId);
            }
            return nativeCreateUpdateTaskForItem(mDatastoreHandle, strId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[createUpdateTaskForItem] Uninitialized!");
            }
            return false;
        }
    }

    /**
     * The id is logged before and after the native call, so a debug trace shows whether the call
     * returned and with what value.
     */
    public boolean resumeDataItem(String strId) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[resumeDataItem] before id = " + strId);
            }
            boolean ret = nativeResumeDataItem(mDatastoreHandle, strId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[resumeDataItem] after id = " + strId + ", ret = " + ret);
            }
            return ret;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[resumeDataItem] Uninitialized!");
            }
            return false;
        }
    }

    public boolean pauseDataItem(String strId) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[pauseDataItem] before id = " + strId);
            }
            boolean ret = nativePauseDataItem(mDatastoreHandle, strId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[pauseDataItem] after id = " + strId + ", ret = " + ret);
            }
            return ret;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[pauseDataItem] Uninitialized!");
            }
            return false;
        }
    }

    public boolean cancelDataItem(String strId) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cancelDataIte] before id = " + strId);
            }
            boolean ret = nativeCancelDataItem(mDatastoreHandle, strId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[cancelDataItem] after id = " + strId + ", ret = " + ret);
            }
            return ret;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelDataItem] Uninitialized!");
            }
            return false;
        }
    }

    /**
     * A zero handle makes this a logged no-op; there is no return value to check.
     */
    public void deleteDataItem(String strId) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[deleteDataItem] id = " + strId);
            }
            nativeDeleteDataItem(mDatastoreHandle, strId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[deleteDataItem] Uninitialized!");
            }
        }
    }

    public void retryDataItem(String strId) {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[retryDataItem] id = " + strId);
            }
            nativeRetryDataItem(mDatastoreHandle, strId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[retryDataItem] Uninitialized!");
            }
        }
    }

    /**
     * In debug builds a null array is logged as null instead of being dereferenced; the array
     * reference from native code is returned as it is.
     */
    public DataUpdateTask[] getDownloadTaskList() {
        if (mDatastoreHandle != 0) {
            DataUpdateTask[] tasks = nativeGetDownloadTaskList(mDatastoreHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getDownloadTaskList] " + ((tasks != null) ? tasks.length : null));
            }
            return tasks;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDownloadTaskList] Uninitialized!");
            }
            return null;
        }
    }

    /**
     * Matching happens entirely in native code; this method only forwards the keyword and returns
     * the resulting array.
     */
    public DatastoreItem[] filterNodesWithKeyword(String strKeyword) {
        if (mDatastoreHandle != 0) {
            DatastoreItem[] items = nativeFilterNodesWithKeyword(mDatastoreHandle, strKeyword);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodesWithKeyword] items num is " + items.length);
            }
            return items;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodesWithKeyword] Uninitilized!");
            }
            return null;
        }
    }

    public DatastoreItem[] filterNodes(final DatastoreNodeFilter filter) {
        if (mDatastoreHandle != 0) {
            DatastoreItem[] items = nativeFilterNodes(mDatastoreHandle, filter);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodes] items num is " + items.length);
            }
            return items;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterNodes] Uninitilized!");
            }
            return null;
        }
    }

    /**
     * The path is a fixed relative location under the datastore config folder. A jsonType outside
     * 0..2 matches no case and returns just the directory, ending in "/".
     */
    public static String getJsonPath(int jsonType) {
        // A new builder on every call keeps this static method free of shared state.
        StringBuilder jsonFileName = new StringBuilder("/userdata/datastore/006000000/config/");
        switch (jsonType) {
            case JsonType.datastoreItem:
                jsonFileName.append("datastore_item.json");
                break;
            case JsonType.datastore:
                jsonFileName.append("datastore.json");
                break;
            case JsonType.localData:
                jsonFileName.append("local_data.json");
                break;
        }
        return jsonFileName.toString();
    }

    /**
     * Checks no handle, so it can be called without any Datastore instance.
     */
    public static String[] retainLockDescriptions() {
        return nativeRetainLockDescriptions();
    }

    public void saveLocalDataToJson() {
        if (mDatastoreHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[saveLocalDataToJson]");
            }
            nativeSaveLocalDataToJson(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[saveLocalDataToJson] Uninitialized!");
            }
        }
    }

    /**
     * Takes an int such as a MapDataType value or an OR of several, and passes it through
     * unchanged.
     */
    public void setDataTypesRequired(int dataTypesRequired) {
        if (mDatastoreHandle != 0) {
            nativeSetDataTypesRequired(mDatastoreHandle, dataTypesRequired);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataTypesRequired] Uninitialized!");
            }
        }
    }

    /**
     * The fallback 0 equals MapDataType.none, so a released store reads as requiring no data
     * types.
     */
    public int getDataTypesRequired() {
        if (mDatastoreHandle != 0) {
            return nativeGetDataTypesRequired(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataTypesRequired] Uninitialized!");
            }
            return 0;
        }
    }

    public void setVerifyingDownloadMd5Enabled(boolean enable) {
        if (mDatastoreHandle != 0) {
            nativeSetVerifyingDownloadMd5Enabled(mDatastoreHandle, enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setVerifyingDownloadMd5Enabled] Uninitialized!");
            }
        }
    }

    /**
     * Returns false when uninitialized, which looks the same as verification being switched off.
     */
    public boolean verifyingDownloadMd5Enabled(boolean checkDownload) {
        if (mDatastoreHandle != 0) {
            return nativeVerifyingDownloadMd5Enabled(mDatastoreHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[verifyingDownloadMd5Enabled] Uninitialized!");
            }
            return false;
        }
    }

    /**
     * Each method loops over mEventHandlers in insertion order with the same arguments, so
     * listeners hear events in the order they registered; with none registered, the event goes
     * nowhere.
     */
    private EventHandler mInnerDatastoreEventHandler = new EventHandler() {
        @Override
        public void onDatastoreRefreshed() {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreRefreshed();
            }
        }

        @Override
        public void onDatastoreRefreshCanceled() {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreRefreshCanceled();
            }
        }

        @Override
        public void onDatastoreRefreshFailed() {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreRefreshFailed();
            }
        }

        @Override
        public void onDatastoreDataItemQueryFileListSucceeded(String strId) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreDataItemQueryFileListSucceeded(strId);
            }
        }

        @Override
        public void onDatastoreDataItemQueryFileListFailed(String strId, int errorCode) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreDataItemQueryFileListFailed(strId, errorCode);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemBegan(String strId) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreDownloadingDataItemBegan(strId);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemProgressUpdated(String strId,
                                                                  float progress) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreDownloadingDataItemProgressUpdated(strId, progress);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemCompleted(String strId) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreDownloadingDataItemCompleted(strId);
            }
        }

        @Override
        public void onDatastoreDownloadingDataItemFailed(String strId,
                                                         int errorCode) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreDownloadingDataItemFailed(strId, errorCode);
            }
        }

        @Override
        public void onDatastoreInstallDataItemBegan(String strId) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreInstallDataItemBegan(strId);
            }
        }

        @Override
        public void onDatastoreInstallDataItemProgressUpdated(String strId,
                                                              float progress) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreInstallDataItemProgressUpdated(strId, progress);
            }
        }

        @Override
        public void onDatastoreInstallDataItemFinished(String strId) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreInstallDataItemFinished(strId);
            }
        }

        @Override
        public void onDatastoreInstallDataItemFailed(String strId,
                                                     int errorCode) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDatastoreInstallDataItemFailed(strId, errorCode);
            }
        }

        @Override
        public void onDataItemStateChanged(String strId) {
            for (EventHandler eventHandler: mEventHandlers) {
                eventHandler.onDataItemStateChanged(strId);
            }
        }
    };

    /**
     * All of these take the handle as their long id, except nativeAlloc, which creates it, and the
     * three static lock-description methods.
     */
    private static native long nativeAlloc(EventHandler eventHandler, String server_url, String data_path);
    private static native void nativeDestory(long id);
    private static native boolean nativePauseDataItem(long id, String strId);
    private static native String nativeGetServerUrl(long id);
    private static native int nativeGetCurrentServerVersion(long id);
    private static native DatastoreItem nativeGetRoot(long id);
    private static native String nativeGetLocalDataPath(long id);
    private static native DataUpdateTask nativeGetDataUpdateTaskWithId(long id, String strId);
    private static native void nativeSetNeedsRefresh(long id);
    private static native void nativeCancelRefreshing(long id);
    private static native DatastoreItem nativeGetItemWithId(long id, String strId);
    private static native boolean nativeCreateUpdateTaskForItem(long id, String strId);
    private static native boolean nativeResumeDataItem(long id, String strId);
    private static native boolean nativeCancelDataItem(long id, String strId);
    private static native void nativeDeleteDataItem(long id, String strId);
    private static native void nativeRetryDataItem(long id, String strId);
    private static native DataUpdateTask[] nativeGetDownloadTaskList(long id);
    private static native DatastoreItem[] nativeFilterNodesWithKeyword(long id, String strKeyword);
    private static native DatastoreItem[] nativeFilterNodes(long id, DatastoreNodeFilter filter);
    private static native void nativeLockForReadingOfflineData(String strLockDescription);
    private static native void nativeUnlockForReadingOfflineData(String strLockDescription);
    private static native String[] nativeRetainLockDescriptions();
    private static native void nativeSetServerVersion(long id, int version);
    private static native void nativeSaveLocalDataToJson(long id);
    private static native void nativeSetDataTypesRequired(long id, int dataTypesRequired);
    private static native int nativeGetDataTypesRequired(long id);
    private static native void nativeSetVerifyingDownloadMd5Enabled(long id, boolean enable);
    private static native boolean nativeVerifyingDownloadMd5Enabled(long id);

    /**
     * Shared by addEventHandler, removeEventHandler, release and every forwarding method; the
     * constructor creates it and release empties it.
     */
    private ArrayList<EventHandler> mEventHandlers = null;

}
