/*
 * Opens the preset database. On creation it creates and seeds every registered table that has a
 * create statement. Any upgrade drops each droppable table and rebuilds it, discarding all data.
 * Registration order fixes both the URI match codes and the creation order.
 */
package com.htc.AutoMotive.Map;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

final class PresetDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 17;
    private static final String DATABASE_NAME = "preset.db";


    /**
     * The initializer block runs before the constructor body, so the tables are registered before
     * any lookup.
     */
    TableRegistry tables = new TableRegistry();
    {
        tables.registerTable(new TheWholePresetTable());
        tables.registerTable(new PresetNameTable());
        tables.registerTable(new LabelsTable());
        tables.registerTable(new AddressHistoryTable());
    }

    PresetDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Throws IllegalArgumentException for a URI that no registered path matches.
     */
    public DatabaseTable getTable(Uri uri) {
        final DatabaseTable table = tables.findTable(uri);
        return table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(PresetProvider.TAG, "inner oncreate called");

        // Both preset views name the same table, but only TheWholePresetTable returns SQL, so that
        // table is created once.
        for (DatabaseTable table : tables) {
            String createSql = table.getCreateSql();
            if (createSql != null) {
                Log.d(PresetProvider.TAG, createSql);
                db.execSQL(createSql);
                table.seedData(db);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(PresetProvider.TAG, "inner onupgrade called");

        Log.w(PresetProvider.TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // PresetNameTable is not droppable, but TheWholePresetTable shares its table name and is,
        // so the preset table is still dropped before onCreate rebuilds it.
        for (DatabaseTable table : tables) {
            if (table.isDroppable()) {
                db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
            }
        }
        onCreate(db);
    }
}
