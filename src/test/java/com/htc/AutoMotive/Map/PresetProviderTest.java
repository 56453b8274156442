/*
 * Exercises the maps provider through the application's content resolver. The tests insert presets
 * through "the_whole_preset" and read them back through "preset" and "the_whole_preset". They
 * check that a nameless preset is refused, that the seeded labels refuse inserts, and that address
 * history is capped and fills blank values. column() reads one column of every row at a path in
 * the provider's default order, and that order is what the assertions compare.
 */
package com.htc.AutoMotive.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A maps client stores presets and address history and reads them and the labels back. */
@RunWith(RobolectricTestRunner.class)
public class PresetProviderTest {
    private static final String BASE = "content://com.htc.AutoMotive.provider.maps/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * No projection, selection or sort is passed, so rows come back in the provider's own order;
     * getColumnIndexOrThrow fails the test if the column is absent.
     */
    private List<String> column(String path, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor c = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    /**
     * Every preset gets the same coordinates, so only the name and address tell them apart.
     */
    private static ContentValues preset(String name, String address) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("address", address);
        v.put("lat", 25.0);
        v.put("lon", 121.5);
        return v;
    }

    @Test
    public void presetsAreStoredInOrderAndReplacedByName() {
        assertNotNull(resolver.insert(Uri.parse(BASE + "the_whole_preset"), preset("Home", "1 Main St")));
        resolver.insert(Uri.parse(BASE + "the_whole_preset"), preset("Office", "2 Work Rd"));
        // This reuses "Home", and the expected lists show the old Home row gone and the new one
        // placed after Office, so a replaced name moves to the end.
        resolver.insert(Uri.parse(BASE + "the_whole_preset"), preset("Home", "3 New St"));

        assertEquals(List.of("Office", "Home"), column("preset", "name"));
        assertEquals(List.of("2 Work Rd", "3 New St"), column("the_whole_preset", "address"));
    }

    @Test
    public void presetWithoutNameIsRefused() {
        ContentValues v = preset("x", "y");
        v.remove("name");
        try {
            resolver.insert(Uri.parse(BASE + "the_whole_preset"), v);
            fail("a preset needs a name");
        } catch (android.database.SQLException expected) {
        }
        // The refused insert must leave no row behind.
        assertEquals(0, column("preset", "name").size());
    }

    @Test
    public void labelsAreSeededAndReadOnly() {
        assertEquals(List.of("Home", "Office", "School", "Daycare"), column("labels", "label"));
        ContentValues v = new ContentValues();
        v.put("label", "Gym");
        // A refused insert returns null instead of a uri.
        assertEquals(null, resolver.insert(Uri.parse(BASE + "labels"), v));
    }

    @Test
    public void addressHistoryKeepsNewestFiftyAndFillsMissingAddress() throws Exception {
        Uri history = Uri.parse(BASE + "address_history");
        for (int i = 0; i < 55; i++) {
            ContentValues v = new ContentValues();
            // The surrounding spaces are expected to be trimmed, since the assertions read "place
            // 54".
            v.put("name", " place " + i + " ");
            v.put("value", "street " + i);
            v.put("lat", (double) i);
            v.put("lon", 1.0);
            resolver.insert(history, v);
            // The pause keeps each entry apart in time, so the newest-first order the assertions
            // expect is well defined.
            Thread.sleep(2);
        }
        List<String> names = column("address_history", "name");
        // Of entries 0 to 54, the five oldest (0 to 4) are dropped, which leaves "place 54" at
        // index 0 and "place 5" at index 49.
        assertEquals(50, names.size());
        assertEquals("place 54", names.get(0));
        assertEquals("place 5", names.get(49));

        ContentValues sameSpot = new ContentValues();
        // A blank value at the coordinates of entry 54 is expected to take that entry's address,
        // "street 54".
        sameSpot.put("value", "  ");
        sameSpot.put("lat", 54.0);
        sameSpot.put("lon", 1.0);
        resolver.insert(history, sameSpot);
        assertEquals("street 54", column("address_history", "value").get(0));
    }
}
