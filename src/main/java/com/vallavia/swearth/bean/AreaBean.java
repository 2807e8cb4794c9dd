/*
 * Mutable record for one area entry: identifiers, a parent identifier, names, a level, city and
 * postal codes, coordinates held as strings, a pinyin spelling, a first letter and a checked flag.
 * Each value is reached only through its getter and setter, and there is no logic between them.
 */
package com.vallavia.swearth.bean;

public class AreaBean {

    private String ID;
    private String ParentId;
    private String Name;
    private String ShortName;
    /**
     * LevelType, lng and Lat are all strings, so no numeric parsing or range check happens when
     * they are set.
     */
    private String LevelType;
    private String CityCode;
    private String ZipCode;
    private String MergerName;
    /**
     * lng is lowercase while Lat is capitalised; getLng and getLat hide this, but anything that
     * binds fields by their declared names sees them as written.
     */
    private String lng;
    private String Lat;
    /**
     * The accessors are isChecked and setChecked, so bean-style introspection reports this as a
     * property named checked; it starts as false.
     */
    private boolean isChecked;
    private String Pinyin;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Nothing in the class derives this from Pinyin or Name; it stays null until setFirstLetter is
     * called.
     */
    private String firstLetter;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getLevelType() {
        return LevelType;
    }

    public void setLevelType(String levelType) {
        LevelType = levelType;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getMergerName() {
        return MergerName;
    }

    public void setMergerName(String mergerName) {
        MergerName = mergerName;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }
}
