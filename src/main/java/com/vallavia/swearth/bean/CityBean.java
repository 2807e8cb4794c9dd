package com.vallavia.swearth.bean;

import java.util.List;

/**
 * A district of the district search answer: its name, adcode and sub-districts, plus whether the
 * city picker has it checked.
 */
public class CityBean {

    private String name;
    private String adcode;
    /**
     * Null when the answer has no sub-districts, so check before recursing.
     */
    private List<CityBean> districts;
    /**
     * Selection state of the picker, false by default; only setChecked changes it.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public List<CityBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<CityBean> districts) {
        this.districts = districts;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
