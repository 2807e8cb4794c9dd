/*
 * Keeps the running Application instance and its context in static fields for app-wide access, and
 * loads a patched dex as soon as a base context is attached. initCustoms starts the HTTP client
 * and the crash handler, then refreshes the stored satellite list. The refresh fetches the list
 * from the server on the main thread and replaces every stored satellite row with it.
 */
package com.vallavia.swearth;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.RxHttpManager;
import com.vallavia.library.FixDexUtils;
import com.vallavia.swearth.db.SateliteInfoDao;
import com.vallavia.swearth.db.model.SateliteInfo;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.CrashHandler;
import com.vallavia.swearth.utils.ILog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MyApplication extends Application {

    private static MyApplication app;
    private static Context mContext;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which Android calls before onCreate, so the dex is loaded
        // before any later setup.
        FixDexUtils.loadFixedDex(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance and getGlobalContext return null.
        app = this;
        mContext = getApplicationContext();
    }

    /**
     * Not called from onCreate. The manifest names SiweiEarthApplication, whose initCustoms the
     * welcome screen calls; this copy is not reached.
     */
    public void initCustoms(){
        RxHttpManager.initRxHttp();
        CrashHandler.getInstance().init(app);
        getSateliteList();
    }

    public static MyApplication getInstance() {
        return app;
    }

    public static Context getGlobalContext() {
        return mContext;
    }

    private void getSateliteList(){
        HttpManager.getSateliteNameList("YOUR_API_KEY")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    // The list arrives as the string under result.item_list. If parsing throws
                    // here, RxJava routes the exception to the error lambda, and the stored rows
                    // are left untouched.
                    String ss = jsonObject.getJSONObject("result").getString("item_list");
                    ArrayList<SateliteInfo> list = new ArrayList<>(JSONArray.parseArray(ss, SateliteInfo.class));
                    SateliteInfoDao dao = new SateliteInfoDao(mContext);
                    // Deleting before adding leaves the table holding exactly the fetched list,
                    // with no stale or duplicate rows.
                    dao.deleteAll();
                    dao.addAll(list);
                }, (info) -> {
                    ILog.e("失败");
                });
    }
}
