/*
 * Stores the full presets: position, name, address and coordinates. Before an insert, a name is
 * required, a missing position defaults to the current row count, and any preset with the same
 * name is deleted, so a name appears at most once. The table starts empty.
 */
package com.htc.AutoMotive.Map;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

final class TheWholePresetTable extends PresetBaseTable {
    
    /**
     * Returns 0 when the cursor is null or has no row.
     */
    private int countRows(SQLiteDatabase db) {
        Cursor cursor = db.query(getTableName(), new String[]{"COUNT(*)"}, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        
        return 0;
    }

    @Override
    public void beforeInsert(SQLiteDatabase db, ContentValues values) {
        if (!values.containsKey("name")) {
            throw new SQLException("Failed to insert preset because Name is needed ");
        }

        // Appends at the end: with 3 rows, position becomes 3. The count is taken before the
        // same-name row is deleted, so replacing one of 3 presets still gives position 3, with 3
        // rows left afterwards.
        if (!values.containsKey("position")) {
            int pos = countRows(db);
            values.put("position", pos);
        }

        // Replace any existing preset with the same name.
        String where = "name = ?";
        // The deletion runs in the provider's transaction, so it is undone if the insert fails.
        db.delete(getTableName(), where, new String[]{String.valueOf(values.getAsString("name"))});
    }

    @Override
    protected void populateProjection(HashMap<String, String> projectionMap) {
        projectionMap.put("_id", "_id");
	    projectionMap.put("position", "position");
        projectionMap.put("name", "name");
        projectionMap.put("address", "address");
        projectionMap.put("lat", "lat");
        projectionMap.put("lon", "lon");
    }

    @Override
    public String getUriPath() {
        return "the_whole_preset";
    }

    @Override
    public void seedData(SQLiteDatabase db) {
    }

    /**
     * name is NOT NULL, so a name key holding null passes beforeInsert but then fails the insert.
     */
    @Override
    public String getCreateSql() {
        return "CREATE TABLE " + getTableName() +
                " (_id INTEGER PRIMARY KEY" +
                ", " + "position" + " INTEGER" +
                ", " + "name" + " TEXT NOT NULL" +
                ", " + "address" + " TEXT" +
                ", " + "lat" + " REAL" +
                ", " + "lon" + " REAL);";
    }

    @Override
    public boolean isInsertable() {
        return true;
    }

    @Override
    public boolean isDroppable() {
        return true;
    }
}
