/*
 * Serves the preset, name-only, label and address-history tables by mapping each URI to its table
 * through the database helper. Queries apply the table's column map and default sort. insert and
 * bulkInsert wrap the table's beforeInsert, the insert and afterInsert in a transaction and notify
 * observers. delete, update and getType do nothing. dbHelper is only set in onCreate, so every
 * other call depends on it having run first.
 */
package com.htc.AutoMotive.Map;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Content provider for preset destination, address history, and preset labels.
 */
public final class PresetProvider extends ContentProvider {
    /**
     * The same tag is used by the helper and the table classes.
     */
    static final String TAG = PresetProvider.class.getName();

    private PresetDatabaseHelper dbHelper;

    public PresetProvider() {
    }

    /**
     * Stops at the first row that fails to insert. The earlier rows still commit because the
     * transaction is marked successful after the loop. For example, if the third of five rows
     * fails, the call returns 2. afterInsert runs once for the whole batch. The hooks change the
     * caller's ContentValues objects directly, and an exception in any of them rolls back the
     * whole batch.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int retcode = 0;
        DatabaseTable table = dbHelper.getTable(uri);

        if (table.isInsertable()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                throw new SQLException("SQLiteDatabase db == null, when bulkInsert " + uri);
            }

            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    table.beforeInsert(db, v);

                    long rowId = db.insert(table.getTableName(), null, v);
                    // SQLiteDatabase.insert returns -1 on failure.
                    if (rowId > 0) {
                        ++retcode;
                    } else {
                        break;
                    }
                }

                table.afterInsert(db);

                db.setTransactionSuccessful();

                // Observers are notified on the table URI, not on per-row URIs.
                final Context context = getContext();
                context.getContentResolver().notifyChange(uri, null);
            } finally {
                db.endTransaction();
            }
        }

        return retcode;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting is not supported; nothing is removed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns null when the table refuses inserts or the insert fails. In that case the
     * transaction is not committed, so any deletions beforeInsert made, such as removing a preset
     * with the same name, are rolled back.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri inserted = null;

        DatabaseTable table = dbHelper.getTable(uri);

        if (table.isInsertable()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                throw new SQLException("SQLiteDatabase db == null, when insert " + uri);
            }

            db.beginTransaction();
            try {
                // Hooks work on this copy, so the caller's values are not changed by fields such
                // as the added timestamp.
                ContentValues injectedValues = values != null ? new ContentValues(values) : new ContentValues();
                table.beforeInsert(db, injectedValues);
                long rowId = db.insert(table.getTableName(), null, injectedValues);
                if (rowId > 0) {
                    table.afterInsert(db);
                    inserted = table.buildItemUri(uri, rowId);

                    final Context context = getContext();
                    context.getContentResolver().notifyChange(inserted, null);

                    // The commit is marked only after afterInsert succeeds; an exception from it
                    // undoes the insert.
                    db.setTransactionSuccessful();
                }
            } finally {
                db.endTransaction();
            }
        }

        return inserted;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "main onCreate called");

        // this is ran on the main (ui) thread
        dbHelper = new PresetDatabaseHelper(getContext());
        return true;
    }

    /**
     * Throws for an unknown URI. The table's column map limits which columns can be requested. An
     * empty sortOrder falls back to the table default. The cursor watches the query URI, so it is
     * refreshed by the notifications that inserts send.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DatabaseTable table = dbHelper.getTable(uri);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table.getTableName());
        qb.setProjectionMap(table.getProjectionMap());

        // Get the database and run the query.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = table.getSortOrder();
        }

        Cursor result = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Tell the cursor what URI to watch, so it knows when its source data changes.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    /**
     * Always returns 0 rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating is not supported; nothing is changed.
        return 0;
    }

}
