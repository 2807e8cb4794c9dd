/*
 * Mutable progress record for one offline data file: identity, version, description, byte counts,
 * status and type codes, and an update flag. Every field starts as null, 0 or false until its
 * setter is called, and no setter checks its value.
 */
package com.talrirex.minemap.offline;

/**
 * Download state of one offline data file, as handed to OfflineDataListener.
 */
public class OfflineRecordInfo {
    private String dataId; //数据id
    private double version; //数据版本
    private String dataDescription; //数据描述
    private long fileSize; //文件总大小
    /**
     * Progress is downSize divided by fileSize; for example, 2,500,000 of 10,000,000 bytes is 25%.
     * A fileSize of 0 has to be checked before dividing.
     */
    private long downSize; //已下载大小
    /**
     * A plain int, so any value is accepted; nothing here checks it against the known status
     * codes.
     */
    private int status; //下载状态 OfflineDataManager.Status
    /**
     * A plain flag, false until set, with no link here to the version field.
     */
    private boolean update; //是否有更新
    private int type; //数据类型 OfflineDataManager.DataType

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public String getDataDescription() {
        return dataDescription;
    }

    public void setDataDescription(String dataDescription) {
        this.dataDescription = dataDescription;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
