package com.vallavia.swearth.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored search; ids are generated, so the same name can be stored several times.
 */
@DatabaseTable(tableName = "SearchHistoryInfo")
public class SearchHistoryInfo {

    /**
     * ORMLite fills this in on create; a new object holds 0 until inserted.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "name", dataType = DataType.STRING)
    private String name;

    public String getName() {
        return name;
    }
}
