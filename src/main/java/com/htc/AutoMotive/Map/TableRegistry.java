/*
 * Keeps the registered tables in a list paired with a UriMatcher. Each registration gives the
 * table a match code equal to the list size after adding it, so codes are 1-based positions, and
 * findTable maps them back to indices.
 */
package com.htc.AutoMotive.Map;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;

final class TableRegistry extends ArrayList<DatabaseTable> {
    
    private final UriMatcher uriMatcher;

    public TableRegistry() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }
    
    public DatabaseTable findTable(Uri uri) {
        // For example, the third registered table matches with code 3 and index 2. NO_MATCH is -1,
        // which gives -2 and is rejected.
        int idx = uriMatcher.match(uri) - 1;
        if (idx < 0 || idx >= size()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return get(idx);
    }
    
    public boolean registerTable(DatabaseTable table) {
        super.add(table);
        // Match codes are 1-based positions in this list.
        uriMatcher.addURI("com.htc.AutoMotive.provider.maps", table.getUriPath(), size());
        return true;
    }

    /**
     * Routes plain add through registerTable so every table gets a URI. The codes stay valid only
     * while the list is only appended to.
     */
    @Override
    public boolean add(DatabaseTable table) {
        return this.registerTable(table);
    }
}
