/*
 * Maps a row of the SateliteInfo table for ORMLite: a name and an update time kept as text, keyed
 * by data_id. The snake_case field names are reached only through ORMLite's column names and the
 * matching getters and setters.
 */
package com.vallavia.swearth.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SateliteInfo")
public class SateliteInfo {

    @DatabaseField(columnName = "data_update_time", dataType = DataType.STRING)
    private String data_update_time;

    /**
     * Primary key held as a long; it is not generated, so callers set it before saving.
     */
    @DatabaseField(columnName = "data_id", dataType = DataType.LONG,id =  true)
    private long data_id;

    @DatabaseField(columnName = "name", dataType = DataType.STRING)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }

    public String getData_update_time() {
        return data_update_time;
    }

    public void setData_update_time(String data_update_time) {
        this.data_update_time = data_update_time;
    }
}
