/*
 * Front end for offline downloads. init resolves a storage directory, creates the download thread
 * pool and, once until onDestroy, has JsonDataFactory import the server catalogue. After that,
 * start, pause, update and remove manage at most one Async task per dataId, kept in the shared
 * Constant.mapTask. init must come first, because it sets the context, the listener, the executor
 * and, through getInitData, the db field that the other calls read. Results go to the current
 * listener as an Event code, an Error code and an OfflineRecordInfo.
 */
package com.talrirex.minemap.offline;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OfflineDataManager {

    private Context mContext;
    private OfflineDataListener listener;
    private boolean isInit = false;

    /**
     * Created lazily without synchronization. The constructor is public, so separate instances can
     * exist, each with its own db, listener and updateList.
     */
    private static OfflineDataManager instance = null;
    private ExecutorService FULL_TASK_EXECUTOR;
    /**
     * Holds the dataIds whose old download update has already reset in this instance. onDestroy
     * does not clear it, so a later update call for the same id skips the reset.
     */
    private List<String> updateList = new ArrayList<>();
    private DownloadDB db;

    public OfflineDataManager() {
    }

    public static OfflineDataManager getInstance() {
        if (instance == null) {
            instance = new OfflineDataManager();
        }
        return instance;
    }

    public void init(Context context, OfflineDataListener l, String url) {

        // The shared root URL is replaced only when url is non-empty.
        if(!TextUtils.isEmpty(url)){
            Constant.SERVER_DATA_JSON_ROOT_URL = url;
        }
        mContext = context;
        listener = l;

        String appPath = getResourcesCachePath(mContext) + "/";

        if (TextUtils.isEmpty(appPath)) {
            listener.onOfflineDataEvent(Event.FAIL, Error.APPPATH_ERROR, null);
        } else {
            Constant.APPPATH = appPath;
            new File(Constant.APPPATH).mkdirs();
            // Each init replaces the executor with a new cached pool; tasks already running keep
            // running on the old pool.
            FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
            // Passes the current flag, so a second init before onDestroy only reports INIT.
            getInitData(isInit);
        }
    }

    public void init(Context context, OfflineDataListener l, String url, String path) {
        if(!TextUtils.isEmpty(url)){
            Constant.SERVER_DATA_JSON_ROOT_URL = url;
        }

        mContext = context;
        listener = l;

        if (TextUtils.isEmpty(path)) {
            listener.onOfflineDataEvent(Event.FAIL, Error.APPPATH_ERROR, null);
        } else {
            // The path is used exactly as given, without the trailing "/" that the other overload
            // appends.
            Constant.APPPATH = path;
            new File(Constant.APPPATH).mkdirs();
            FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
            getInitData(isInit);
        }
    }

    public void addOfflineDataListener(OfflineDataListener l) {

        listener = l;
        Tools.addListenerToAsync(Constant.mapTask, l);
    }

    /**
     * Pauses every task but leaves it in Constant.mapTask, so a later start for the same id
     * reports START from that task instead of creating a new one. Clearing isInit makes the next
     * init import the catalogue again.
     */
    public void onDestroy() {
        for (Async task : Constant.mapTask.values()) {
            task.pause();
        }
        isInit = false;
    }

    private void getInitData(boolean isInit) {
        // The listener is attached to any tasks left in the map from an earlier init.
        Tools.addListenerToAsync(Constant.mapTask, listener);
        if (isInit) {
            listener.onOfflineDataEvent(Event.INIT, Error.NONE, null);
        } else {
            db = DownloadDB.getInstance(mContext);
            // Passes 1 and 2, which are the values of Status.START and Status.PAUSE, before this
            // run creates any task.
            db.updateDownloadStatusByStauts(1, 2);
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                JsonDataFactory.initJsonData(mContext, listener);
            }else {
                listener.onOfflineDataEvent(Event.FAIL, Error.SDCARD_ERROR, null);
            }
            // Set even when storage is missing or the network check fails, so every init until
            // onDestroy skips the import and just reports INIT.
            this.isInit = true;
        }
    }

    /**
     * Checks in order. An item flagged for update is refused with FAIL and Status.UPDATE. A
     * down_size at or above size reports COMPLETED, e.g. 0 of 0 bytes. Otherwise a new task is
     * created, or the existing task's info is reported as START.
     */
    public void start(String id) {
        DBDataItem dbDataItem = db.queryDBDataItemByDataId(id);
        if(dbDataItem.getInfo().isUpdate()){
            listener.onOfflineDataEvent(Event.FAIL, Status.UPDATE, dbDataItem.getInfo());
            return;
        }

        if (dbDataItem.getDown_size() >= dbDataItem.getSize()) {
            listener.onOfflineDataEvent(Event.COMPLETED, Error.NONE, dbDataItem.getInfo());
            return;
        }

        if (!Constant.mapTask.containsKey(id)) {
            Async task = new Async();
            task.setItem(dbDataItem);
            task.setContext(mContext);
            task.setListener(listener);
            // The task is registered before it executes, so a repeated start while it runs finds
            // it instead of launching a second download.
            Constant.mapTask.put(id, task);
            // start passes "0" as the second argument, where update passes "1".
            task.executeOnExecutor(FULL_TASK_EXECUTOR, new String[]{dbDataItem.getUrl(), "0"});
        } else {
            Async task = Constant.mapTask.get(id);
            listener.onOfflineDataEvent(Event.START, Error.NONE, task.getItem().getInfo());
        }
    }

    /**
     * PAUSE is set on the info object handed to the listener. When no task exists, the info is
     * read from the database and nothing is paused.
     */
    public void pause(String id) {
        OfflineRecordInfo info;

        if (Constant.mapTask.containsKey(id)) {
            Async task = Constant.mapTask.get(id);
            task.pause();
            info = task.getItem().getInfo();
        } else {
            info = db.queryOfflineRecordInfoByDataId(id);
        }

        info.setStatus(Status.PAUSE);
        listener.onOfflineDataEvent(Event.PAUSE, Error.NONE, info);
    }

    /**
     * Only items flagged for update go ahead. The first call per id in this instance removes the
     * running task, or deletes the stored files, and then zeroes the in-memory size and status.
     * Later calls report UPDATECOMPLETED once the size is reached, and otherwise start a task or
     * report the one already running.
     */
    public void update(String id){
        DBDataItem dbDataItem = db.queryDBDataItemByDataId(id);

        if(dbDataItem.getInfo().isUpdate()){

            boolean flag = false;
            for (String dataId : updateList){
                if(dataId.equals(id)){
                    flag = true;
                }
            }
            if(!flag){
                if(Constant.mapTask.containsKey(id)){
                    Constant.mapTask.get(id).remove();
                }else {
                    DBDataItemAttr[] dbDataItemAttrs = db.queryDataItemAttrByDataId(dbDataItem.getDataid());
                    if(dbDataItemAttrs != null){
                        Tools.removeFile(dbDataItem, dbDataItemAttrs);
                    }
                }

                dbDataItem.setDown_size(0);
                dbDataItem.setDown_status(0);
                updateList.add(id);
            }else {
                if(dbDataItem.getDown_size() >= dbDataItem.getSize()) {
                    listener.onOfflineDataEvent(Event.UPDATECOMPLETED, Error.NONE, dbDataItem.getInfo());
                    return;
                }
            }

            if (!Constant.mapTask.containsKey(id)) {
                Async task = new Async();
                task.setItem(dbDataItem);
                task.setContext(mContext);
                task.setListener(listener);
                Constant.mapTask.put(id, task);
                task.executeOnExecutor(FULL_TASK_EXECUTOR, new String[]{dbDataItem.getUrl(), "1"});
            } else {
                Async task = Constant.mapTask.get(id);
                listener.onOfflineDataEvent(Event.UPDATE, Error.NONE, task.getItem().getInfo());
            }
        }else {
            listener.onOfflineDataEvent(Event.FAIL, Status.UPDATE, dbDataItem.getInfo());
        }
    }

    /**
     * With a running task, removal is left to the task's remove. Otherwise size and status are
     * zeroed in the database, the files are deleted, and the info is taken from the item read
     * after that reset. Either way the listener gets REMOVE with status INIT.
     */
    public void remove(String id) {

        OfflineRecordInfo info = null;
        if (Constant.mapTask.containsKey(id)) {
            Async task = Constant.mapTask.get(id);
            task.remove();
            info = task.getItem().getInfo();
        } else {
            db.updateDownloadAllSizeAndStatus(id, 0, 0);
            DBDataItem dbDataItem = db.queryDBDataItemByDataId(id);
            DBDataItemAttr[] dbDataItemAttrs = db.queryDataItemAttrByDataId(dbDataItem.getDataid());
            Tools.removeFile(dbDataItem, dbDataItemAttrs);
            info = dbDataItem.getInfo();
        }

        info.setStatus(Status.INIT);
        listener.onOfflineDataEvent(Event.REMOVE, Error.NONE, info);
    }

    /**
     * Gets the database from mContext instead of using the db field.
     */
    public OfflineRecord[] getOfflineRecords(){
        return DownloadDB.getInstance(mContext).queryOfflineRecordsAndInfos();
    }

    public OfflineRecordInfo[] getOfflineRecordInfos(String dataId) {
        return db.queryOfflineRecordInfosByRIid(dataId);
    }

    public OfflineRecordInfo getOfflineRecordInfo(String dataId){
        return db.queryOfflineRecordInfoByDataId(dataId);
    }

    /**
     * Shared by all instances. The first path computed is kept for the rest of the process, even
     * when a later call passes a different context.
     */
    private static String resourcesCachePath;
    private static final Lock resourcesCachePathLoaderLock = new ReentrantLock();
    /**
     * The lock makes the null check and the assignment one step, so concurrent first calls compute
     * the path only once.
     */
    public String getResourcesCachePath(Context context) {
        resourcesCachePathLoaderLock.lock();
        try {
            if (resourcesCachePath == null) {
                resourcesCachePath = getCachePath(context);
            }
            return resourcesCachePath;
        } finally {
            resourcesCachePathLoaderLock.unlock();
        }
    }

    /**
     * Prefers the app's external files directory when storage is mounted, even read-only.
     * getExternalFilesDir can return null, which is caught as a NullPointerException, and then the
     * internal files directory is used.
     */
    private String getCachePath(Context context) {
        String cachePath = null;
        if (isExternalStorageReadable()) {
            try {
                cachePath = context.getExternalFilesDir(null).getAbsolutePath();
            } catch (NullPointerException e) {
                // no external files dir; fall back to internal storage below
            }
        }

        if (cachePath == null) {
            cachePath = context.getFilesDir().getAbsolutePath();
        }

        return cachePath;
    }

    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * start and update also pass Status.UPDATE as the listener's second argument, where its value
     * 5 equals Error.OTHER_ERROR.
     */
    public class Status {
        public static final int INIT = 0;
        public static final int START = 1;
        public static final int PAUSE = 2;
        public static final int FAIL = 3;
        public static final int COMPLETED = 4;
        public static final int UPDATE = 5;
        public static final int UPDATECOMPLETED = 6;
    }

    /**
     * JsonDataFactory assigns BASE to one fixed catalogue name and MAP to every other name.
     */
    public class DataType {
        public static final int BASE = 1;
        public static final int MAP = 2;
        public static final int NAVI = 3;
        public static final int CAMERA = 4;
    }

    /**
     * Passed as the listener's first argument; FAIL is the only negative code.
     */
    public static class Event {
        public static final int FAIL = -1;
        public static final int INIT = 0;
        public static final int START = 1;
        public static final int UPDATE = 2;
        public static final int PAUSE = 3;
        public static final int REMOVE = 4;
        public static final int TRACKING = 10;
        public static final int COMPLETED = 11;
        public static final int UPDATECOMPLETED = 12;
    }

    /**
     * Passed as the listener's second argument; every non-FAIL event in these files carries NONE.
     */
    public static class Error {
        public static final int NONE = 0;
        public static final int NET_ERROR = 1;
        public static final int SDCARD_ERROR = 2;
        public static final int VALIDATA_ERROR = 3;
        public static final int APPPATH_ERROR = 4;
        public static final int OTHER_ERROR = 5;
    }
}
