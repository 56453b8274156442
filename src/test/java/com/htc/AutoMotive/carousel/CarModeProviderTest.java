/*
 * Exercises the app's shortcut content provider and its getType answers through a ContentResolver,
 * as a client would. Each test starts from TestHosts.resetAppState. shortcut builds rows, and
 * titles reads them back as "title@listOrder" strings in cursor order, so the assertions check
 * both content and ordering. The first test chains a bulk insert, a single insert, two reorders, a
 * delete and a package update on the same rows, so each expected list depends on the step before
 * it.
 */
package com.htc.AutoMotive.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The shortcut store, as a client uses it. */
@RunWith(RobolectricTestRunner.class)
public class CarModeProviderTest {
    private static final Uri SHORTCUTS = Uri.parse("content://com.htc.AutoMotive/shortcut");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void reset() throws Exception {
        TestHosts.resetAppState();
    }

    /**
     * Builds a row with a fixed itemType of 2 and a packageName derived from the title, e.g. title
     * "b" gives "com.example.b".
     */
    private static ContentValues shortcut(int id, String title, int order) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("packageName", "com.example." + title);
        v.put("itemType", 2);
        v.put("listOrder", order);
        return v;
    }

    /**
     * Queries with no projection, selection or sort order, so the order checked is whatever the
     * provider returns by default; each row becomes a string such as "a@0".
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        try (Cursor c = resolver.query(SHORTCUTS, null, null, null, null)) {
            while (c.moveToNext()) {
                titles.add(c.getString(c.getColumnIndexOrThrow("title")) + "@" + c.getInt(c.getColumnIndexOrThrow("listOrder")));
            }
        }
        return titles;
    }

    @Test
    public void storesReordersAndDeletesShortcutsInListOrder() {
        // The array has four elements but the expected count is three, so the null entry must not
        // be inserted or counted.
        assertEquals(3, resolver.bulkInsert(SHORTCUTS, new ContentValues[] { shortcut(1, "a", 0), null, shortcut(2, "b", 1), shortcut(3, "c", 2) }));
        // The returned Uri is the shortcut Uri with the new row id appended, here "4".
        assertEquals(Uri.withAppendedPath(SHORTCUTS, "4"), resolver.insert(SHORTCUTS, shortcut(4, "d", 3)));
        assertEquals(List.of("a@0", "b@1", "c@2", "d@3"), titles());

        ContentValues move = new ContentValues();
        move.put("ori_position", 3);
        move.put("new_position", 1);
        // Moving the row at position 3 to position 1 shifts the rows at 1 and 2 down by one: d
        // takes 1, b goes to 2 and c to 3.
        resolver.update(Uri.withAppendedPath(SHORTCUTS, "reorder/4"), move, null, null);
        assertEquals(List.of("a@0", "d@1", "b@2", "c@3"), titles());
        move.put("ori_position", 0);
        move.put("new_position", 2);
        // Moving row 1 forward from 0 to 2 shifts the rows that were at 1 and 2 (d and b) up by
        // one, giving d@0, b@1, a@2.
        resolver.update(Uri.withAppendedPath(SHORTCUTS, "reorder/1"), move, null, null);
        assertEquals(List.of("d@0", "b@1", "a@2", "c@3"), titles());

        // The test expects one deletion although no row has className "x", so the id in the path
        // picks the row. The rows after it are renumbered so listOrder stays contiguous: a moves
        // from 2 to 1 and c from 3 to 2.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(SHORTCUTS, "2"), "className=?", new String[] { "x" }));
        assertEquals(List.of("d@0", "a@1", "c@2"), titles());

        ContentValues rename = new ContentValues();
        rename.put("packageName", "com.example.new");
        rename.put("className", "com.example.new.Main");
        // The package_update path with id 3 rewrites that row's packageName and className; the
        // query below reads the row back by _id to check it.
        resolver.update(Uri.withAppendedPath(SHORTCUTS, "package_update/3"), rename, null, null);
        try (Cursor c = resolver.query(SHORTCUTS, null, "_id=3", null, null)) {
            c.moveToFirst();
            assertEquals("com.example.new.Main", c.getString(c.getColumnIndexOrThrow("className")));
        }
    }

    @Test
    public void answersTheNavigationChoiceAndTheCarMode() {
        assertEquals("Google Navigation", resolver.getType(Uri.parse("content://com.htc.AutoMotive/defaultNavigation")));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("default_navigation", "HTC Locations").commit();
        assertEquals("HTC Locations", resolver.getType(Uri.parse("content://com.htc.AutoMotive/defaultNavigation")));

        assertNull(resolver.getType(Uri.parse("content://com.htc.AutoMotive/mode")));
        MainActivity.carModeActive = true;
        assertEquals("application/vnd.com.htc.automotive-home", resolver.getType(Uri.parse("content://com.htc.AutoMotive/mode")));
    }
}
