/*
 * Provides one shared access point to the logged-in user's record and to enterprise records stored
 * through two DAOs. init must run first, because refreshUserInfo, updateUserInfo, getEntInfo and
 * addEntInfo use the DAOs without creating them. The cached userInfo is re-read from the database
 * on init, on getUserInfo and after addUserInfo.
 */
package com.vallavia.swearth.engine;

import android.content.Context;

import com.vallavia.swearth.db.EntInfoDao;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;

public class UserManager {
    private UserInfoDao userInfoDao;
    private EntInfoDao entInfoDao;
    private static Context mContext;
    private UserInfo userInfo;

    private UserManager() {
    }

    private static class SingletonHolder {
        public static final UserManager instance = new UserManager();
    }

    public static UserManager getInstance() {
        return UserManager.SingletonHolder.instance;
    }

    /**
     * Existing DAOs are kept on later calls even though the stored context is replaced.
     */
    public void init(Context mContext) {
        UserManager.mContext = mContext;

        if (this.userInfoDao == null) {
            this.userInfoDao = new UserInfoDao(mContext);
        }
        if (this.entInfoDao == null) {
            this.entInfoDao = new EntInfoDao(UserManager.mContext);
        }
        userInfo = this.userInfoDao.queryLoginUserInfo();

    }

    /**
     * Queries the database on every call, so the result reflects the current login user and
     * overwrites the cached field.
     */
    public UserInfo getUserInfo() {
        if (this.userInfoDao == null) {
            this.userInfoDao = new UserInfoDao(mContext);
        }
        userInfo = this.userInfoDao.queryLoginUserInfo();
        return userInfo;
    }


    public void refreshUserInfo() {
        UserInfo userInfo = this.userInfoDao.queryLoginUserInfo();
        this.userInfo = userInfo;
        this.userInfoDao.queryForAll();

    }

    public void updateUserInfo(UserInfo userInfo) {
        this.userInfoDao.update(userInfo);
    }

    /**
     * After the insert, the cached user is re-read so it matches the stored login record.
     */
    public void addUserInfo(UserInfo userInfo) {
        if (this.userInfoDao == null) {
            this.userInfoDao = new UserInfoDao(mContext);
        }
        this.userInfoDao.add(userInfo);
        refreshUserInfo();

    }


    public EntInfo getEntInfo(UserInfo userInfo) {
        return this.entInfoDao.queryUserEntInfo(userInfo.getEntId());
    }

    public void addEntInfo(EntInfo entInfo) {
        this.entInfoDao.add(entInfo);
        this.entInfoDao.queryForAll();
    }

}
