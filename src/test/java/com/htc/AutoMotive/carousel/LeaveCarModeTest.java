/*
 * Checks the routes out of car mode for a returning user: OK on the leave dialog, the system
 * exiting car mode, a user switch and a MirrorLink terminate intent. assertLeft bundles the
 * expected end state: activity finishing, carModeActive cleared, normal UI mode, LockHomeActivity
 * disabled, and both a mode-1 and an end broadcast sent. The MirrorLink path is checked against a
 * narrower set that leaves out the flag, the UI mode and the mode-1 broadcast.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Leaving car mode from the leave dialog, or when the system, the user or MirrorLink ends it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveCarModeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
    }

    /**
     * Sends a full back press to the activity and lets 300 ms run so the leave dialog can appear.
     */
    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(300);
    }

    /**
     * Flattens each sent broadcast to its action plus ":" and the mode extra when present, e.g.
     * "com.htc.AutoMotive.Service.ModeChange:1".
     */
    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction() + (intent.hasExtra("AutoMotive_Current_Mode") ? ":" + intent.getIntExtra("AutoMotive_Current_Mode", -1) : ""));
        }
        return actions;
    }

    private void assertLeft(MainActivity activity) {
        assertTrue(activity.isFinishing());
        assertFalse(MainActivity.carModeActive);
        UiModeManager uiMode = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        assertEquals(Configuration.UI_MODE_TYPE_NORMAL, uiMode.getCurrentModeType());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, LockHomeActivity.class)));
        // Mode 1 is the leaving announcement, the counterpart of the 0 sent on entering car mode.
        assertTrue(broadcastActions().contains("com.htc.AutoMotive.Service.ModeChange:1"));
        assertTrue(broadcastActions().contains("com.htc.AutoMotive.action.end"));
    }

    @Test
    public void backOnHomeAsksAndOkLeavesCarMode() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        back(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.quit_dialog_message), shadowOf(dialog).getMessage().toString());

        // OK on the leave dialog performs the full exit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        assertLeft(activity);
    }

    @Test
    public void cancelStaysAndBackAsksAgain() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        back(activity);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel closes only the dialog; car mode and the activity stay.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(MainActivity.carModeActive);

        back(activity);
        // A second back shows a new dialog rather than reshowing the first one.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void systemLeavingCarModeEndsIt() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        // ACTION_EXIT_CAR_MODE from the system ends car mode with the same end state as OK.
        app.sendBroadcast(new Intent(UiModeManager.ACTION_EXIT_CAR_MODE));
        settle(500);
        assertLeft(activity);
    }

    @Test
    public void switchingUserEndsCarMode() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        // ACTION_USER_BACKGROUND, sent when the user is switched away, ends it too.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_BACKGROUND));
        settle(500);
        assertLeft(activity);
    }

    @Test
    public void mirrorLinkTerminateEndsCarMode() throws Exception {
        // Binds the app's own BluetoothService2 through the test host before the activity is
        // launched with the terminate intent.
        TestHosts.bindOwnService(com.htc.AutoMotive.Bluetooth.BluetoothService2.class);
        Intent terminate = new Intent("com.mirrorlink.android.app.TERMINATE").setClass(app, MainActivity.class);
        // The activity is created with the terminate intent, so car mode ends during setup rather
        // than on a broadcast.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, terminate).setup().get();
        settle(500);
        assertTrue(activity.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, LockHomeActivity.class)));
        assertTrue(broadcastActions().contains("com.htc.AutoMotive.action.end"));
    }
}
