/*
 * Holds one file entry of an offline data item: its id, owning data id, relative path, MD5 and
 * version, all as strings passed through plain accessors.
 */
package com.talrirex.minemap.offline;

class DBDataItemAttr {
    private String id; //唯一标识
    private String data_item_dataid; //所属数据id
    private String file; //文件相对路径
    private String md5; //md5 校验码
    /**
     * Stored as a String here, while DBDataName and OfflineRecordInfo keep version as a double, so
     * comparing them needs a conversion.
     */
    private String version; //数据版本

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData_item_dataid() {
        return data_item_dataid;
    }

    public void setData_item_dataid(String data_item_dataid) {
        this.data_item_dataid = data_item_dataid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
