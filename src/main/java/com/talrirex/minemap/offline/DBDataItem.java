/*
 * Holds one downloadable data item's database row and keeps an OfflineRecordInfo in step with it:
 * some setters also copy their value into info, which is the object Async passes to the listener.
 * Setters without an info call change only the row field, so those values never reach the
 * listener.
 */
package com.talrirex.minemap.offline;

class DBDataItem {
    private String id; //唯一标识
    private String parentid; //父节点数据id
    private String dataid; //数据id
    private String dir; //文件目录名
    private double date_version; //数据版本
    private String md5; //md5 校验码
    private String data_description; //数据描述
    private String url; //下载地址
    private long size; //文件总大小
    private long zip_size; //zip压缩文件大小
    private long down_size; //已下载文件大小
    private Integer unzip; //是否是压缩文件
    private Integer down_status; //下载状态 0：开始 1：下载 2：暂停 3：错误 4：完成 5：更新 6：更新完成
    private Integer is_update; // 是否有更新，默认0：无更新 1：有更新
    private Integer type; // 数据类型

    /**
     * Created in the constructor so setters can write to it immediately.
     */
    private OfflineRecordInfo info = null;

    public DBDataItem() {
        this.info = new OfflineRecordInfo();
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.info.setDataId(dataid);
        this.dataid = dataid;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public double getDate_version() {
        return date_version;
    }

    public void setDate_version(double date_version) {
        this.info.setVersion(date_version);
        this.date_version = date_version;
    }

    public String getData_description() {
        return data_description;
    }

    public void setData_description(String data_description) {
        this.info.setDataDescription(data_description);
        this.data_description = data_description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getZip_size() {
        return zip_size;
    }

    public void setZip_size(long zip_size) {
        // Copies size, not zip_size, into info, so setSize must run before this for info to carry
        // the total.
        this.info.setFileSize(this.size);
        this.zip_size = zip_size;
    }

    public long getDown_size() {
        return down_size;
    }

    /**
     * Async calls this after each downloaded chunk, so info's size tracks progress.
     */
    public void setDown_size(long down_size) {
        this.info.setDownSize(down_size);
        this.down_size = down_size;
    }

    public Integer getUnzip() {
        return unzip;
    }

    public void setUnzip(Integer unzip) {
        this.unzip = unzip;
    }

    public Integer getDown_status() {
        return down_status;
    }

    public void setDown_status(Integer down_status) {
        this.info.setStatus(down_status);
        this.down_status = down_status;
    }

    public Integer getIs_update() {
        return is_update;
    }

    public void setIs_update(Integer is_update) {
        // Any nonzero value counts as an update; a null argument throws NullPointerException when
        // unboxed.
        this.info.setUpdate(is_update != 0);
        this.is_update = is_update;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.info.setType(type);
        this.type = type;
    }

    public OfflineRecordInfo getInfo() {
        return info;
    }

    /**
     * Values set earlier are not copied into the replacement; only later setter calls reach it.
     */
    public void setInfo(OfflineRecordInfo info) {
        this.info = info;
    }
}
