/*
 * Fetches the server's root JSON and writes its data catalogue into DownloadDB: one data-name row
 * per catalogue entry, and for each listed file one item row plus one attribute row per table.
 * initJsonData must be called first, because it sets the static listener, context and database
 * that every other method reads. It checks the network, then gives mHandlers and request code 0 to
 * a JsonDataAsync fetch of the root URL. mHandlers parses a code-0 reply and runs
 * mainJsonDataResolve, which calls importBaseAndProvinceDataBean, which in turn calls
 * downInfoResolve for each file. The outcome reaches the listener as INIT, or as FAIL with an
 * Error code.
 */
package com.talrirex.minemap.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.talrirex.minemap.offline.OfflineDataManager.DataType;
import com.talrirex.minemap.offline.OfflineDataManager.Error;
import com.talrirex.minemap.offline.OfflineDataManager.Event;
import com.talrirex.minemap.offline.OfflineDataManager.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class JsonDataFactory {

    /**
     * Static state set by initJsonData; every later call and every later message uses whatever
     * listener, context and database the latest init supplied.
     */
    private static OfflineDataListener mListener;
    private static Context mContext;
    private static DownloadDB db;

    /**
     * Built with the no-argument Handler constructor during class initialization, so it is bound
     * to the Looper of the thread that first loads this class, and handleMessage runs there. Code
     * 0 carries the root JSON text; codes 1 and Status.UPDATE report failures; any other code is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandlers = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // A reply that is null, or whose text is empty, is reported as
                        // VALIDATA_ERROR and never reaches the JSON parser.
                        if(msg.obj == null || TextUtils.isEmpty(String.valueOf(msg.obj))){
                            mListener.onOfflineDataEvent(Event.FAIL, Error.VALIDATA_ERROR, null);
                            return;
                        }

                        JSONObject object = new JSONObject(msg.obj.toString());
                        // mainJsonDataResolve rethrows its failures, so FAIL is reported when
                        // the datastore key is missing or the import does not complete.
                        mainJsonDataResolve(object);

                        mListener.onOfflineDataEvent(Event.INIT, Error.NONE, null);
                    }catch (Exception e){
                        e.printStackTrace();
                        mListener.onOfflineDataEvent(Event.FAIL, Error.OTHER_ERROR, null);
                    }
                    break;
                case 1:
                    mListener.onOfflineDataEvent(Event.FAIL, Error.NET_ERROR, null);
                    break;
                // Status.UPDATE is 5, the same number as Error.OTHER_ERROR, and it is reported as
                // OTHER_ERROR.
                case Status.UPDATE:
                    mListener.onOfflineDataEvent(Event.FAIL, Error.OTHER_ERROR, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With no connected network this reports NET_ERROR at once and starts neither the thread nor
     * the fetch.
     */
    public static void initJsonData(Context context, OfflineDataListener dataListener){
        mListener = dataListener;
        mContext = context;
        db = DownloadDB.getInstance(context);

        if(!isNetworkActive()) {
            mListener.onOfflineDataEvent(Event.FAIL, Error.NET_ERROR, null);
            return;
        }

        new MyHandlerThread("database", mHandlers).start();
        // The request code 0 matches the case in mHandlers that parses the root JSON and runs the
        // import.
        new JsonDataAsync(mHandlers, 0).execute(Constant.SERVER_DATA_JSON_ROOT_URL);
    }


    /**
     * There are three outcomes. With no stored root text, the catalogue is imported in insert
     * mode. With stored text that differs from the new "datastore" value, it is imported in update
     * mode. With identical text, nothing is written. Because of equalsIgnoreCase, texts that
     * differ only in letter case count as identical.
     */
    public static void mainJsonDataResolve(JSONObject root){
        try {
            DBRoot dbRoot = db.queryRoot();
            String root_json = root.getString("datastore");
            if(dbRoot != null && dbRoot.getJson_content() != null){
                if(!dbRoot.getJson_content().equalsIgnoreCase(root_json)){
                    //json数据入库
                    if(!importBaseAndProvinceDataBean(root_json, true)){
                        throw new IllegalStateException("datastore import incomplete");
                    }
                    // Only after a successful update import is a new root row added and the new
                    // text stored.
                    addRootVersion();
                    db.updateRootJsonVersion(root_json, 0.0, "0");
                }
            }else {
                // An empty root text is stored first, so a failed import is retried in update
                // mode instead of inserting its rows again.
                addRootVersion();
                db.updateRootJsonVersion("", 0.0, "0");
                //json数据入库
                if(!importBaseAndProvinceDataBean(root_json, false)){
                    throw new IllegalStateException("datastore import incomplete");
                }
                // The empty placeholder is replaced by the full text only after every entry has
                // imported, so the next run compares against it.
                db.updateRootJsonVersion(root_json, 0.0, "0");
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Apart from what the DBRoot constructor sets, only the id is set: the current time in
     * milliseconds, so two calls in the same millisecond give the same id. A failed insert returns
     * false instead of throwing.
     */
    private static boolean addRootVersion(){
        try {
            DBRoot root = new DBRoot();

            root.setId(String.valueOf(System.currentTimeMillis()));

            db.addRoot(root);

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects root_json to be a JSON array of objects with name, dataId, version and updatePaths.
     * An empty string imports nothing and returns true. Any exception from parsing or the database
     * stops the loop and returns false, and entries already written stay in place.
     */
    private static boolean importBaseAndProvinceDataBean(String root_json, boolean isUpdate){
        try {
            if(!TextUtils.isEmpty(root_json)){
                // Stored names are read once, before the loop, so rows added during this call are
                // not matched below. In update mode, two new entries with the same name are both
                // added.
                DBDataName[] dataNames = db.queryDataNames();

                JSONArray dataNameArr = new JSONArray(root_json);
                for (int i = 0; i < dataNameArr.length(); i++) {
                    JSONObject dataNameInfo = dataNameArr.getJSONObject(i);

                    String data_name = dataNameInfo.getString("name");
                    String id = dataNameInfo.getString("dataId");
                    double version = dataNameInfo.getDouble("version");

                    DBDataName dbDataName = new DBDataName();
                    dbDataName.setId(id);
                    dbDataName.setData_name(data_name);
                    dbDataName.setVersion(version);
                    // Only this one exact name is typed BASE; every other name, including an
                    // unknown one, is typed MAP.
                    if("基础数据".equals(data_name)){
                        dbDataName.setType(DataType.BASE);
                    }else {
                        dbDataName.setType(DataType.MAP);
                    }

                    // Both values are reparsed from their string form, so each may be an array or
                    // text holding an array. Only the first update path's file list is read.
                    JSONArray  updatePathArr = new JSONArray(dataNameInfo.getString("updatePaths"));
                    JSONArray fileListArry = new JSONArray(updatePathArr.getJSONObject(0).get("fileList").toString());
                    for (int j = 0; j < fileListArry.length(); j++) {
                        // downInfoResolve's boolean result is not checked here, so one file
                        // failing does not make this method return false.
                        downInfoResolve(fileListArry.getJSONObject(j), dbDataName, isUpdate);
                    }

                    if(!isUpdate){
                        db.addDataName(dbDataName);
                    }else {
                        // Matching is by name. The same name with a different id rewrites the
                        // stored row under its old id. The same name with the same id leaves the
                        // row untouched, even when the version changed. No match adds a row.
                        boolean flag = false;
                        if(dataNames != null && dataNames.length > 0){
                            for (DBDataName dbDataName1 : dataNames){
                                if(dbDataName1.getData_name().equals(dbDataName.getData_name())){
                                    if(!dbDataName1.getId().equals(dbDataName.getId())){
                                        db.updateDataName(dbDataName1.getId(), dbDataName);
                                    }
                                    flag = true;
                                    break;
                                }
                            }
                        }

                        if(!flag){
                            db.addDataName(dbDataName);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Refreshes only the entries whose dataId equals dataId, always in update mode, then rewrites
     * the stored name row under that id. Returns true even when root_json is empty or no entry
     * matches, and false only when parsing or a database call throws.
     */
    public static boolean updateBaseAndProvinceDataBean(String root_json, String dataId){
        try {
            if(!TextUtils.isEmpty(root_json)){

                JSONArray dataNameArr = new JSONArray(root_json);
                for (int i = 0; i < dataNameArr.length(); i++) {
                    JSONObject dataNameInfo = dataNameArr.getJSONObject(i);

                    if(dataNameInfo.getString("dataId").equals(dataId)){
                        String data_name = dataNameInfo.getString("name");
                        double version = dataNameInfo.getDouble("version");

                        DBDataName dbDataName = new DBDataName();
                        dbDataName.setId(dataId);
                        dbDataName.setData_name(data_name);
                        dbDataName.setVersion(version);
                        if("基础数据".equals(data_name)){
                            dbDataName.setType(DataType.BASE);
                        }else {
                            dbDataName.setType(DataType.MAP);
                        }

                        JSONArray  updatePathArr = new JSONArray(dataNameInfo.getString("updatePaths"));
                        JSONArray fileListArry = new JSONArray(updatePathArr.getJSONObject(0).get("fileList").toString());
                        for (int j = 0; j < fileListArry.length(); j++) {
                            downInfoResolve(fileListArry.getJSONObject(j), dbDataName, true);
                        }

                        db.updateDataName(dataId, dbDataName);
                    }
                }
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private static boolean downInfoResolve(JSONObject fileList, DBDataName dbDataName, boolean isUpdate){
        try {
            String url = fileList.getString("url");
            String localPath = fileList.getString("localPath");
            long size = fileList.getLong("size");
            String md5 = fileList.getString("md5");

            // The dataId is the URL text after its last slash, e.g. ".../data/abc.zip" gives
            // "abc.zip". When there is no slash, lastIndexOf returns -1, +1 gives 0, and the whole
            // URL is used.
            String dataId = url.substring(url.lastIndexOf("/")+1);
            // Each string in tables names one table file and becomes one attribute row.
            JSONArray tableArr = new JSONArray(fileList.getString("tables"));

            // One bean is reused for every table, so all fields are overwritten each pass. Ids
            // are random UUIDs: they are primary keys, and a repeated one loses its row.
            DBDataItemAttr dbDataItemAttr = new DBDataItemAttr();
            for (int j = 0; j < tableArr.length(); j++){
                dbDataItemAttr.setId(UUID.randomUUID().toString());
                dbDataItemAttr.setFile(tableArr.getString(j));
                dbDataItemAttr.setData_item_dataid(dataId);
                // The version is stored as text by concatenation, e.g. 3.0 becomes "3.0", and it
                // is compared as text below.
                dbDataItemAttr.setVersion(dbDataName.getVersion()+"");
                if(isUpdate){
                    // A new row is added when no stored attribute for this dataId has this file
                    // name.
                    DBDataItemAttr[] dbDataItemAttrs = db.queryDataItemAttrByDataId(dataId);
                    // The query runs again on every pass, so a table name that appears twice in
                    // the array finds the row added by the earlier pass and is not inserted twice.
                    if(dbDataItemAttrs != null){
                        boolean found = false;
                        for (DBDataItemAttr dbDataItemAttr1 : dbDataItemAttrs){
                            if(dbDataItemAttr1.getFile().equals(dbDataItemAttr.getFile())){
                                // A stored row for the same file whose version text differs is
                                // rewritten, keyed by file name; a row with the same version is
                                // left as it is.
                                if(!dbDataItemAttr1.getVersion().equals(dbDataItemAttr.getVersion())){
                                    db.updateItemAttr(dbDataItemAttr1.getFile(), dbDataItemAttr);
                                }
                                found = true;
                                break;
                            }
                        }
                        if(!found){
                            db.addDataItemAttr(dbDataItemAttr);
                        }
                    }else {
                        db.addDataItemAttr(dbDataItemAttr);
                    }
                }else {
                    db.addDataItemAttr(dbDataItemAttr);
                }
            }

            // Defaults for a new file: no bytes downloaded, download status 0, unzip flag 1, and
            // the date version copied from the catalogue version.
            DBDataItem dbDataItem = new DBDataItem();

            dbDataItem.setId(UUID.randomUUID().toString());
            dbDataItem.setParentid(dbDataName.getId());
            dbDataItem.setDataid(dataId);
            dbDataItem.setType(dbDataName.getType());
            dbDataItem.setDir(localPath);
            dbDataItem.setDate_version(dbDataName.getVersion());
            dbDataItem.setUrl(url);
            dbDataItem.setSize(size);
            dbDataItem.setMd5(md5);
            dbDataItem.setUnzip(1);
            dbDataItem.setDown_size(0);
            dbDataItem.setDown_status(0);

            // An item already stored under this dataId is rewritten only when its stored version
            // differs from the catalogue's, e.g. 1.0 against 1.1. Equal versions leave the stored
            // row untouched.
            if(isUpdate){
                DBDataItem dbDataItem1 = db.queryDBDataItemByDataId(dataId);
                if(dbDataItem1 != null){
                    if(dbDataItem1.getDate_version()!=dbDataItem.getDate_version()){
                        // When part of the old version was already downloaded, its download status
                        // carries over and is_update becomes 1; otherwise is_update is 0.
                        if(dbDataItem1.getDown_size()!=0) {
                            dbDataItem.setDown_status(dbDataItem1.getDown_status());
                            dbDataItem.setIs_update(1);
                        }else {
                            dbDataItem.setIs_update(0);
                        }
                        db.updateItemInfo(dataId, dbDataItem);
                    }
                }else {
                    dbDataItem.setIs_update(0);
                    db.addDataItem(dbDataItem);
                }
            }else {
                dbDataItem.setIs_update(0);
                db.addDataItem(dbDataItem);
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads mContext, so initJsonData must have set it first. Returns true only when an active
     * network exists and reports itself connected.
     */
    private static boolean isNetworkActive(){
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * A HandlerThread that is also a Handler.Callback. Messages with what 1 are sorted by arg1: 0
     * parses and imports the root JSON on the thread running this callback, while 1 and 2 are
     * forwarded to the held handler as empty messages with those codes.
     */
    private static class MyHandlerThread extends HandlerThread implements Handler.Callback{

        private Handler mHandler;

        public MyHandlerThread(String name, Handler handler) {
            super(name);
            mHandler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what){
                    case 1:
                        switch (msg.arg1){
                            case 0:
                                // String.valueOf(null) is "null", not empty, so a null obj passes
                                // this check, fails to parse, and is swallowed by the
                                // JSONException catch.
                                if(!TextUtils.isEmpty(String.valueOf(msg.obj))){
                                    JSONObject root = new JSONObject(msg.obj.toString());

                                    mainJsonDataResolve(root);
                                }
                                break;
                            case 1:
                                mHandler.sendEmptyMessage(1);//net error
                                break;
                            case 2:
                                // mHandlers has no case for code 2, so this message falls into its
                                // default branch and does nothing.
                                mHandler.sendEmptyMessage(2);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            return true;
        }
    }
}
