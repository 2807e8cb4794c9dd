/*
 * One-call entry point that reports the enter action through the person center statistics
 * singleton.
 */
package com.vallavia.swearth.personcenter.stat;

/**
 * 个人中心统计 辅助类
 */
public class PersonCenterStatHelper {

    /**
     * 进入事件
     */
    public static void onEnter() {
        PersonCenterStatManager.getInstance().recordPersonCenterEvent(PersonCenterStatConstants.ACTION_VALUE_ENTER);
    }

}
