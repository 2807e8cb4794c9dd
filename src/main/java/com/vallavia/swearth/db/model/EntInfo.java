/*
 * Maps one row of the EntInfo table to a plain object for ORMLite, which reads and writes each
 * annotated private field by its column name. The data_id column is the primary key, so ORMLite's
 * id-based DAO calls such as queryForId, update and deleteById match rows on dataId alone. Time
 * values are kept as strings, so this class neither parses nor checks their format, and the
 * getters and setters copy values with no checks.
 */
package com.vallavia.swearth.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name here must match the name used when the table was created; renaming the class does
 * not change it.
 */
@DatabaseTable(tableName = "EntInfo")
public class EntInfo {
    /**
     * Integer columns use primitive int fields, so a value that was never set is written as 0
     * rather than NULL.
     */
    @DatabaseField(columnName = "mgt_user_id", dataType = DataType.INTEGER)
    private int mgtUserId;

    @DatabaseField(columnName = "ent_address", dataType = DataType.STRING)
    private String entAddress;

    /**
     * Stored as text with no format enforced here; any ordering or comparison of update times
     * depends on the string form the writer chooses.
     */
    @DatabaseField(columnName = "data_update_time", dataType = DataType.STRING)
    private String dataUpdateTime;

    @DatabaseField(columnName = "ent_code", dataType = DataType.STRING)
    private String entCode;

    @DatabaseField(columnName = "ent_name", dataType = DataType.STRING)
    private String entName;

    @DatabaseField(columnName = "data_status", dataType = DataType.INTEGER)
    private int dataStatus;

    /**
     * Primary key of the table. It is not generated (id rather than generatedId), so callers must
     * set a distinct dataId before create, and a second object with the same value targets the
     * same row on update.
     */
    @DatabaseField(columnName = "data_id", dataType = DataType.INTEGER, id = true)
    private int dataId;

    @DatabaseField(columnName = "data_version", dataType = DataType.INTEGER)
    private int dataVersion;

    @DatabaseField(columnName = "create_time", dataType = DataType.STRING)
    private String createTime;

    @DatabaseField(columnName = "ent_website", dataType = DataType.STRING)
    private String entWebsite;

    @DatabaseField(columnName = "data_update_user", dataType = DataType.INTEGER)
    private int dataUpdateUser;

    @DatabaseField(columnName = "ent_cellphone", dataType = DataType.STRING)
    private String entCellphone;

    @DatabaseField(columnName = "ent_license", dataType = DataType.STRING)
    private String entLicense;

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntCellphone() {
        return entCellphone;
    }

    public void setEntCellphone(String entCellphone) {
        this.entCellphone = entCellphone;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getEntWebsite() {
        return entWebsite;
    }

    public void setEntWebsite(String entWebsite) {
        this.entWebsite = entWebsite;
    }

    public int getMgtUserId() {
        return mgtUserId;
    }

    public void setMgtUserId(int mgtUserId) {
        this.mgtUserId = mgtUserId;
    }

    public String getEntAddress() {
        return entAddress;
    }

    public void setEntAddress(String entAddress) {
        this.entAddress = entAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getDataUpdateUser() {
        return dataUpdateUser;
    }

    public void setDataUpdateUser(int dataUpdateUser) {
        this.dataUpdateUser = dataUpdateUser;
    }

    public String getEntLicense() {
        return entLicense;
    }

    public void setEntLicense(String entLicense) {
        this.entLicense = entLicense;
    }
}
