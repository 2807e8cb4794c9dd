/*
 * Wraps the shared ORMLite Dao for SateliteInfo rows in the same catch-and-print style as the
 * other DAO classes. Failures show up as an empty string, an empty list or null, never as an
 * exception. Beyond plain CRUD, it can look up a name by any column and fetch the first or last
 * row of the table.
 */
package com.vallavia.swearth.db;

import android.content.Context;

import com.vallavia.swearth.db.model.SateliteInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SateliteInfoDao {
    private DBHelper helper;
    private Dao<SateliteInfo, Integer> sateliteDaoOpe;
    private Context context;

    public SateliteInfoDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            sateliteDaoOpe = helper.getDao(SateliteInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the first row whose column columnName equals id. For example,
     * queryWithID("id", 5) with no matching row returns "" rather than null, and a failed query
     * returns "" as well.
     */
    public String queryWithID(String columnName,long id) {
        List<SateliteInfo> infors = new ArrayList<SateliteInfo>();
        String name1 = "";
        try {
            infors = sateliteDaoOpe.queryForEq(columnName,id);
            if (infors.size() > 0) {
                name1 = infors.get(0).getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return name1;
    }

    public void add(SateliteInfo infor) {
        try {
            // Inserts a new satellite, or updates the row with the same id if one exists.
            sateliteDaoOpe.createOrUpdate(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void addAll(List<SateliteInfo> infor) {
        try {
            // Unlike add, create on a list always inserts each element as a new row and never
            // updates an existing one.
            sateliteDaoOpe.create(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(SateliteInfo infor) {
        try {
            sateliteDaoOpe.delete(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表
     */
    public void deleteAll() {
        try {
            // Removes every row, because the delete builder has no where clause.
            sateliteDaoOpe.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(SateliteInfo infor) {
        try {
            sateliteDaoOpe.update(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SateliteInfo> queryForAll() {
        List<SateliteInfo> infors = new ArrayList<SateliteInfo>();
        try {
            infors = sateliteDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infors;
    }
    public SateliteInfo queryFirstInfo() {
        List<SateliteInfo> infors = new ArrayList<SateliteInfo>();
        SateliteInfo userInfo = null;
        try {
            // queryForAll has no ORDER BY, so "first" is whatever row SQLite returns first.
            infors = sateliteDaoOpe.queryForAll();
            if (infors.size() > 0) {
                userInfo = infors.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public SateliteInfo queryLastInfo() {
        List<SateliteInfo> infors = new ArrayList<SateliteInfo>();
        SateliteInfo userInfo = null;
        try {
            // Loads every row to return the last one, in the order SQLite returns them.
            infors = sateliteDaoOpe.queryForAll();
            if (infors.size() > 0) {
                // With three rows this picks index 2; an empty table leaves the result null.
                userInfo = infors.get(infors.size()-1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
