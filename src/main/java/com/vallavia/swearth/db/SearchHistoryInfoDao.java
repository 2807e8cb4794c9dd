/*
 * Stores and reads SearchHistoryInfo rows through the Dao cached in DBHelper. Each call catches
 * SQLException and prints it. Entries can be listed newest id first or in stored order, and
 * removed by name, one at a time, or all at once. Name lookups return "" and single-row queries
 * return null when nothing is found or a query fails.
 */
package com.vallavia.swearth.db;

import android.content.Context;

import com.vallavia.swearth.db.model.SearchHistoryInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryInfoDao {
    private DBHelper helper;
    private Dao<SearchHistoryInfo, Integer> searchHistoryInfosDaoOpe;
    private Context context;

    public SearchHistoryInfoDao(Context context) {
        try {
            helper = DBHelper.getHelper(context);
            searchHistoryInfosDaoOpe = helper.getDao(SearchHistoryInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the name of the first row whose columnName column equals id; no match or a failed
     * query gives "".
     */
    public String queryWithID(String columnName,long id) {
        List<SearchHistoryInfo> infors = new ArrayList<SearchHistoryInfo>();
        String name = "";
        try {
            infors = searchHistoryInfosDaoOpe.queryForEq(columnName,id);
            if (infors.size() > 0) {
                name = infors.get(0).getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return name;
    }

    public void add(SearchHistoryInfo infor) {
        try {
            // Uses create rather than createOrUpdate, so every call adds a new history row even
            // when the same name is already stored.
            searchHistoryInfosDaoOpe.create(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void addAll(List<SearchHistoryInfo> infor) {
        try {
            // Inserts every element of the list as a new row.
            searchHistoryInfosDaoOpe.create(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(SearchHistoryInfo infor) {
        try {
            searchHistoryInfosDaoOpe.delete(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void deleteWithValue( String name) {
        try {
            // Finds every row whose name column equals the argument and deletes all of them in one
            // call, so duplicate entries for the same search go together.
            List<SearchHistoryInfo> infors = searchHistoryInfosDaoOpe.queryForEq("name",name);
            searchHistoryInfosDaoOpe.delete(infors);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表
     */
    public void deleteAll() {
        try {
            // An unfiltered delete builder clears the whole history table.
            searchHistoryInfosDaoOpe.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(SearchHistoryInfo infor) {
        try {
            searchHistoryInfosDaoOpe.update(infor);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SearchHistoryInfo> queryForAll() {
        List<SearchHistoryInfo> infors = new ArrayList<SearchHistoryInfo>();
        try {
            // The false argument sorts descending, so rows with ids 1, 2 and 3 come back as 3, 2,
            // 1.
            infors = searchHistoryInfosDaoOpe.queryBuilder().orderBy("id",false).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infors;
    }
    public List<SearchHistoryInfo> queryForAllOb() {
        List<SearchHistoryInfo> infors = new ArrayList<SearchHistoryInfo>();
        try {
            // No ordering is applied here, unlike queryForAll, so rows come back in SQLite's
            // default order.
            infors = searchHistoryInfosDaoOpe.queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return infors;
    }
    public SearchHistoryInfo queryFirstInfo() {
        List<SearchHistoryInfo> infors = new ArrayList<SearchHistoryInfo>();
        SearchHistoryInfo userInfo = null;
        try {
            // Takes the first row of an unordered full-table read; gives null when the table is
            // empty.
            infors = searchHistoryInfosDaoOpe.queryForAll();
            if (infors.size() > 0) {
                userInfo = infors.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public SearchHistoryInfo queryLastInfo() {
        List<SearchHistoryInfo> infors = new ArrayList<SearchHistoryInfo>();
        SearchHistoryInfo userInfo = null;
        try {
            infors = searchHistoryInfosDaoOpe.queryForAll();
            if (infors.size() > 0) {
                // The last row of the unordered read; with five rows this is index 4.
                userInfo = infors.get(infors.size()-1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


}
