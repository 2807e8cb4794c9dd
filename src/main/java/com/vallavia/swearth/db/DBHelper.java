/*
 * Opens the SQLite database "poi.db" through ORMLite and keeps one shared helper for the whole
 * process. On first open it creates the four entity tables. On any version change it drops all
 * four tables and recreates them, so every stored row is lost. getDao caches each ORMLite Dao so
 * that the DAO wrapper classes reuse the same object for each entity.
 */
package com.vallavia.swearth.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.SateliteInfo;
import com.vallavia.swearth.db.model.SearchHistoryInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "poi.db";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes the UserInfo, EntInfo,
     * SateliteInfo and SearchHistoryInfo tables.
     */
    private static final int DB_VERSION = 18;
    private static DBHelper instance;
    /**
     * Cache of Dao objects keyed by the entity class's simple name, not its full name; it is only
     * read and written inside the synchronized getDao.
     */
    private Map<String, Dao> daos = new HashMap<>();

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // One try covers all four calls, so if one createTable throws, the tables after it are not
        // created and the error is only printed.
        try {
            TableUtils.createTable(connectionSource, UserInfo.class);
            TableUtils.createTable(connectionSource, EntInfo.class);
            TableUtils.createTable(connectionSource, SateliteInfo.class);
            TableUtils.createTable(connectionSource, SearchHistoryInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag makes ORMLite ignore errors, so dropping a table that does not exist
            // yet does not abort the upgrade.
            TableUtils.dropTable(connectionSource, UserInfo.class, true);
            TableUtils.dropTable(connectionSource, EntInfo.class, true);
            TableUtils.dropTable(connectionSource, SateliteInfo.class, true);
            TableUtils.dropTable(connectionSource, SearchHistoryInfo.class, true);
            // Recreating through onCreate rebuilds the schema from the current entity classes, and
            // the upgrade keeps no data.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the helper lazily under the class lock; the Context passed by the first caller is the
     * one the single instance keeps.
     */
    public static DBHelper getHelper(Context context) {
        synchronized (DBHelper.class) {
            if (instance == null) {
                synchronized (DBHelper.class) {
                    if (instance == null) {
                        instance = new DBHelper(context);
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
