package com.vallavia.swearth.service.stat;

import android.content.Context;

import java.util.Map;

/**
 * 统计服务，经 ServiceManager.getService(StatManager.class) 取得。
 */
public interface StatManager {

    /**
     * 预初始化，同意隐私协议之前即可调用
     */
    void preInit();

    /**
     * 正式初始化，须在用户同意隐私协议之后调用
     */
    void init();

    /**
     * 是否自动采集页面
     */
    void enablePageCollectionAuto(boolean enable);

    /**
     * 记录事件
     */
    void onEvent(Context context, String eventId, Map<String, Object> params);
}
