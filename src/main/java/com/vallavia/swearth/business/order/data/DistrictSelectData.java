/*
 * Holds one district for a selection list: its code, name, level, pinyin and first letter, plus a
 * checked flag that SubDistrictAdapter reads when it draws the row. It can also hold an optional
 * list of child districts of the same type, which forms a tree.
 */
package com.vallavia.swearth.business.order.data;

import java.util.ArrayList;

public class DistrictSelectData {
    private String mCode;
    private String mName;
    private String mLevel;
    /**
     * SubDistrictAdapter reads this flag to pick the text colour and to show the check mark. The
     * setter only stores the value, so the row changes only when it is rebound.
     */
    private boolean isChecked;
    private String mFirstLetter;
    private String mPinyin;
    /**
     * Null until set. The getter returns the stored list itself, so edits made through it change
     * this district's children.
     */
    private ArrayList<DistrictSelectData> mSubDistrictData;

    public void setLevel(String level) {
        mLevel = level;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setPinyin(String pinyin) {
        mPinyin = pinyin;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public ArrayList<DistrictSelectData> getSubDistrictData() {
        return mSubDistrictData;
    }

    public void setSubDistrictData(ArrayList<DistrictSelectData> subDistrictData) {
        mSubDistrictData = subDistrictData;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFirstLetter() {
        return mFirstLetter;
    }

    public void setFirstLetter(String letter) {
        mFirstLetter = letter;
    }
}
