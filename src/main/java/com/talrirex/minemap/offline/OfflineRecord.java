package com.talrirex.minemap.offline;

/**
 * One entry of the offline catalogue (a data name such as a province) with the files it holds.
 */
public class OfflineRecord {
    private String recordId; //唯一标识
    private String name; //数据名称
    private int type; //数据类型 OfflineDataManager.DataType
    /**
     * Null until set. The array is kept as given, so the caller's later changes to it show here,
     * and the getter returns that same array.
     */
    private OfflineRecordInfo[] offlineRecordInfos; //数据文件

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OfflineRecordInfo[] getOfflineRecordInfos() {
        return offlineRecordInfos;
    }

    public void setOfflineRecordInfos(OfflineRecordInfo[] offlineRecordInfos) {
        this.offlineRecordInfos = offlineRecordInfos;
    }
}
