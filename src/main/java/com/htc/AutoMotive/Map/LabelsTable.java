/*
 * Holds a fixed list of place labels. The table is created and filled with four rows when the
 * database is built, is readable through the provider, and refuses inserts through it. Sorting by
 * _id returns the labels in seeding order.
 */
package com.htc.AutoMotive.Map;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;

final class LabelsTable extends DatabaseTable {

	/**
	 * SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed seed only shows
	 * up in the log.
	 */
	private void insertLabel(SQLiteDatabase db, String label) {
		ContentValues values = new ContentValues();
		values.put("label", label);
		long result = db.insert(getTableName(), null, values);
		Log.d(PresetProvider.TAG, "insert preset label '" + label + "' with result " + result);
	}

    @Override
    public String getTableName() {
        return "labels";
    }

    @Override
    protected void populateProjection(HashMap<String, String> projectionMap) {
        projectionMap.put("_id", "_id");
        projectionMap.put("label", "label");
    }

    @Override
    public String getUriPath() {
        return "labels";
    }

    /**
     * Runs right after the create statement, including after an upgrade drops and recreates the
     * table.
     */
    @Override
    public void seedData(SQLiteDatabase db) {
        insertLabel(db, "Home");
        insertLabel(db, "Office");
        insertLabel(db, "School");
        insertLabel(db, "Daycare");
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE " + getTableName()
                        + " (_id INTEGER PRIMARY KEY, " + "label"
                        + " TEXT NOT NULL);";
    }

    /**
     * Because of this, the provider's insert returns null and bulkInsert returns 0 for this URI.
     */
    @Override
    public boolean isInsertable() {
        return false;
    }

    @Override
    public boolean isDroppable() {
        return true;
    }

    @Override
    public String getSortOrder() {
        return "_id" + " ASC";
    }

}
