/*
 * Sets up the process-wide Application: attachBaseContext runs runtime, configuration and dex
 * patch setup, then onCreate records the instance for getInstance and starts the launch tasks.
 * initCustoms is a separate public step that configures HTTP, installs the crash handler and
 * starts a satellite list download. That download replaces every stored SateliteInfo row with the
 * parsed response, and a failed request only logs, leaving stored rows as they were.
 */
package com.vallavia.swearth;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.http.RxHttpManager;
import com.vallavia.library.FixDexUtils;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.AppRuntimeInit;
import com.vallavia.swearth.db.SateliteInfoDao;
import com.vallavia.swearth.db.model.SateliteInfo;
import com.vallavia.swearth.launch.LaunchTaskManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.CrashHandler;
import com.vallavia.swearth.utils.ILog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class SiweiEarthApplication extends Application {

    private static SiweiEarthApplication app;

    /**
     * Runs before onCreate. super is called first so the base context is attached before this is
     * handed to AppRuntimeInit.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppRuntimeInit.onAppAttachBaseContext(this);

        //初始化基本配置
        AppConfig.init(this);

        //热修复
        FixDexUtils.loadFixedDex(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the launch tasks run. Until onCreate reaches this line, getInstance
        // returns null.
        app = this;

        execInitTask();
    }


    public void initCustoms() {

        //Rxhttp框架
        RxHttpManager.initRxHttp();

        //定义错误处理
        CrashHandler.getInstance().init(AppRuntime.getAppContext());

        getSateliteList();
    }

    public static SiweiEarthApplication getInstance() {
        return app;
    }

    //获取卫星名称列表
    private void getSateliteList() {
        Observable<String> sateliteNameList = HttpManager.getSateliteNameList("YOUR_SATELLITE_LIST_KEY");
        // observeOn moves both callbacks to the main thread, so the parsing and the database
        // delete and insert below run there.
        sateliteNameList.observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            JSONObject obj = JSONObject.parseObject(s);
                            // The body must hold result.item_list as a JSON array string, and each
                            // element of that array becomes one SateliteInfo.
                            String str = obj.getJSONObject("result").getString("item_list");
                            List<SateliteInfo> list = new ArrayList<SateliteInfo>(JSONArray.parseArray(str, SateliteInfo.class));

                            SateliteInfoDao dao = new SateliteInfoDao(AppRuntime.getAppContext());
                            // Deleting first means the table then holds only the newly fetched
                            // list, with no rows left from earlier runs.
                            dao.deleteAll();
                            dao.addAll(list);
                        }
                        , (OnError) error -> {
                            ILog.e("失败");
                        });
    }

    /**
     * 执行初始化任务管理器
     * */
    private void execInitTask(){
        LaunchTaskManager.execLaunchTask();
    }

}
