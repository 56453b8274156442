/*
 * Turns a content URI and an optional selection into a table name and a WHERE clause with its
 * arguments.
 */
package com.htc.AutoMotive.carousel;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

class UriSelection {
	/**
	 * Table name and selection taken from a content URI.
	 */
	public final String table;
	public String where;
	public String[] whereArgs;

	UriSelection(Uri uri, String selection, String[] selectionArgs) {
		int count = uri.getPathSegments().size();
		String tableName =  uri.getPathSegments().get(0);
		// One path segment, as in .../shortcut, keeps the caller's selection. Two segments, as in
		// .../shortcut/5, select "_id=5" and reject any selection passed in.
		if (count == 1) {
			table = tableName;
			where = selection;
			whereArgs = selectionArgs;
		}
		else if (count == 2) { //table & id
			if(!TextUtils.isEmpty(selection))
				throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
			table = tableName;
			where = "_id=" + ContentUris.parseId(uri);
			whereArgs = null;
		} else {
			// Three or more segments end here. With zero segments, get(0) has already thrown.
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}
}
