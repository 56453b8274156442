/*
 * Tests two broadcast paths. The com.htc.action.GestureClick broadcast should start
 * SystemGestureService. A customization-change broadcast should start
 * CustomizationChangeForceAutoLaunchService only for the FOTA upgrade reason, and only while the
 * auto-launch option is hidden. Robolectric records started services without running them, so
 * gesture() and the update test take the started intent off the queue and call onHandleIntent
 * themselves. Speak's readiness is set per language for the default locale through
 * SpeakerProvider.setLocaleStatus. The hide-option system property is cleared after each test so
 * that it cannot leak into the next.
 */
package com.htc.AutoMotive.util;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.HTCSpeaker.SpeakerProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The gesture that starts Speak, and the customization change after a system update. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Locale.toString form, such as en_US, is the key the language status is stored under.
     */
    private final String locale = Locale.getDefault().toString();

    @Before
    public void phoneWithSpeak() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        TestHosts.installSpeechApp();
    }

    @After
    public void defaultCustomization() {
        System.clearProperty("Automotive_Home.Hide_Car_AutoLaunch_Option");
    }

    /** The system delivers the gesture, and the service the receiver starts runs. */
    private void gesture() {
        // Drains every service already queued, so the next one taken is the one the gesture
        // caused.
        while (shadowOf(app).getNextStartedService() != null) {
            // Services the home screen started are not the gesture's.
        }
        app.sendBroadcast(new Intent("com.htc.action.GestureClick"));
        settle(100);
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(SystemGestureService.class.getName(), work.getComponent().getClassName());
        // The service is created by Robolectric, and its work runs directly on the test thread
        // with the very intent that was started.
        Robolectric.buildIntentService(SystemGestureService.class, work).create().get().onHandleIntent(work);
        settle(100);
    }

    /**
     * Drains the whole queue and returns only the newest start, or null if none; earlier starts
     * are discarded.
     */
    private Intent lastStartedActivity() {
        Intent last = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void inCarModeTheGestureStartsSpeakAndOtherwiseNothing() throws Exception {
        // 2 is also what SpeakerProvider reports for a locale with no entry. Before launch the
        // gesture starts no activity; after launch it starts the HtcSpeakLauncher action.
        SpeakerProvider.setLocaleStatus(locale, 2);
        gesture();
        assertNull(lastStartedActivity());

        TestHosts.launch();
        // Called only to discard the activities that launching itself started.
        lastStartedActivity();
        gesture();
        assertEquals("com.htc.HTCSpeaker.HtcSpeakLauncher", lastStartedActivity().getAction());
    }

    @Test
    public void anUnsupportedLanguageToastsAndADownloadingOneWarns() throws Exception {
        // Status 0 must give the no_support_htcspeaker toast; status 4 must instead leave a
        // fragment tagged "Car mode" on the home activity.
        SpeakerProvider.setLocaleStatus(locale, 0);
        MainActivity home = TestHosts.<MainActivity>launch().get();
        gesture();
        assertEquals(app.getString(R.string.no_support_htcspeaker), ShadowToast.getTextOfLatestToast());

        SpeakerProvider.setLocaleStatus(locale, 4);
        gesture();
        settle(100);
        assertNotNull(home.getFragmentManager().findFragmentByTag("Car mode"));
    }

    @Test
    public void aSystemUpdateForcesAutoLaunchOnlyWhenTheOptionIsHidden() {
        // The explicit component sends the broadcast straight to CustomizationChangeReceiver.
        // While the property is unset, even the FOTA reason starts nothing.
        Intent update = new Intent().setComponent(new ComponentName(app, CustomizationChangeReceiver.class))
                .putExtra("com.htc.CUSTOMIZED_REASON", "com.htc.FOTA_UPGRADE");
        app.sendBroadcast(update);
        settle(100);
        assertNull(shadowOf(app).getNextStartedService());

        // With the option hidden, a factory-reset reason still starts nothing; only the FOTA
        // reason starts the service.
        System.setProperty("Automotive_Home.Hide_Car_AutoLaunch_Option", "true");
        CustomizationSettings.getInstance(app).release();
        app.sendBroadcast(new Intent(update).putExtra("com.htc.CUSTOMIZED_REASON", "com.htc.FACTORY_RESET"));
        settle(100);
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(update);
        settle(100);
        Intent work = shadowOf(app).getNextStartedService();
        // Running the service must switch on both the auto_launch preference and the
        // auto_launch_car_dock system setting, and leave auto_connect unwritten.
        Robolectric.buildIntentService(CustomizationChangeForceAutoLaunchService.class, work).create().get().onHandleIntent(work);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("auto_launch", false));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "auto_launch_car_dock", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("auto_connect"));
    }
}
