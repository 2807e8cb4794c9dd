/*
 * Offers one static method per tracked order action; each sends a fixed source and value pair,
 * such as list plus areaSee, through the shared OrderStatManager instance.
 */
package com.vallavia.swearth.business.order.stat;

/**
 * 影像订单统计辅助类：配额、购买流量、订单列表及影像搜索结果中的操作，各记录一个订单事件
 */
public class DailyOrderStatHelper {

    /**
     * Every public method funnels here, so all of them go to the same order event id; no state is
     * kept and calls can come in any order.
     */
    private static void record(String source, String value) {
        OrderStatManager.getInstance().recordOrderEvent(source, value);
    }

    public static void onQuota() {
        record("quota", "show");
    }

    public static void onBuyFlow() {
        record("flow", "buy");
    }

    public static void onListFlow() {
        record("list", "flow");
    }

    public static void onListArea() {
        record("list", "area");
    }

    public static void onListFlowDetail() {
        record("list", "flowDetail");
    }

    public static void onListAreaDetail() {
        record("list", "areaDetail");
    }

    public static void onListAreaSee() {
        record("list", "areaSee");
    }

    /**
     * The search group shares the source search and differs only in the value.
     */
    public static void onSearchPick() {
        record("search", "pick");
    }

    public static void onSearchSift() {
        record("search", "sift");
    }

    public static void onSearchList() {
        record("search", "list");
    }

    public static void onSearchTime() {
        record("search", "time");
    }

    public static void onSearchSort() {
        record("search", "sort");
    }

    public static void onSearchSubscribe() {
        record("search", "subscribe");
    }

    public static void onSearchBuyArea() {
        record("search", "buyArea");
    }
}
