/*
 * Gives a name-only view of the preset table under its own URI path. It has no create statement,
 * accepts no inserts and is never dropped through this class.
 */
package com.htc.AutoMotive.Map;

import java.util.HashMap;

final class PresetNameTable extends PresetBaseTable {

    @Override
    protected void populateProjection(HashMap<String, String> projectionMap) {
        projectionMap.put("name", "name");
    }

    @Override
    public String getUriPath() {
        return "preset";
    }

    /**
     * A null here makes onCreate skip this entry and leave the shared table to
     * TheWholePresetTable.
     */
    @Override
    public String getCreateSql() {
        return null;
    }
    
    @Override
    public boolean isInsertable() {
        return false;
    }

    @Override
    public boolean isDroppable() {
        return false;
    }
}
