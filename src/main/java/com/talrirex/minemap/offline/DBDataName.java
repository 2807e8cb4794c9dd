/*
 * Holds one offline data name entry: id, name, numeric type and a version, with no checks on any
 * value.
 */
package com.talrirex.minemap.offline;

class DBDataName {
    private String id; //唯一标识
    private String data_name; //数据名称
    /**
     * A double that stays 0.0 until set, unlike the String version in DBDataItemAttr.
     */
    private double version; //数据版本，不入库
    private int type; //数据类型 OfflineDataManager.DataType

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData_name() {
        return data_name;
    }

    public void setData_name(String data_name) {
        this.data_name = data_name;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
