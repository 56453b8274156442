/*
 * Checks how a MirrorLink session in drive mode restricts the home shortcuts, and that the driving
 * warning screen closes when driving ends. Setup runs the test MirrorLink server and marks a
 * session as established before any launch, so MainActivity starts in auto mode and is listed
 * among the started apps. Drive mode set through MirrorLinkService, or a restricted-list
 * broadcast, changes ProcessWhiteList, and the tile alphas follow it: 1.0 for allowed tiles and
 * 0.2 for blocked ones.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;
import com.htc.AutoMotive.shortcut.ShortcutItem;
import com.htc.AutoMotive.util.DrivingModeWarningActivity;
import com.htc.AutoMotive.util.ProcessWhiteList;
import com.htc.mirrorlinkserver.MirrorLinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The MirrorLink session and drive mode restrict the shortcuts; the warning screen. */
@RunWith(RobolectricTestRunner.class)
public class MirrorLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void connectedHeadUnit() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        TestHosts.runMirrorLinkServer();
        MirrorLinkService.setSessionEstablished(true);
    }

    /**
     * Returns the first tile in the current list with the given predefined type, and fails the
     * test if there is none.
     */
    private static ShortcutItem tile(int predefinedType) {
        for (ShortcutItem item : HomeShortcutControl.shortcutList) {
            if (item.predefinedType == predefinedType) {
                return item;
            }
        }
        throw new AssertionError("no tile of type " + predefinedType);
    }

    @Test
    public void driveModeDimsTheAppsNotAllowedWhileDriving() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = TestHosts.launch();
        MainActivity activity = controller.get();
        assertTrue(MainActivity.isAutoModeActive());
        assertTrue(MirrorLinkService.getStartedApps().contains(app.getPackageName()));

        MirrorLinkService.setDriveMode(true);
        settle(300);
        // Drive mode enables the white list: the type-0 tile stays allowed, the type-1 tile is
        // dimmed and the last tile is hidden.
        assertTrue(ProcessWhiteList.isEnabled(app));
        assertEquals(1.0f, tile(0).itemLayout.getAlpha(), 0.01f);
        assertEquals(0.2f, tile(1).itemLayout.getAlpha(), 0.01f);
        assertEquals(View.INVISIBLE, HomeShortcutControl.shortcutList.get(HomeShortcutControl.shortcutList.size() - 1).itemLayout.getVisibility());

        // Clicking a dimmed tile shows the not-allowed dialog and starts no activity.
        tile(1).itemLayout.performClick();
        settle(300);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.driving_mode_app_not_allowed), shadowOf(warning).getMessage().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        MirrorLinkService.setDriveMode(false);
        settle(300);
        assertFalse(ProcessWhiteList.isEnabled(app));
        assertEquals(1.0f, tile(1).itemLayout.getAlpha(), 0.01f);

        // Leaving car mode and destroying the activity removes the app from the started apps.
        activity.leaveCarMode();
        controller.pause().stop().destroy();
        assertFalse(MirrorLinkService.getStartedApps().contains(app.getPackageName()));
    }

    @Test
    public void theRestrictedAppListReplacesTheAllowedApps() throws Exception {
        TestHosts.launch();
        MirrorLinkService.setDriveMode(true);
        settle(300);
        // After this update the white list is dynamic: com.htc.music is allowed, while this app's
        // own package and the maps package are not. The dimming of tiles 0 and 1 swaps
        // accordingly.
        Intent update = new Intent("com.htc.HTCMirrorLinkServer.RESTRICTEDAPPLIST_UPDATE")
                .putStringArrayListExtra("RestrictedAppList", new ArrayList<String>(Arrays.asList("com.htc.music", app.getPackageName())));
        app.sendBroadcast(update);
        settle(300);

        assertTrue(ProcessWhiteList.isDynamicWhiteList());
        assertTrue(ProcessWhiteList.isAllowedProcess("com.htc.music"));
        assertFalse(ProcessWhiteList.isAllowedProcess(app.getPackageName()));
        assertFalse(ProcessWhiteList.isAllowedProcess("com.google.android.apps.maps"));
        assertEquals(1.0f, tile(1).itemLayout.getAlpha(), 0.01f);
        assertEquals(0.2f, tile(0).itemLayout.getAlpha(), 0.01f);
    }

    @Test
    public void warningScreenClosesWhenDrivingEnds() {
        DrivingModeWarningActivity warning = Robolectric.buildActivity(DrivingModeWarningActivity.class).setup().get();
        // Focus is given by hand so that the warning dialog opens.
        warning.onWindowFocusChanged(true);
        settle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.driving_mode_warning_dialog_title), shadowOf(dialog).getTitle().toString());

        // A DRIVING_MODE broadcast with IsDrivingMode false finishes the warning activity.
        app.sendBroadcast(new Intent("com.htc.HTCMirrorLinkServer.DRIVING_MODE").putExtra("IsDrivingMode", false));
        settle(300);
        assertTrue(warning.isFinishing());
    }
}
