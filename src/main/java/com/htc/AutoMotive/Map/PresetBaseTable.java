/*
 * Gives both preset views the same table name and position ordering.
 */
package com.htc.AutoMotive.Map;

abstract class PresetBaseTable extends DatabaseTable {

    @Override
    public String getTableName() {
        return "preset";
    }

    @Override
    public String getSortOrder() {
        return "position" + " ASC";
    }

}
