/*
 * Keeps a history of looked-up addresses, keyed by latitude and longitude and capped at roughly
 * the fifty newest rows. The provider runs beforeInsert, the insert and afterInsert inside one
 * transaction. beforeInsert checks the required keys, stamps the current time, trims the name and
 * value, borrows an address from a stored row at the same coordinates when none is given, and
 * deletes rows it treats as duplicates. afterInsert then prunes by timestamp and relies on the
 * newest-first sort order. An exception thrown by a hook means the transaction is never marked
 * successful, so every change in it is rolled back.
 */
package com.htc.AutoMotive.Map;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class AddressHistoryTable extends DatabaseTable {

    /**
     * Builds the WHERE text by joining the doubles' string forms, so only exactly equal
     * coordinates match. Unboxing throws if lat or lon is missing or not convertible, so callers
     * must check those keys first.
     */
    private static String locationWhere(ContentValues cv) {
        double lat = cv.getAsDouble("lat");
        double lon = cv.getAsDouble("lon");
        return "lat = " + lat + " AND lon = " + lon;
    }

    /**
     * Whitespace-only text becomes null so it is stored as SQL NULL. For example, " Main St "
     * becomes "Main St" and "   " becomes null. A missing key or a null value is left as it is.
     */
    private static void trimValue(ContentValues cv, String name) {
        String val = cv.getAsString(name);
        if (val != null) {
            val = val.trim();
            cv.put(name, val.isEmpty() ? null : val);
        }
    }

    /**
     * Runs only when value is null or empty. It copies name and value from the first row at the
     * same coordinates that has a non-empty value, in cursor order. The stored name replaces the
     * caller's name even when the stored name is null.
     */
    private void fillMissingValue(SQLiteDatabase db, ContentValues cv) {
        if (TextUtils.isEmpty(cv.getAsString("value"))) {
            // Try to find address from other entries that have the same location.
            String[] projection = { "name", "value" };
            Cursor cursor = db.query(getTableName(), projection, locationWhere(cv),
                    null, null, null, null, null);
            if (cursor != null) {
                try {
                    int indexName = cursor.getColumnIndex("name");
                    int indexValue = cursor.getColumnIndex("value");
                    // The result of moveToFirst is ignored because on an empty cursor isAfterLast
                    // is already true, so the loop body never runs.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String addrValue = cursor.getString(indexValue);
                        if (!TextUtils.isEmpty(addrValue)) {
                            String addrName = cursor.getString(indexName);
                            cv.put("value", addrValue);
                            cv.put("name", addrName);
                            break;
                        }
                        cursor.moveToNext();
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Fetches at most 50 timestamps, newest first, so the last row holds the 50th-newest time T.
     * For example, with 60 rows, the rows older than T are deleted and rows tied at T stay. With
     * fewer than 50 rows, T is the oldest time and nothing is deleted. An empty table leaves
     * severedAge at 0.
     */
    private void pruneOldEntries(SQLiteDatabase db) {
        // Keep only recent items.
        String[] projection = { "timestamp" };
        long severedAge = 0;
        Cursor cursor = db.query(getTableName(), projection, null, null, null, null, getSortOrder(), "50");
        if (cursor != null) {
            try {
                if (cursor.moveToLast()) {
                    int indexOfage = cursor.getColumnIndex("timestamp");
                    if (indexOfage != -1) {
                        severedAge = cursor.getLong(indexOfage);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        // Skips deleting when no timestamp was read.
        if (0 < severedAge) {
            String where = "timestamp" + " < " + severedAge;
            db.delete(getTableName(), where, null);
        }
    }

    /**
     * Deletes rows at the same coordinates where name and value both match, with an empty value
     * matched as NULL. It also deletes any row at those coordinates whose name and value are both
     * null. Either way, the new row replaces them whatever their timestamp.
     */
    private void deleteExisting(SQLiteDatabase db, ContentValues values) {
        // NOTE: We consider same latitude, longitude, address name, and address value are identical items,
        // that is regardless of timestamp.
        double latitude = values.getAsDouble("lat");
        double longitude = values.getAsDouble("lon");
        String addressName = values.getAsString("name");
        String addressValue = values.getAsString("value");
        String where = "lat = ? AND lon = ? AND (("
                + "name" + (TextUtils.isEmpty(addressName) ? " IS NULL" : " = ?")
                + " AND "
                + "value" + (TextUtils.isEmpty(addressValue) ? " IS NULL" : " = ?")
                + ") OR ("
                + "value" + " IS NULL AND "
                + "name" + " IS NULL))";
        // Arguments must follow the placeholder order: lat, lon, then name and value only when
        // they produced a "= ?".
        List<String> padding = new ArrayList<>();
        padding.add(String.valueOf(latitude));
        padding.add(String.valueOf(longitude));
        if (!TextUtils.isEmpty(addressName)) {
            padding.add(addressName);
        }
        if (!TextUtils.isEmpty(addressValue)) {
            padding.add(addressValue);
        }

        db.delete(getTableName(), where, padding.toArray(new String[padding.size()]));
    }

    @Override
    public String getTableName() {
        return "address_history";
    }

    @Override
    public void afterInsert(SQLiteDatabase db) {
        pruneOldEntries(db);
    }

    @Override
    public void beforeInsert(SQLiteDatabase db, ContentValues values) {
        // The time is read once, so every row from one call gets the same stamp.
        Long now = System.currentTimeMillis();

        // These checks only test that the key is present, so a key holding null passes them.
        if (!values.containsKey("value")) {
            throw new SQLException("Failed to insert address history item because address is needed");
        }

        if (!values.containsKey("lat")) {
            throw new SQLException("Failed to insert address history item because lat is needed");
        }

        if (!values.containsKey("lon")) {
            throw new SQLException("Failed to insert address history item because lon is needed");
        }

        // The one received by database shall get the most recent timesstamp.
        values.put("timestamp", now);

        // Trimming comes first so that whitespace-only text counts as empty when fillMissingValue
        // decides whether to borrow an address.
        trimValue(values, "name");
        trimValue(values, "value");

        // Fill value if no address value is given.
        fillMissingValue(db, values);

        // Runs after the fill so that duplicates are matched against the completed name and value,
        // before the new row goes in.
        deleteExisting(db, values);
    }

    /**
     * _id and timestamp are not in the map, so queries through the provider only see these four
     * columns.
     */
    @Override
    protected void populateProjection(HashMap<String, String> projectionMap) {
        projectionMap.put("name", "name");
        projectionMap.put("value", "value");
        projectionMap.put("lat", "lat");
        projectionMap.put("lon", "lon");
    }

    @Override
    public String getUriPath() {
        return "address_history";
    }

    /**
     * name and value may be null; lat, lon and timestamp are required.
     */
    @Override
    public String getCreateSql() {
        return "CREATE TABLE "
                + getTableName()
                + " (_id INTEGER PRIMARY KEY, name TEXT"
                + ", value TEXT"
                + ", lat REAL NOT NULL, lon REAL NOT NULL"
                + ", timestamp INTEGER NOT NULL);";
    }

    @Override
    public boolean isInsertable() {
        return true;
    }

    @Override
    public boolean isDroppable() {
        return true;
    }

    /**
     * Newest first; pruneOldEntries reads its cutoff from the last row in this order.
     */
    @Override
    public String getSortOrder() {
        return "timestamp DESC";
    }

}
