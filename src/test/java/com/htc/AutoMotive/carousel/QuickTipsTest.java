/*
 * Checks the home screen's quick tips through their popups and the flags QuickTipManager keeps in
 * the content resolver. With the speech app installed, the finger tip shows first, and a gesture
 * broadcast dismisses it and turns its flag off. Tapping the next-page tip turns it off even
 * across showQuickTips, until a system setting plus a show_quicktips intent brings it back.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.htc.AutoMotive.TestHosts;
import com.htc.lib1.cc.widget.quicktips.QuickTipPopup;
import com.htc.lib1.settings.QuickTipManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The quick tips on the home screen, each shown once, and again when Tips & Help asks. */
@RunWith(RobolectricTestRunner.class)
public class QuickTipsTest {
    /**
     * Tip keys passed to QuickTipManager.isQuickTipEnabled.
     */
    private static final String SPEAK = "com.htc.AutoMotive.LaunchSpeak";
    private static final String NEXT_PAGE = "com.htc.AutoMotive.NextPage";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
    }

    /**
     * Reads MainActivity's private hintTipPopup field by reflection, so renaming that field makes
     * this throw NoSuchFieldException.
     */
    private static QuickTipPopup hintTip(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("hintTipPopup");
        field.setAccessible(true);
        return (QuickTipPopup) field.get(activity);
    }

    @Test
    public void fingerTipComesFirstAndTheGestureDismissesIt() throws Exception {
        TestHosts.installSpeechApp();
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        assertTrue(activity.fingerTipPopup.isShowing());

        // The gesture broadcast must hide the finger tip within the settle and clear its flag.
        app.sendBroadcast(new Intent("com.htc.action.GestureClick"));
        settle(1000);
        assertFalse(activity.fingerTipPopup.isShowing());
        assertFalse(QuickTipManager.isQuickTipEnabled(app.getContentResolver(), SPEAK));
        // Turning off the finger tip leaves the next-page tip on, and it comes next.
        activity.showQuickTips();
        assertTrue(hintTip(activity).isShowing());
    }

    @Test
    public void tappingTheNextPageTipHidesItForGoodUntilTipsAndHelpAsks() throws Exception {
        ActivityController<MainActivity> controller = TestHosts.launch();
        MainActivity activity = controller.get();
        QuickTipPopup tip = hintTip(activity);
        assertTrue(tip.isShowing());

        tip.getContentView().performClick();
        settle(300);
        assertFalse(tip.isShowing());
        assertFalse(QuickTipManager.isQuickTipEnabled(app.getContentResolver(), NEXT_PAGE));
        // After the tap, asking for tips again must not bring the next-page tip back.
        activity.showQuickTips();
        assertFalse(tip.isShowing());

        // Tips & Help, in the guide app, turns the tips on and asks the car home to show them.
        Settings.System.putString(app.getContentResolver(), "show_all_quick_tips", "true;");
        // Both the new intent and a window focus gain come before the check that the tip shows
        // again.
        controller.newIntent(new Intent("com.htc.AutoMotive.show_quicktips"));
        activity.onWindowFocusChanged(true);
        settle(300);
        assertTrue(tip.isShowing());
    }
}
