/*
 * Keeps the app's UserInfo rows through the Dao cached in DBHelper. Besides plain CRUD, it can
 * find the user whose login flag equals 1 and delete every user whose flag differs. Each
 * SQLException is printed and turned into null, an empty list or no action.
 */
package com.vallavia.swearth.db;

import android.content.Context;

import com.vallavia.swearth.db.model.UserInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
    private DBHelper helper;
    private Dao<UserInfo, Integer> userDaoOpe;
    private Context context;

    public UserInfoDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            userDaoOpe = helper.getDao(UserInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void add(UserInfo infor) {

        try {
            // createOrUpdate inserts a new user or overwrites the row with the same id.
            userDaoOpe.createOrUpdate(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }


    public void delete(UserInfo infor) {

        try {
            userDaoOpe.delete(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * 清空表
     */
    public void deleteAll() {
        try {
            // Removes every user row, because the delete builder has no where clause.
            userDaoOpe.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(UserInfo infor) {
        try {
            userDaoOpe.update(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<UserInfo> queryForAll() {
        List<UserInfo> infors = new ArrayList<UserInfo>();
        try {
            infors = userDaoOpe.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infors;
    }

    public UserInfo queryFirstInfo() {
        List<UserInfo> infors = new ArrayList<>();
        UserInfo userInfo = null;
        try {
            // Reads the whole table and keeps only its first row; null when there are no users.
            infors = userDaoOpe.queryForAll();
            if (infors.size() > 0) {
                userInfo = infors.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    public UserInfo queryLastInfo() {
        List<UserInfo> infors = new ArrayList<>();
        UserInfo userInfo = null;
        try {
            infors = userDaoOpe.queryForAll();
            if (infors.size() > 0) {
                // With rows at indexes 0 to 3 this returns index 3; an empty table gives null.
                userInfo = infors.get(infors.size() - 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /**
     * Scans all users in query order and returns the first with login flag 1. For example, flags
     * [0, 1, 1] return the second row; no flag equal to 1 returns null.
     */
    public UserInfo queryLoginUserInfo() {
        List<UserInfo> infors = new ArrayList<>();
        UserInfo userInfo = null;
        try {
            infors = userDaoOpe.queryForAll();
            if (infors.size() > 0) {
                for (int i = 0; i < infors.size(); i++) {
                    if (infors.get(i).getLoginFlg() == 1) {
                        userInfo = infors.get(i);
                        break;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public void deleteNoLoginUser() {
        List<UserInfo> infors = new ArrayList<>();
        try {
            // Deletes each user whose flag is not 1, one delete call per row. If a delete throws,
            // the loop stops, and the rows after it stay in the table.
            infors = userDaoOpe.queryForAll();
            if (infors != null && infors.size() > 0) {
                for (UserInfo infor : infors) {
                    if (infor.getLoginFlg() != 1) {
                        userDaoOpe.delete(infor);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
