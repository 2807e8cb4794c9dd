/*
 * Keeps the offline-download catalogue in a local SQLite database and maps its rows to and from
 * the app's record objects. One shared instance opens the database once and holds a writable
 * handle that each data method reopens if it has been closed. Four tables are kept: a single root
 * row of index JSON and versions; data names; data items linked to a name through _parentid and
 * found by _dataid; and per-file attributes found by _dataid. Callers insert, query, update
 * download size or status, or clear whole tables, and the private cursor and ContentValues
 * converters turn columns into objects and back.
 */
package com.talrirex.minemap.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Package-private, so only classes in the offline package can reach the store, and only through
 * getInstance since the constructor is private.
 */
class DownloadDB {

    public static final String TAG = "DownloadDB : ";

    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls
     * create only one.
     */
    private static DownloadDB mDBInstance = null;

    /**
     * Owns the connection; kept so checkAndOpenDB can ask it for a new writable handle after
     * close().
     */
    private DatabaseHelper mDbHelper;
    /**
     * Writable handle used by every query, insert, update and delete below; it is swapped for a
     * new one when found closed.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Static and overwritten by each construction, but since construction happens once, it keeps
     * the Context from the first getInstance call.
     */
    private static Context mContenxt = null;
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value here
     * triggers onUpgrade, which drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 102;
    private static final String DATABASE_NAME = "download.db";

    public static final String TABLE_NAME = "items";

    public static final String _id = "_id";
    /**
     * The strings below name both tables and columns; a table name and a column may share one
     * string, as _data_table_name does in the data-name table.
     */
    public static final String _root_table_name = "_data_root";
    public static final String _other_json_content = "_other_json_content";
    public static final String _json_content = "_json_content";
    public static final String _other_data_version = "_other_data_version";
    public static final String _other_ut = "_other_ut";
    public static final String _json_data_version = "_json_data_version";
    public static final String _json_ut = "_json_ut";

    /**
     * Used as the table name and also as the column that holds the display name, which
     * GetDBDataNameFromCursor and GetOfflineRecordFromCursor read.
     */
    public static final String _data_table_name = "_data_name";
    public static final String _data_name_type = "_data_name_type";

    /**
     * Item rows carry _parentid, the _id of their data-name row, and _dataid, the key that most
     * update and lookup methods match on.
     */
    public static final String _data_item_table_name = "_data_item_info";
    public static final String _parentid = "_parentid";
    public static final String _dataid = "_dataid";
    public static final String _type = "_type";
    public static final String _dir = "_dir";
    public static final String _data_version = "_version";
    public static final String _data_description = "_data_description";
    public static final String _url = "_url";
    public static final String _size = "_size";
    public static final String _zip_size ="_zip_size";
    public static final String _down_size = "_down_size";
    public static final String _unzip = "_unzip";
    public static final String _down_status = "_down_status";
    public static final String _is_update = "_is_update";

    /**
     * Attribute rows are keyed by _id and link to an item through _data_item_dataid, the same
     * "_dataid" string as the item column.
     */
    public static final String _data_attr_table_name = "_data_attr_table_name";
    /**
     * _data_attr_id equals _id and _version equals _data_version, so either constant in each pair
     * names the same column.
     */
    public static final String _data_attr_id = "_id";
    public static final String _file = "_file";
    public static final String _md5 = "_md5";
    public static final String _version = "_version";
    public static final String _data_item_dataid = "_dataid";

    /**
     * The column type names follow SQLite affinity rules: "Double" gets REAL affinity, "Long" gets
     * NUMERIC, and "INTEGER" and "TEXT" keep their own, so stored numbers read back through
     * getDouble, getLong and getInt.
     */
    private static final String create_root_table_sql = "create table if not exists " + _root_table_name + " (" +
            _id + " TEXT primary key ASC , " +
            _other_json_content + " TEXT , " +
            _json_content + " TEXT , " +
            _other_data_version + " Double , " +
            _other_ut + " TEXT ," +
            _json_data_version + " Double , " +
            _json_ut + " TEXT )";

    /**
     * _id here is the value items store in _parentid, which is how queryOfflineRecordsAndInfos and
     * queryDataItemByDNId find a name's items.
     */
    private static final String create_data_name_table_sql = "create table if not exists " + _data_table_name
            + " (" +
            _id + " TEXT primary key ASC , " +
            _data_table_name + " TEXT , " +
            _data_name_type + " INTEGER )";

    /**
     * _is_update is stored as an integer and read back as a boolean where nonzero means true;
     * _down_status holds plain integers that updateDownloadStatusByStauts matches by equality.
     */
    private static final String create_data_item_table_sql = "create table if not exists " + _data_item_table_name + " (" +
            _id + " TEXT primary key ASC , " +
            _parentid + " TEXT , " +
            _dataid + " TEXT , " +
            _type + " INTEGER , " +
            _dir + " TEXT , " +
            _data_version + " Double , " +
            _data_description + " TEXT , " +
            _url + " TEXT , " +
            _size + " Long , " +
            _zip_size + " Long , " +
            _down_size + " Long , " +
            _unzip + " INTEGER , " +
            _down_status+ " INTEGER , " +
            _is_update + " INTEGER)";

    /**
     * There is no unique constraint on _dataid or _file, so several attribute rows may share
     * either value and updateItemAttr changes all of them.
     */
    private static final String create_date_item_attr_table_sql = "create table if not exists " + _data_attr_table_name +
            " (" + _id + " TEXT primary key ASC , " +
            _data_item_dataid + " TEXT , " +
            _file + " TEXT , " +
            _md5 + " TEXT , " +
            _version + " TEXT)";

    /**
     * The first call builds the instance and opens the database before returning it; later calls
     * return the same object and ignore their Context argument.
     */
    public static synchronized DownloadDB getInstance(Context context) {
        if (mDBInstance == null) {
            mDBInstance = new DownloadDB(context);
            mDBInstance.open();
        }
        return mDBInstance;
    }

    /**
     * Only stores the Context; the database is not opened until open() is called from getInstance.
     */
    private DownloadDB(Context context) {
        mContenxt = context;
    }

    /**
     * Inner class so it can reach the outer class's SQL strings and table-name constants.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {

            // The null cursor factory makes queries return the platform's default cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; the "if not exists" clause also
            // lets onUpgrade call it again after dropping the tables.
            db.execSQL(create_root_table_sql);
            db.execSQL(create_data_name_table_sql);
            db.execSQL(create_data_item_table_sql);
            db.execSQL(create_date_item_attr_table_sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored row is discarded on any version change; nothing is migrated, so the
            // caller has to download the catalogue again afterwards.
            db.execSQL("DROP TABLE IF EXISTS " + _root_table_name);
            db.execSQL("DROP TABLE IF EXISTS " + _data_table_name);
            db.execSQL("DROP TABLE IF EXISTS " + _data_item_table_name);
            db.execSQL("DROP TABLE IF EXISTS " + _data_attr_table_name);
            onCreate(db);
        }
    }

    /**
     * getWritableDatabase creates the file or upgrades it on first use, so onCreate or onUpgrade
     * run inside this call and an SQLException can come from it.
     */
    private DownloadDB open() throws SQLException {
        mDbHelper = new DatabaseHelper(mContenxt);
        mDatabase = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper closes the handle held in mDatabase; the instance stays shared, and the
     * next data method reopens through checkAndOpenDB.
     */
    public void close() {
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    /**
     * Every data access method calls this first, so a close() between calls is survived.
     */
    private void checkAndOpenDB() {
        // isOpen turns false once close() has run, and the helper then opens a new writable handle
        // that replaces the old one.
        if(!mDatabase.isOpen()) {
            mDatabase = mDbHelper.getWritableDatabase();
        }
    }

    /////////////////////插入数据//////////////////////////

    /**
     * 添加一条数据根目录索引信息。
     */
    public boolean addRoot(DBRoot mRoot )
    {
        try {
            checkAndOpenDB();
            // Clearing the root table first keeps it to at most one row, which queryRoot needs
            // since it returns a root only when the count is exactly one.
            delRoot();
            // The result reports only whether an exception was thrown; the row id that insert
            // returns is not examined.
            mDatabase.insert(_root_table_name, null, DBRootToCV(mRoot));
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加一条离线数据信息。
     */
    public boolean addDataName(DBDataName mDataName )
    {
        try {
            checkAndOpenDB();
            // Same pattern as addRoot without the delete, so repeated calls add rows; a duplicate
            // _id is the primary key and does not give a second row.
            mDatabase.insert(_data_table_name, null, DBDataNameToCV(mDataName));
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加一条离线数据描述信息。
     */
    public boolean addDataItem(DBDataItem mDataItem )
    {
        try {
            checkAndOpenDB();
            // The item's _parentid must equal a data-name _id for the record queries to find it
            // under that name.
            mDatabase.insert(_data_item_table_name, null, DBDataItemToCV(mDataItem));
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加一条离线数据详细信息。
     */
    public boolean addDataItemAttr(DBDataItemAttr mDataItemAttr )
    {
        try {
            checkAndOpenDB();
            // Attribute rows are looked up later by _data_item_dataid, so that value should match
            // the owning item's _dataid.
            mDatabase.insert(_data_attr_table_name, null, DBDataItemAttrToCV(mDataItemAttr));
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /////////////////////查询数据//////////////////////////

    /**
     * 查询索引信息。
     */
    public DBRoot queryRoot() {

        // The whole root table is read; because addRoot keeps it to one row, only the count of one
        // is expected.
        checkAndOpenDB();
        Cursor cursor =
                mDatabase.query(_root_table_name, null,null , null, null, null, null);

        if(cursor != null)
        {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);

            DBRoot root = null;
            // Zero rows or more than one both give null, so callers cannot tell an empty table
            // from a duplicated one.
            if(count == 1)
            {
                root = GetDBRootFromCursor(cursor);
                cursor.close();
            }
            else
            {
                cursor.close();
            }
            return root;
        }
        return null;
    }

    /**
     * 查询全部的离线数据信息。
     */
    public DBDataName[] queryDataNames() {

        checkAndOpenDB();
        Cursor cursor =
                mDatabase.query(_data_table_name, null,null , null, null, null, null);
        DBDataName[] array;
        if(cursor != null) {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);
            // The array is sized from the cursor count, so an empty table gives a zero-length
            // array rather than null.
            array = new DBDataName[count];
            for(int i = 0; i < count; i++)
            {
                DBDataName result = GetDBDataNameFromCursor(cursor);
                array[i] = result;
                cursor.moveToNext();
            }
            cursor.close();
            return array;
        }
        return null;
    }

    public OfflineRecord[] queryOfflineRecordsAndInfos() {

        checkAndOpenDB();
        Cursor cursor =
                mDatabase.query(_data_table_name, null,null , null, null, null, null);
        OfflineRecord[] array;
        if(cursor != null) {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);
            array = new OfflineRecord[count];
            for(int i = 0; i < count; i++) {
                array[i] = GetOfflineRecordFromCursor(cursor);

                // A second cursor runs for each name row, matching items whose _parentid equals
                // this record's id; a name with three items gets an array of three infos.
                Cursor dataIdCursor =
                        mDatabase.query(_data_item_table_name, null, _parentid+"=?", new String[] {array[i].getRecordId()} , null, null, null);

                if(dataIdCursor != null) {
                    dataIdCursor.moveToFirst();
                    int dataIdCursorCount = (dataIdCursor != null ? dataIdCursor.getCount() : 0);
                    OfflineRecordInfo[] dataIds = new OfflineRecordInfo[dataIdCursorCount];
                    for(int j = 0; j < dataIdCursorCount; j++)
                    {
                        OfflineRecordInfo info = GetOfflineRecordInfoFromCursor(dataIdCursor);
                        dataIds[j] = info;
                        dataIdCursor.moveToNext();
                    }
                    // Set only when the inner cursor is non-null; a name with no items still
                    // receives an empty array.
                    array[i].setOfflineRecordInfos(dataIds);
                }
                dataIdCursor.close();

                // The outer cursor advances only after the inner one is closed, so at most two
                // cursors are open at once.
                cursor.moveToNext();
            }
        } else
            array = null;
        cursor.close();
        return array;
    }

    public OfflineRecord[] queryOfflineRecords() {

        checkAndOpenDB();
        Cursor cursor =
                mDatabase.query(_data_table_name, null,null , null, null, null, null);
        OfflineRecord[] array;
        if(cursor != null) {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);
            array = new OfflineRecord[count];
            for(int i = 0; i < count; i++) {
                // Fills only id, name and type; the item infos are left as the new record holds
                // them, unlike queryOfflineRecordsAndInfos.
                array[i] = GetOfflineRecordFromCursor(cursor);
                cursor.moveToNext();
            }
        } else
            array = null;
        cursor.close();
        return array;
    }

    public DBDataItem queryDBDataItemByDataId(String dateId) {

        checkAndOpenDB();

        Cursor cursor =
                mDatabase.query(_data_item_table_name, null,_dataid + "=?", new String[]{dateId} , null, null, null);
        DBDataItem item;
        if(cursor != null)
        {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);

            // Exact-match rule: no row or two rows sharing a _dataid both return null instead of
            // the first match.
            if(count == 1)
            {
                item = GetDBDataItemFromCursor(cursor);
            }
            else
                item = null;
        } else
            item = null;
        cursor.close();
        return item;
    }

    public OfflineRecordInfo[] queryOfflineRecordInfosByRIid(String rId) {
        checkAndOpenDB();
        // Same lookup as the inner query of queryOfflineRecordsAndInfos, but for one record id
        // supplied by the caller.
        Cursor dataIdCursor =
                mDatabase.query(_data_item_table_name, null, "_parentid=?", new String[] {rId} , null, null, null);

        OfflineRecordInfo[] array;
        if(dataIdCursor != null) {
            dataIdCursor.moveToFirst();
            int count = (dataIdCursor != null ? dataIdCursor.getCount() : 0);
            array = new OfflineRecordInfo[count];
            for(int j = 0; j < count; j++)
            {
                OfflineRecordInfo info = GetOfflineRecordInfoFromCursor(dataIdCursor);
                array[j] = info;
                dataIdCursor.moveToNext();
            }
        } else
            array = null;
        dataIdCursor.close();

        return array;
    }

    public OfflineRecordInfo queryOfflineRecordInfoByDataId(String dataId) {

        checkAndOpenDB();

        Cursor cursor =
                mDatabase.query(_data_item_table_name, null,_dataid + "=?", new String[]{dataId} , null, null, null);
        OfflineRecordInfo recordInfo = null;
        if(cursor != null) {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);
            // As in queryDBDataItemByDataId, only a single match counts; duplicates give null.
            if(count == 1) {
                recordInfo = GetOfflineRecordInfoFromCursor(cursor);
            }
            cursor.close();
        }
        return recordInfo;
    }

    public DBDataItem[] queryDataItemByDNId(String dataNameId) {

        checkAndOpenDB();
        // Items come sorted by _type ascending, so callers see them grouped by type, for example
        // every type 0 item before any type 1.
        Cursor cursor =
                mDatabase.query(_data_item_table_name, null,_parentid + "=?" , new String[]{String.valueOf(dataNameId)}, null, null,
                        _type + " ASC");
        DBDataItem[] array;
        if(cursor != null) {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);
            array = new DBDataItem[count];
            for(int i = 0; i < count; i++)
            {
                DBDataItem result = GetDBDataItemFromCursor(cursor);
                array[i] = result;
                cursor.moveToNext();
            }
            cursor.close();
        } else
            array = null;
        return array;
    }

    public DBDataItemAttr[] queryDataItemAttrByDataId(String dataId) {

        checkAndOpenDB();
        // Returns every attribute row whose _dataid matches; an item with no attributes gives an
        // empty array.
        Cursor cursor =
                mDatabase.query(_data_attr_table_name, null,_data_item_dataid + "=?" , new String[]{String.valueOf(dataId)}, null, null, null);
        DBDataItemAttr[] array;
        if(cursor != null) {
            cursor.moveToFirst();
            int count = (cursor != null ? cursor.getCount() : 0);
            array = new DBDataItemAttr[count];
            for(int i = 0; i < count; i++)
            {
                DBDataItemAttr result = GetDBDataItemAttrFromCursor(cursor);
                array[i] = result;
                cursor.moveToNext();
            }
            cursor.close();
        }
        else
            array = null;
        return array;
    }

    /////////////////////删除数据//////////////////////////

    public void delRoot() {
        checkAndOpenDB();
        // A null where clause deletes every row; addRoot relies on this before inserting the new
        // root.
        mDatabase.delete(_root_table_name, null, null);
    }

    public void delDataName() {
        checkAndOpenDB();
        // Each del method empties its whole table; none of them cascades to the linked tables, so
        // clearing names leaves their items in place.
        mDatabase.delete(_data_table_name, null, null);
    }

    public void delDataItem() {
        checkAndOpenDB();
        mDatabase.delete(_data_item_table_name, null, null);
    }

    public void delDataItemAttr() {
        checkAndOpenDB();
        mDatabase.delete(_data_attr_table_name, null, null);
    }
    /////////////////////修改数据//////////////////////////
    /**
     * 更新远程索引记录json头信息。
     */
    public void updateRootOtherVersion(String json_content, double other_data_version,
                                       String other_ut) {
        checkAndOpenDB();

        ContentValues cv = new ContentValues();
        cv.put(_other_json_content, json_content);
        cv.put(_other_data_version, other_data_version);
        cv.put(_other_ut, other_ut);

        // No where clause, so every root row is updated; with the single row addRoot keeps, that
        // is the current root, and an empty table changes nothing.
        mDatabase.update(_root_table_name, cv,null, null);
    }
    /**
     * 更新索引json头信息。
     */
    public void updateRootJsonVersion(String json_content, double json_data_version,
                                       String json_ut) {
        checkAndOpenDB();

        ContentValues cv = new ContentValues();
        cv.put(_json_content, json_content);
        cv.put(_json_data_version, json_data_version);
        cv.put(_json_ut, json_ut);

        // Touches only the _json_* columns, leaving the _other_* columns written by
        // updateRootOtherVersion as they were.
        mDatabase.update(_root_table_name, cv,null, null);
    }
    /**
     * 更新指定类型离线数据是否有更新状态。
     */
    public void updateItemInfoUpdateStatus(int is_update, String type) {
        checkAndOpenDB();

        // type is pasted in as a comma-separated list, for example "1,3", giving "_type in (1,3)"
        // and updating items of both types.
        String whereClause = _type + " in ("+type+")";

        ContentValues cv = new ContentValues();
        cv.put(_is_update, is_update);

        mDatabase.update(_data_item_table_name, cv,whereClause, null);
    }
    /**
     * 更新单条离线数据内容。
     */
    public void updateItemInfo(String dataId, DBDataItem item) {

        checkAndOpenDB();

        String whereClause = _dataid + "=?";

        ContentValues cv = new ContentValues();

        // _id, _parentid and _dataid are not written, so an item keeps its identity and its link
        // to its data name.
        cv.put(_type, item.getType());
        cv.put(_dir, item.getDir());
        cv.put(_data_version, item.getDate_version());
        cv.put(_data_description, item.getData_description());
        cv.put(_url, item.getUrl());
        cv.put(_size, item.getSize());
        cv.put(_zip_size, item.getZip_size());
        cv.put(_down_size, item.getDown_size());
        cv.put(_unzip, item.getUnzip());
        cv.put(_down_status, item.getDown_status());
        cv.put(_is_update, item.getIs_update());

        mDatabase.update(_data_item_table_name, cv,whereClause, new String[]{String.valueOf(dataId)});
    }

    /**
     * 更新单条离线数据详细信息。
     */
    public void updateItemAttr(String fileName, DBDataItemAttr itemAttr) {
        checkAndOpenDB();

        // Rows are matched by file name, and the new _id and _file replace the old ones, while
        // _data_item_dataid is left unchanged.
        String whereClause = _file + "=?";

        ContentValues cv = new ContentValues();
        cv.put(_id, itemAttr.getId());
        cv.put(_file, itemAttr.getFile());
        cv.put(_md5, itemAttr.getMd5());
        cv.put(_version, itemAttr.getVersion());

        mDatabase.update(_data_attr_table_name, cv,whereClause, new String[]{String.valueOf(fileName)});
    }
    /**
     * 更新单条离线数据信息。
     */
    public boolean updateDataName(String dataId, DBDataName dataName) {
        try {
            checkAndOpenDB();

            String whereClause = _id + "=?";
            // DBDataNameToCV includes _id, so this may also change the row's key; items pointing
            // at the old id through _parentid are not updated.
            mDatabase.update(_data_table_name, DBDataNameToCV(dataName), whereClause, new String[]{String.valueOf(dataId)});
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 更新单条离线数据下载进度。
     */
    public void updateDownloadSize(String dataId, long down_size) {
        checkAndOpenDB();

        String whereClause = _dataid + "=?";
        ContentValues cv = new ContentValues();
        cv.put(_down_size, down_size);
        mDatabase.update(_data_item_table_name, cv, whereClause, new String[]{String.valueOf(dataId)});
    }

    /**
     * 更新单条离线数据下载进度和更新状态。
     */
    public void updateDownloadSize(String dataId, long down_size, boolean is_update) {
        checkAndOpenDB();

        String whereClause = _dataid + "=?";
        ContentValues cv = new ContentValues();
        cv.put(_down_size, down_size);
        // The boolean is stored as 1 or 0, which GetOfflineRecordInfoFromCursor turns back into
        // true or false.
        cv.put(_is_update, is_update?1:0);
        mDatabase.update(_data_item_table_name, cv, whereClause, new String[]{String.valueOf(dataId)});
    }

    /**
     * 更新单条离线数据下载进度和下载状态。
     */
    public void updateDownloadAllSizeAndStatus(String dataId, long down_size, Integer download_status) {
        checkAndOpenDB();

        String whereClause = _dataid + "=?";
        ContentValues cv = new ContentValues();
        cv.put(_down_size, down_size);
        // download_status is boxed, so a null value stores SQL NULL in _down_status instead of a
        // number.
        cv.put(_down_status, download_status);
        mDatabase.update(_data_item_table_name, cv, whereClause, new String[]{String.valueOf(dataId)});
    }

    /**
     * 更新单条离线数据下载状态。
     */
    public void updateDownloadStatus(String dataId, int download_status) {
        checkAndOpenDB();

        String whereClause = _dataid + "=?";
        ContentValues cv = new ContentValues();
        cv.put(_down_status, download_status);
        mDatabase.update(_data_item_table_name, cv, whereClause, new String[]{String.valueOf(dataId)});
    }

    /**
     * 更新单条离线数据下载状态和更新状态。
     */
    public void updateDownloadStatusAndIsUpdate(String dataId, int download_status, int is_update) {
        checkAndOpenDB();

        String whereClause = _dataid + "=?";
        ContentValues cv = new ContentValues();
        cv.put(_down_status, download_status);
        cv.put(_is_update, is_update);
        mDatabase.update(_data_item_table_name, cv, whereClause, new String[]{String.valueOf(dataId)});
    }

    /**
     * 将处于指定下载状态的离线数据更新为新的下载状态。
     */
    public void updateDownloadStatusByStauts(int old_download_status, int new_download_status) {
        checkAndOpenDB();

        // The status is written into the where clause as a literal; for example old 1 and new 0
        // gives "_down_status=1", and every matching item is set to 0.
        String whereClause = _down_status + "=" + old_download_status;
        ContentValues cv = new ContentValues();
        cv.put(_down_status, new_download_status);
        mDatabase.update(_data_item_table_name, cv, whereClause, null);
    }

    /////////////////////游标数据解析//////////////////////////
    private DBRoot GetDBRootFromCursor(Cursor cursor)
    {
        DBRoot mRoot = new DBRoot();
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so a cursor
        // from a differently shaped table fails here.
        mRoot.setId(cursor.getString(cursor.getColumnIndexOrThrow(_id)));
        mRoot.setOther_json_content(cursor.getString(cursor.getColumnIndexOrThrow(_other_json_content)));
        mRoot.setJson_content(cursor.getString(cursor.getColumnIndexOrThrow(_json_content)));
        mRoot.setOther_data_version(cursor.getDouble(cursor.getColumnIndexOrThrow(_other_data_version)));
        mRoot.setOther_ut(cursor.getString(cursor.getColumnIndexOrThrow(_other_ut)));
        mRoot.setJson_data_version(cursor.getDouble(cursor.getColumnIndexOrThrow(_json_data_version)));
        mRoot.setJson_ut(cursor.getString(cursor.getColumnIndexOrThrow(_json_ut)));

        return mRoot;
    }

    private DBDataName GetDBDataNameFromCursor(Cursor cursor)
    {
        DBDataName mDataName = new DBDataName();
        mDataName.setId(cursor.getString(cursor.getColumnIndexOrThrow(_id)));
        // The name is read from the column that shares its string with the table name.
        mDataName.setData_name(cursor.getString(cursor.getColumnIndexOrThrow(_data_table_name)));
        mDataName.setType(cursor.getInt(cursor.getColumnIndexOrThrow(_data_name_type)));
        return mDataName;
    }

    private DBDataItem GetDBDataItemFromCursor(Cursor cursor)
    {
        DBDataItem mDataItem = new DBDataItem();

        mDataItem.setId(cursor.getString(cursor.getColumnIndexOrThrow(_id)));
        mDataItem.setParentid(cursor.getString(cursor.getColumnIndexOrThrow(_parentid)));
        mDataItem.setDataid(cursor.getString(cursor.getColumnIndexOrThrow(_dataid)));
        mDataItem.setType(cursor.getInt(cursor.getColumnIndexOrThrow(_type)));
        mDataItem.setDir(cursor.getString(cursor.getColumnIndexOrThrow(_dir)));
        mDataItem.setDate_version(cursor.getDouble((cursor.getColumnIndexOrThrow(_data_version))));
        // Unlike the other columns, _data_description and _unzip use getColumnIndex, which returns
        // -1 instead of throwing when the column is absent.
        mDataItem.setData_description(cursor.getString(cursor.getColumnIndex(_data_description)));
        mDataItem.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(_url)));
        mDataItem.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(_size)));
        mDataItem.setZip_size(cursor.getLong(cursor.getColumnIndexOrThrow(_zip_size)));
        mDataItem.setUnzip(cursor.getInt(cursor.getColumnIndex(_unzip)));
        mDataItem.setDown_size(cursor.getLong(cursor.getColumnIndexOrThrow(_down_size)));
        mDataItem.setDown_status(cursor.getInt(cursor.getColumnIndexOrThrow(_down_status)));
        mDataItem.setIs_update(cursor.getInt(cursor.getColumnIndexOrThrow(_is_update)));
        return mDataItem;
    }

    private DBDataItemAttr GetDBDataItemAttrFromCursor(Cursor cursor)
    {
        DBDataItemAttr mDataItemAttr = new DBDataItemAttr();

        mDataItemAttr.setId(cursor.getString(cursor.getColumnIndexOrThrow(_id)));
        mDataItemAttr.setData_item_dataid(cursor.getString(cursor.getColumnIndexOrThrow(_data_item_dataid)));
        mDataItemAttr.setFile(cursor.getString(cursor.getColumnIndexOrThrow(_file)));
        mDataItemAttr.setMd5(cursor.getString(cursor.getColumnIndexOrThrow(_md5)));
        mDataItemAttr.setVersion(cursor.getString(cursor.getColumnIndexOrThrow(_version)));

        return mDataItemAttr;
    }

    private OfflineRecord GetOfflineRecordFromCursor(Cursor cursor)
    {
        OfflineRecord result = new OfflineRecord();
        result.setRecordId(cursor.getString(cursor.getColumnIndexOrThrow(_id)));
        result.setName(cursor.getString(cursor.getColumnIndexOrThrow(_data_table_name)));
        result.setType(cursor.getInt(cursor.getColumnIndexOrThrow(_data_name_type)));

        return result;
    }

    private OfflineRecordInfo GetOfflineRecordInfoFromCursor(Cursor cursor)
    {
        OfflineRecordInfo info = new OfflineRecordInfo();
        info.setDataId(cursor.getString(cursor.getColumnIndexOrThrow(_dataid)));
        info.setFileSize( cursor.getLong(cursor.getColumnIndexOrThrow(_size)));
        info.setDownSize(cursor.getLong(cursor.getColumnIndexOrThrow(_down_size)));
        info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(_down_status)));
        info.setVersion(cursor.getDouble(cursor.getColumnIndexOrThrow(_data_version)));

        // Any nonzero value counts as updated; for example 2 gives true and 0 gives false.
        int update = (cursor.getInt(cursor.getColumnIndexOrThrow(_is_update)));
        info.setUpdate(update == 0 ? false:true);
        info.setDataDescription(cursor.getString(cursor.getColumnIndex(_data_description)));
        info.setType(cursor.getInt(cursor.getColumnIndexOrThrow(_type)));
        return info;
    }

    private ContentValues DBRootToCV(DBRoot mRoot)
    {
        // A null object gives null values instead of a map; the callers pass this result straight
        // to insert or update.
        if(mRoot == null)
            return null;

        ContentValues cv = new ContentValues();

        cv.put(_id, mRoot.getId());
        cv.put(_other_json_content, mRoot.getOther_json_content());
        cv.put(_json_content, mRoot.getJson_content());
        cv.put(_other_data_version, mRoot.getOther_data_version());
        cv.put(_other_ut, mRoot.getOther_ut());
        cv.put(_json_data_version, mRoot.getJson_data_version());
        cv.put(_json_ut, mRoot.getJson_ut());

        return cv;
    }

    private ContentValues DBDataNameToCV(DBDataName mDataName)
    {
        if(mDataName == null)
            return null;

        ContentValues cv = new ContentValues();
        // _data_table_name is used here as the name column, matching how GetDBDataNameFromCursor
        // reads it.
        cv.put(_id, mDataName.getId());
        cv.put(_data_table_name, mDataName.getData_name());
        cv.put(_data_name_type, mDataName.getType());

        return cv;
    }

    private ContentValues DBDataItemToCV(DBDataItem mDataItem)
    {
        if(mDataItem == null)
            return null;

        ContentValues cv = new ContentValues();

        // Writes all fourteen columns, including the keys that updateItemInfo leaves out, so it
        // suits inserting a complete new row.
        cv.put(_id, mDataItem.getId());
        cv.put(_parentid, mDataItem.getParentid());
        cv.put(_dataid, mDataItem.getDataid());
        cv.put(_type, mDataItem.getType());
        cv.put(_dir, mDataItem.getDir());
        cv.put(_data_version, mDataItem.getDate_version());
        cv.put(_data_description, mDataItem.getData_description());
        cv.put(_url, mDataItem.getUrl());
        cv.put(_size, mDataItem.getSize());
        cv.put(_zip_size, mDataItem.getZip_size());
        cv.put(_down_size, mDataItem.getDown_size());
        cv.put(_unzip, mDataItem.getUnzip());
        cv.put(_down_status, mDataItem.getDown_status());
        cv.put(_is_update, mDataItem.getIs_update());

        return cv;
    }

    private ContentValues DBDataItemAttrToCV(DBDataItemAttr mItemAttr)
    {
        if(mItemAttr == null)
            return null;

        ContentValues cv = new ContentValues();

        // The same columns that GetDBDataItemAttrFromCursor reads, so an attribute written here
        // reads back unchanged.
        cv.put(_id, mItemAttr.getId());
        cv.put(_data_item_dataid, mItemAttr.getData_item_dataid());
        cv.put(_file, mItemAttr.getFile());
        cv.put(_md5, mItemAttr.getMd5());
        cv.put(_version, mItemAttr.getVersion());

        return cv;
    }
}
