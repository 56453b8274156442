/*
 * Opens the "automotive_shortcut" SQLite database at version 1 and creates its single shortcut
 * table on first use.
 */
package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class CarModeDatabaseHelper extends SQLiteOpenHelper
{
	final CarModeProvider provider;
	
	public CarModeDatabaseHelper(CarModeProvider provider, Context context) {
		super(context, "automotive_shortcut", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("CarModeProvider", "create Database table with name = shortcut");
		// Every column is nullable and _id carries no constraint here, so rows hold whatever
		// values callers insert.
		db.execSQL("create table shortcut (_id integer, title text, packageName text, className text, intent text, itemType integer, itemPredefinedType integer, removable integer, customIcon integer, listOrder integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w("CarModeProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		// Any rise in the version passed to the constructor runs this path, which drops the table
		// and recreates it empty, so all stored shortcuts are lost rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS shortcut");
		onCreate(db);
	}
}
