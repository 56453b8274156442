/*
 * Describes one table served by the provider. Subclasses supply its name, URI path, create
 * statement, default sort order, insert and drop flags, and column map. The insert and seed hooks
 * are no-ops unless overridden.
 */
package com.htc.AutoMotive.Map;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;

abstract class DatabaseTable {
    
    public DatabaseTable() {
    }

    private final HashMap<String, String> projectionMap = new HashMap<String,String>();

    /**
     * Ignores the row id and returns the matched URI unchanged.
     */
    public Uri buildItemUri(Uri matched, long id) {
        return matched;
    }

    // name of the backing database table
    abstract public String getTableName();

    public void afterInsert(SQLiteDatabase db) {
    }

    public void beforeInsert(SQLiteDatabase db, ContentValues values) {
    }

    abstract protected void populateProjection(HashMap<String, String> projectionMap);

    // path under the provider authority that selects this table
    abstract public String getUriPath();

    public void seedData(SQLiteDatabase db) {
    }

    /**
     * A null result makes the helper skip both creating and seeding the table.
     */
    abstract public String getCreateSql();

    abstract public boolean isInsertable();

    abstract public boolean isDroppable();

    public abstract String getSortOrder();

    /**
     * Builds the map on first use. If populateProjection adds nothing, it is called again on every
     * later call.
     */
    public final HashMap<String, String> getProjectionMap() {
        if (0 == projectionMap.size()) {
            populateProjection(projectionMap);
        }
        return projectionMap;
    }
}
