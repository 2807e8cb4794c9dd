/*
 * Maps one account to a row of the UserInfo table through ORMLite annotations, each field naming
 * its own column and data type. ORMLite builds objects with the implicit no-argument constructor
 * and fills the annotated fields, so adding a constructor with parameters also needs an explicit
 * no-argument one. The getters and setters only copy values. ORMLite queries filter on column
 * names such as "login_flg" and "data_id", not on the Java field names.
 */
package com.vallavia.swearth.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the UserInfo table; loginFlg 1 marks the logged-in user.
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo {

    /**
     * data_id is the primary key, so createOrUpdate overwrites the row of the same account.
     */
    @DatabaseField(columnName = "data_id", dataType = DataType.INTEGER, id = true)
    private int dataId;

    /**
     * Stored as plain text columns; a null value is written as SQL NULL and read back as null.
     */
    @DatabaseField(columnName = "ak", dataType = DataType.STRING)
    private String ak;

    @DatabaseField(columnName = "fix_ak", dataType = DataType.STRING)
    private String fixAk;

    @DatabaseField(columnName = "account", dataType = DataType.STRING)
    private String account;

    @DatabaseField(columnName = "name", dataType = DataType.STRING)
    private String name;

    @DatabaseField(columnName = "password", dataType = DataType.STRING)
    private String password;

    /**
     * role, userType and entId are plain ints, so a new object holds 0 in each until its setter is
     * called.
     */
    @DatabaseField(columnName = "role", dataType = DataType.INTEGER)
    private int role;

    @DatabaseField(columnName = "user_type", dataType = DataType.INTEGER)
    private int userType;

    @DatabaseField(columnName = "ent_id", dataType = DataType.INTEGER)
    private int entId;

    /**
     * Queries for the logged-in user filter on the column "login_flg"; the field name loginFlg is
     * not a column.
     */
    @DatabaseField(columnName = "login_flg", dataType = DataType.INTEGER)
    private int loginFlg;

    /**
     * Kept as text, so sorting or comparing by this column in SQL follows string order, not time
     * order.
     */
    @DatabaseField(columnName = "login_date", dataType = DataType.STRING)
    private String loginDate;

    /**
     * Saved as an ordinary integer column; nothing in this class changes it on update.
     */
    @DatabaseField(columnName = "data_version", dataType = DataType.INTEGER)
    private int dataVersion;

    @DatabaseField(columnName = "phone", dataType = DataType.STRING)
    private String phone;

    @DatabaseField(columnName = "email", dataType = DataType.STRING)
    private String email;

    @DatabaseField(columnName = "photo", dataType = DataType.STRING)
    private String photo;

    @DatabaseField(columnName = "business", dataType = DataType.STRING)
    private String business;

    @DatabaseField(columnName = "address", dataType = DataType.STRING)
    private String address;

    /**
     * The primary key: setting it before createOrUpdate decides which existing row is replaced,
     * and a new key inserts a new row.
     */
    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getFixAk() {
        return fixAk;
    }

    public void setFixAk(String fixAk) {
        this.fixAk = fixAk;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getEntId() {
        return entId;
    }

    public void setEntId(int entId) {
        this.entId = entId;
    }

    public int getLoginFlg() {
        return loginFlg;
    }

    public void setLoginFlg(int loginFlg) {
        this.loginFlg = loginFlg;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
