/*
 * Drives the home screen's shortcut tiles under Robolectric and, after each action, checks two
 * views of them. The first is the shortcut content provider's rows, read by storedTitles. The
 * second is the in-memory HomeShortcutControl.shortcutList, read by shownTitles, which also ends
 * with the Add tile. start() calls TestHosts.resetAppState, agreedEarlier and launch before each
 * test, and the first test checks the five default tiles that the others assume. Clicks go through
 * each tile's itemLayout view, picker results are fed back with receiveResult, and drags are
 * replayed as raw touch events on the activity's drag layer.
 */
package com.htc.AutoMotive.shortcut;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.setting.AutoMotiveSettings;
import com.htc.AutoMotive.view.ShortcutCellLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The shortcut tiles, adding one, moving and removing them. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    /**
     * The provider is queried directly, so assertions see what was persisted rather than what the
     * on-screen list holds.
     */
    private static final Uri SHORTCUTS = Uri.parse("content://com.htc.AutoMotive/shortcut");
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * The controller is kept in a field so that a test can drive the lifecycle itself (pause,
     * stop, destroy), as the reorder test does.
     */
    @Before
    public void start() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        controller = TestHosts.launch();
        activity = controller.get();
    }

    /**
     * Collects every row's title in cursor order, and try-with-resources closes the cursor. Order
     * matters because tests compare whole lists; getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider has no title column.
     */
    private List<String> storedTitles() {
        List<String> titles = new ArrayList<String>();
        try (Cursor c = app.getContentResolver().query(SHORTCUTS, null, null, null, null)) {
            while (c.moveToNext()) {
                titles.add(c.getString(c.getColumnIndexOrThrow("title")));
            }
        }
        return titles;
    }

    /**
     * Unlike storedTitles, this includes the trailing Add tile, so it is one entry longer: 6
     * against 5 at first start.
     */
    private static List<String> shownTitles() {
        List<String> titles = new ArrayList<String>();
        for (ShortcutItem item : HomeShortcutControl.shortcutList) {
            titles.add(item.title.toString());
        }
        return titles;
    }

    /**
     * Gives the first tile with that exact title. Throwing AssertionError instead of returning
     * null makes a missing tile fail the test at the lookup rather than as a later
     * NullPointerException.
     */
    private static ShortcutItem tile(String title) {
        for (ShortcutItem item : HomeShortcutControl.shortcutList) {
            if (item.title.toString().equals(title)) {
                return item;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void firstStartStoresTheDefaultsAndTilesLaunch() {
        assertEquals(List.of("Phone", "Music", "People", "Settings", "Exit"), storedTitles());
        // Add is shown after the defaults but is never stored.
        assertEquals(List.of("Phone", "Music", "People", "Settings", "Exit", "Add"), shownTitles());

        tile("Settings").itemLayout.performClick();
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so each
        // click is checked against its own intent.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, AutoMotiveSettings.class), settings.getComponent());
        tile("Music").itemLayout.performClick();
        assertEquals("com.htc.music.carmode.BROWSE_VIEWER", shadowOf(app).getNextStartedActivity().getAction());

        tile("Exit").itemLayout.performClick();
        settle(300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addingAnAppStoresANewTileAndNewPagesFollow() {
        // Eight launcher apps are registered both for the MAIN/LAUNCHER query and as activities,
        // labelled App 0 to App 7, so the picker can offer them by label.
        for (int i = 0; i < 8; i++) {
            android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "com.example.app" + i;
            info.activityInfo.name = "com.example.app" + i + ".Main";
            info.activityInfo.nonLocalizedLabel = "App " + i;
            info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info.activityInfo);
        }
        for (int i = 0; i < 8; i++) {
            tile("Add").itemLayout.performClick();
            Intent pick = shadowOf(app).getNextStartedActivity();
            assertEquals(SelectShortcutActivity.class.getName(), pick.getComponent().getClassName());
            // The picker is built from the exact intent that the Add click started. A click on the
            // row with the app's label must finish it, and its result code and intent are then
            // handed back to the home activity as the returned result.
            SelectShortcutActivity picker = Robolectric.buildActivity(SelectShortcutActivity.class, pick).setup().get();
            int row = picker.titles.indexOf("App " + i);
            picker.getListView().performItemClick(null, row, row);
            assertTrue(picker.isFinishing());
            shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            settle(300);
        }
        // The five defaults occupy stored indexes 0 to 4, so the first added app lands at 5.
        assertEquals("App 0", storedTitles().get(5));
        // 5 defaults plus 8 apps give indexes 0 to 12 before Add, so App 7 is at 12 and Add is at
        // 13, fourteen tiles in all.
        assertEquals("App 7", shownTitles().get(12));
        // The page count is checked twice: in the control's static field and as the number of
        // children of page_container.
        assertEquals(3, HomeShortcutControl.pageCount);
        assertEquals(3, ((android.view.ViewGroup) activity.findViewById(com.htc.AutoMotive.R.id.page_container)).getChildCount());
    }

    @Test
    public void aNavigationTileWhoseMapsAppWasRemovedDoesNotCrashHome() {
        // Maps is installed so that the navigation entry can be picked; it is removed again once
        // the tile is stored.
        TestHosts.installPackage("com.google.android.apps.maps");
        String navigation = app.getString(com.htc.AutoMotive.R.string.shortcut_navigation_name);
        tile("Add").itemLayout.performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        SelectShortcutActivity picker = Robolectric.buildActivity(SelectShortcutActivity.class, pick).setup().get();
        int row = picker.titles.indexOf(navigation);
        picker.getListView().performItemClick(null, row, row);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(300);

        shadowOf(app.getPackageManager()).removePackage("com.google.android.apps.maps");
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // installed activity resolves, so the click takes the missing-app path. The test passes
        // only if home keeps running.
        shadowOf(app).checkActivities(true);
        tile(navigation).itemLayout.performClick();
        settle(100);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPageScalesItsTilesWithItsOpenCloseAnimation() {
        View phone = tile("Phone").itemLayout;
        // The tile's grandparent is its page. Reading scaleX off the tile shows that fractions 0
        // and 1 reach the tile unchanged.
        ShortcutCellLayout page = (ShortcutCellLayout) phone.getParent().getParent();
        page.setChildOpenCloseAnim(0f);
        assertEquals(0f, phone.getScaleX(), 0f);
        page.setChildOpenCloseAnim(1f);
        assertEquals(1f, phone.getScaleX(), 0f);
    }

    @Test
    public void aCancelledOrEmptyPickAddsNothing() {
        // A cancelled result and an OK result with no data are both delivered for the same
        // request, and neither may add anything: 5 stored, 6 shown.
        tile("Add").itemLayout.performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        settle(300);
        assertEquals(5, storedTitles().size());
        assertEquals(6, shownTitles().size());
    }

    /**
     * Sends an event at the view's centre in screen coordinates to the drag layer rather than to
     * the view, so the drag layer's own hit testing picks the target. For example, a view at (100,
     * 200) sized 80 by 60 is touched at (140, 230).
     */
    private void touch(int action, View at) {
        int[] location = new int[2];
        at.getLocationOnScreen(location);
        float x = location[0] + at.getWidth() / 2f;
        float y = location[1] + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Press, long click to start dragging, then move over the target; no release is sent, so the
     * caller decides where the drop happens.
     */
    private void drag(View from, View to) {
        touch(MotionEvent.ACTION_DOWN, from);
        from.performLongClick();
        settle(100);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_MOVE, to);
        settle(500);
    }

    @Test
    public void draggingATileOntoAnotherReordersAndStoresTheOrder() throws Exception {
        View music = tile("Music").itemLayout;
        drag(tile("Phone").itemLayout, music);
        assertTrue(activity.editMode);
        touch(MotionEvent.ACTION_UP, music);
        settle(500);
        // Phone dropped on Music swaps the two in the stored order, and the drop also ends edit
        // mode.
        assertEquals(List.of("Music", "Phone", "People", "Settings", "Exit"), storedTitles());
        assertEquals(false, activity.editMode);

        // After a full teardown and resetAppState, a new launch still shows the moved order, so
        // the order is read back rather than kept in memory.
        controller.pause().stop();
        activity.leaveCarMode();
        controller.destroy();
        TestHosts.resetAppState();
        TestHosts.launch();
        assertEquals(List.of("Music", "Phone", "People", "Settings", "Exit", "Add"), shownTitles());
    }

    @Test
    public void droppingOnRemoveDeletesTheShortcut() {
        // Dropping on the remove button deletes People from both lists and leaves the others in
        // their order.
        drag(tile("People").itemLayout, activity.removeDragButton);
        touch(MotionEvent.ACTION_UP, activity.removeDragButton);
        settle(500);
        assertEquals(List.of("Phone", "Music", "Settings", "Exit"), storedTitles());
        assertEquals(List.of("Phone", "Music", "Settings", "Exit", "Add"), shownTitles());
    }

    @Test
    public void droppingOnCancelKeepsTheOrder() {
        // The drag passes over People but is released on cancel, so neither list changes.
        drag(tile("Phone").itemLayout, tile("People").itemLayout);
        touch(MotionEvent.ACTION_MOVE, activity.cancelDragButton);
        settle(100);
        touch(MotionEvent.ACTION_UP, activity.cancelDragButton);
        settle(500);
        assertEquals(List.of("Phone", "Music", "People", "Settings", "Exit"), storedTitles());
        assertEquals(List.of("Phone", "Music", "People", "Settings", "Exit", "Add"), shownTitles());
    }
}
