/*
 * Gives the rest of the app create, read, update and delete access to EntInfo rows, which have
 * integer ids. It uses the Dao cached in DBHelper. Each method catches SQLException, prints it and
 * falls back to an empty list, null or no action, so callers never receive the exception.
 */
package com.vallavia.swearth.db;

import android.content.Context;

import com.vallavia.swearth.db.model.EntInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EntInfoDao {
    private DBHelper helper;
    private Dao<EntInfo, Integer> entDaoOpe;
    private Context context;

    public EntInfoDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            // Comes from DBHelper's cache, so every EntInfoDao instance works through the same Dao
            // object.
            entDaoOpe = helper.getDao(EntInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void add(EntInfo infor) {

        try {
            // createOrUpdate inserts the entity when no row has its id and otherwise overwrites
            // that row.
            entDaoOpe.createOrUpdate(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }


    public void delete(EntInfo infor) {

        try {
            entDaoOpe.delete(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * 清空表
     */
    public void deleteAll() {
        try {
            // A delete builder with no where clause removes every row in the table.
            entDaoOpe.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(EntInfo infor) {
        try {
            entDaoOpe.update(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    public List<EntInfo> queryForAll() {
        List<EntInfo> infors = new ArrayList<EntInfo>();
        try {
            // If the query throws, the empty list made above is returned instead of null.
            infors = entDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infors;
    }


    public EntInfo queryFirstInfo() {
        List<EntInfo> infors = new ArrayList<EntInfo>();
        EntInfo userInfo = null;
        try {
            // Loads the whole table only to take its first element; an empty table or a failed
            // query gives null.
            infors = entDaoOpe.queryForAll();
            if (infors.size() > 0) {
                userInfo = infors.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    public EntInfo queryUserEntInfo(int itemId) {
        EntInfo infor = null;
        try {
            // Looks up by primary key and gives null when no row has itemId.
            infor = entDaoOpe.queryForId(itemId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infor;
    }

}
