/*
 * Plain holder for the root JSON record, kept as two parallel groups, json and other, each with a
 * digest string (ut), a version number and stored content. No setter checks or derives anything.
 */
package com.talrirex.minemap.offline;

class DBRoot {
    private String id; //唯一标识
    private String json_ut; //json摘要
    /**
     * Counterpart of json_ut for the other group; the pair matches Constant's _json_ut and
     * _other_ut parameter names.
     */
    private String other_ut;
    private double json_data_version; //json读写文件版本
    /**
     * Version of the other group, paired with json_data_version.
     */
    private double other_data_version;
    private String json_content; //json写的内容
    /**
     * Content of the other group, paired with json_content.
     */
    private String other_json_content;

    public String getOther_ut() {
        return other_ut;
    }

    public void setOther_ut(String other_ut) {
        this.other_ut = other_ut;
    }

    public String getJson_ut() {
        return json_ut;
    }

    public void setJson_ut(String json_ut) {
        this.json_ut = json_ut;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getOther_data_version() {
        return other_data_version;
    }

    public void setOther_data_version(double other_data_version) {
        this.other_data_version = other_data_version;
    }

    public double getJson_data_version() {
        return json_data_version;
    }

    public void setJson_data_version(double json_data_version) {
        this.json_data_version = json_data_version;
    }

    public String getOther_json_content() {
        return other_json_content;
    }

    public void setOther_json_content(String other_json_content) {
        this.other_json_content = other_json_content;
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }
}
