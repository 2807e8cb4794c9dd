/*
 * Turns a flat list of regions into sorted rows for a grid, marking which region is selected.
 */
package com.vallavia.swearth.utils;

import com.vallavia.swearth.bean.CityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 区划选择列表的整理
 */
public class CusAreaUtils {

    /** 每行显示的区划数 */
    private static final int ROW_SIZE = 4;

    /**
     * 按区划编码排序，分成每行 4 个的若干行；编码等于 checkedCode 的一项标为选中，其余不选中
     */
    public static List<List<CityBean>> getProvinceListSort(List<CityBean> list, String checkedCode) {
        List<CityBean> sorted = new ArrayList<>(list);
        // Codes are compared as text, which matches numeric order only for codes of equal length;
        // a null code sorts as the text "null".
        Collections.sort(sorted, (a, b) -> String.valueOf(a.getAdcode()).compareTo(String.valueOf(b.getAdcode())));
        List<List<CityBean>> rows = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            CityBean bean = sorted.get(i);
            // The list is copied but the beans are not, so the caller's CityBean objects get their
            // checked state changed.
            bean.setChecked(bean.getAdcode() != null && bean.getAdcode().equals(checkedCode));
            // A new row starts at every fourth item; for example, 10 regions give rows of 4, 4 and
            // 2.
            if (i % ROW_SIZE == 0) {
                rows.add(new ArrayList<>());
            }
            rows.get(rows.size() - 1).add(bean);
        }
        return rows;
    }
}
