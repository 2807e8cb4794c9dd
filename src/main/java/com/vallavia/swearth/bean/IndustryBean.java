package com.vallavia.swearth.bean;

/**
 * One entry of assets/industry.json, listed in the industry picker.
 */
public class IndustryBean {

    private String industry_category_name;

    public String getIndustry_category_name() {
        return industry_category_name;
    }

    public void setIndustry_category_name(String industry_category_name) {
        this.industry_category_name = industry_category_name;
    }

    /** The picker shows each item as this text. */
    @Override
    public String toString() {
        // Returns null when the name is unset. Renaming the field changes what the picker shows.
        return industry_category_name;
    }
}
