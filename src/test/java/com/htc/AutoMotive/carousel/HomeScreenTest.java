/*
 * Checks the home screen for a user who agreed to the disclaimer earlier. Launching enters car
 * mode and builds the paged shortcut grid; the grid pages with a vertical swipe and back; a wake
 * lock is held whose tag depends on charging; and the home key is redirected to MainActivity. It
 * also starts UiModeChangeService directly to check the mode it announces. Some of the state read
 * here lives in static fields of MainActivity and HomeShortcutControl, so every test begins with
 * resetAppState before agreedEarlier.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;
import com.htc.AutoMotive.view.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** The home screen starts car mode, pages, keeps the screen on and stays home. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
    }

    private Intent stickyMode() {
        return app.registerReceiver(null, new IntentFilter("com.htc.AutoMotive.Service.ModeChange"));
    }

    @Test
    public void launchEntersCarModeAndShowsTheHomePager() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();

        // Mode 0 in the sticky broadcast goes together with car UI mode, an enabled
        // LockHomeActivity and carModeActive.
        assertEquals(0, stickyMode().getIntExtra("AutoMotive_Current_Mode", -1));
        UiModeManager uiMode = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        assertEquals(Configuration.UI_MODE_TYPE_CAR, uiMode.getCurrentModeType());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, LockHomeActivity.class)));
        assertTrue(MainActivity.carModeActive);

        VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.page_container);
        // The two pager children match the two pages counted by HomeShortcutControl.
        assertEquals(2, pager.getChildCount());
        assertEquals(2, HomeShortcutControl.pageCount);
        // The first shortcut tile is expected to be the dialer.
        TextView firstTile = (TextView) HomeShortcutControl.shortcutList.get(0).itemLayout.findViewById(R.id.textView1);
        assertEquals(app.getString(R.string.shortcut_dialer_name), firstTile.getText().toString());
        assertNotNull(activity.mastheadView.getText());
        // With no music on the test device, the now-playing line shows the no-music text.
        assertEquals(app.getString(R.string.no_music_found),
                ((TextView) activity.findViewById(R.id.ongoning_first_line)).getText().toString());
    }

    @Test
    public void swipingToTheNextPageMovesTheIndicatorThatThenFades() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        // Marks the pagination sound as loaded so that a page change can play it.
        shadowOf(activity.soundPool).notifyResourceLoaded(R.raw.htc_s6_drive_pagination, true);
        android.view.View indicator = activity.findViewById(R.id.page_indicator_view);
        android.view.View indicatorLayout = activity.findViewById(R.id.page_indicator_layout);
        VerticalViewPager pager = activity.pageViewPager;

        long now = android.os.SystemClock.uptimeMillis();
        // An upward swipe from y 460 to y 100, in three events without lifting, so the indicator
        // can be checked mid-drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 460, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 420, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(1.0f, indicatorLayout.getAlpha(), 0.01f);
        // Mid-drag the indicator layout is fully opaque and the indicator has moved part of the
        // way, between zero and one indicator height.
        assertTrue(indicator.getTranslationY() > 0 && indicator.getTranslationY() < indicator.getLayoutParams().height);
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 100, 0));
        // After lifting, the pager settles on page 1. By 1500 ms the indicator sits one full
        // height down and its layout has faded to alpha 0.
        settle(1500);

        assertEquals(1, MainActivity.currentPage);
        assertEquals(indicator.getLayoutParams().height, indicator.getTranslationY(), 0.5f);
        assertEquals(0.0f, indicatorLayout.getAlpha(), 0.01f);
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.htc_s6_drive_pagination));

        // Back on page 1 returns to page 0 rather than asking to leave, and the indicator moves
        // back to 0.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(1500);
        assertEquals(0, MainActivity.currentPage);
        assertEquals(0.0f, indicator.getTranslationY(), 0.5f);
    }

    @Test
    public void chargingKeepsTheScreenBrightAndScreenOffReleasesTheLock() throws Exception {
        TestHosts.launch();
        // An AC plug state in the battery intent should switch to the charging wake lock.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(battery);
        settle(200);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals("inCarModeCharging_0", shadowOf(lock).getTag());

        // Screen-off releases the held lock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(200);
        assertFalse(lock.isHeld());

        // Unplugging (EXTRA_PLUGGED 0) creates a new, held lock with the non-charging tag, so the
        // latest wake lock here is a different object from lock.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        settle(200);
        assertEquals("inCarMode_0", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void homeKeyInCarModeBringsTheCarHomeBack() {
        // LockHomeActivity started with a HOME intent forwards to MainActivity and finishes
        // itself.
        LockHomeActivity home = Robolectric.buildActivity(LockHomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void uiModeChangeServiceResetsAStaleCarMode() {
        Intent stale = new Intent("com.htc.AutoMotive.Service.ModeChange").putExtra("AutoMotive_Current_Mode", 0);
        // A sticky mode-0 broadcast is left in place before the service starts, as if car mode
        // were still on.
        app.sendStickyBroadcast(stale);
        final int[] announced = { -1 };
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent.getIntExtra("AutoMotive_Current_Mode", -1);
            }
        }, new IntentFilter("com.htc.AutoMotive.Service.ModeChange"));
        // Registering for an action that has a sticky intent can hand that intent to the receiver,
        // so the value is cleared here and only broadcasts sent by the service count.
        announced[0] = -1;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(UiModeChangeService.class, new Intent(app, UiModeChangeService.class)).create().startCommand(0, 1);
        settle(1500);

        // Robolectric keeps sticky broadcasts that are removed, so only the mode-1 broadcast shows.
        assertEquals(1, announced[0]);
    }
}
