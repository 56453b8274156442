/*
 * Drives MainActivity's first-launch disclaimer dialog under Robolectric and checks what each way
 * out leaves behind: shared preferences, the car-mode flag, the sticky mode-change broadcast and
 * the EULA status broadcast. Setup resets app state, launches the activity and takes the latest
 * dialog, so each test starts with the disclaimer showing. The region test sets a system property,
 * and clearRegion removes it after every test so later tests see the default text.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static com.htc.AutoMotive.TestHosts.settleDrawing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The disclaimer of a first launch: read on with "more", then agree, disagree or back. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private AlertDialog dialog;

    @Before
    public void firstLaunch() throws Exception {
        TestHosts.resetAppState();
        activity = TestHosts.<MainActivity>launch().get();
        // The disclaimer is taken as the latest dialog right after launch, so the tests rely on no
        // other dialog having been shown since.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void clearRegion() {
        System.clearProperty("System.region");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private Intent stickyMode() {
        // Registering a null receiver returns the current sticky intent for the action, or null if
        // none was sent, so this reads the last announced mode.
        return app.registerReceiver(null, new IntentFilter("com.htc.AutoMotive.Service.ModeChange"));
    }

    @Test
    public void moreReadsOnUntilTheButtonAgreesAndAgreeingEntersCarMode() {
        assertTrue(dialog.isShowing());
        assertFalse(MainActivity.carModeActive);
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ScrollView text = (ScrollView) dialog.findViewById(R.id.scroller);
        assertEquals(app.getString(R.string.disclaimer_dialog_more), button.getText().toString());

        // The positive button pages the text at first. Each click scrolls, and the label only
        // turns to the agree text once the end is reached.
        button.performClick();
        // settleDrawing lets the scroll finish before the scroll offset and the label are read.
        settleDrawing(dialog.getWindow().getDecorView(), 1000);
        assertTrue(text.getScrollY() > 0);
        assertTrue(dialog.isShowing());
        // Clicks at most ten more times and stops as soon as the label reads agree; the assertion
        // after the loop fails if ten pages were not enough.
        for (int page = 0; page < 10 && !button.getText().toString().equals(app.getString(R.string.disclaimer_dialog_agree)); page++) {
            button.performClick();
            settleDrawing(dialog.getWindow().getDecorView(), 1000);
        }
        assertEquals(app.getString(R.string.disclaimer_dialog_agree), button.getText().toString());

        button.performClick();
        settle(1000);
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("show_disclaimer", true));
        assertTrue(prefs().getBoolean("disclaimer_agreed", false));
        assertTrue(MainActivity.carModeActive);
        // Mode 0 in the sticky broadcast is what follows agreeing, together with carModeActive
        // becoming true.
        assertEquals(0, stickyMode().getIntExtra("AutoMotive_Current_Mode", -1));
    }

    @Test
    public void agreeingWithDontShowAgainClearedKeepsTheDisclaimerOn() {
        CheckBox dontShowAgain = TestHosts.findView(dialog.getWindow().getDecorView(), CheckBox.class);
        // The checkbox starts checked, so one click clears it.
        dontShowAgain.performClick();
        assertFalse(dontShowAgain.isChecked());
        TestHosts.readAndAgree(dialog);
        // With the box cleared, show_disclaimer stays true, so the dialog would show again on the
        // next launch, while the agreement itself is still stored.
        assertTrue(prefs().getBoolean("show_disclaimer", false));
        assertTrue(prefs().getBoolean("disclaimer_agreed", false));
    }

    @Test
    public void disagreeLeaves() {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("disclaimer_agreed", false));
        assertTrue(hasRejectedEula());
    }

    @Test
    public void backLeaves() {
        View decor = dialog.getWindow().getDecorView();
        // The back key is sent as a down and an up event on the dialog's decor view, as a real
        // press would be.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(500);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(hasRejectedEula());
    }

    @Test
    public void regionThreeShowsItsOwnText() throws Exception {
        // Finishes the first activity and resets state before relaunching, so a fresh disclaimer
        // is built with the region property in effect.
        activity.finish();
        TestHosts.resetAppState();
        System.setProperty("System.region", "3");
        TestHosts.launch();
        AlertDialog china = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = (TextView) china.findViewById(R.id.disclaimer_text);
        assertEquals(app.getString(R.string.disclaimer_content_China), text.getText().toString());
    }

    /**
     * Scans every broadcast the app has sent for a EULA status extra equal to "rejected"; both
     * disagreeing and pressing back are expected to send one.
     */
    private boolean hasRejectedEula() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("rejected".equals(intent.getStringExtra("com.nuance.android.intent.extra.EULA_STATUS"))) {
                return true;
            }
        }
        return false;
    }
}
