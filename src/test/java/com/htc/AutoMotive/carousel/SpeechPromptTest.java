/*
 * Checks the language-pack prompt that home shows when the speech app is installed and the
 * provider reports status 1 for the default locale. The dialog must appear while no Bluetooth
 * controller exists yet. Download, not now and a stored skip each end with the controller present,
 * and the locale status and skip preference are checked after each.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.htc.AutoMotive.TestHosts;
import com.htc.HTCSpeaker.SpeakerProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Speak's language pack is offered before the Bluetooth service starts. */
@RunWith(RobolectricTestRunner.class)
public class SpeechPromptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The locale string is the key for both the provider status and the skip preference.
     */
    private final String locale = Locale.getDefault().toString();

    @Before
    public void speakWithoutItsLanguagePack() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        TestHosts.installSpeechApp();
        // Status 1 for this locale is what makes home offer the download.
        SpeakerProvider.setLocaleStatus(locale, 1);
    }

    @Test
    public void downloadingStartsTheDownloadAndBluetoothAndIsLetGoWhenDone() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog title names the locale's display language.
        assertEquals("Download " + Locale.getDefault().getDisplayLanguage() + "?", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getTitle().toString());
        assertNull(activity.getBluetoothController());

        // With the box checked, accepting stores this locale as skipped, sets status 4 and starts
        // both the Bluetooth controller and the downloader.
        TestHosts.findView(dialog.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        assertEquals(4, SpeakerProvider.getLocaleStatus(locale));
        assertEquals(locale, PreferenceManager.getDefaultSharedPreferences(app).getString("speaker_locale_download_skip", ""));
        assertNotNull(activity.getBluetoothController());
        assertNotNull(activity.getHfmDownloader());

        // 2500 ms later the downloader reference must be released.
        settle(2500);
        assertNull(activity.getHfmDownloader());
    }

    @Test
    public void notNowStartsBluetoothAndAsksAgainNextTime() throws Exception {
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Not now keeps status 1 and stores no skip, so the prompt comes back at the next launch.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(300);
        assertEquals(1, SpeakerProvider.getLocaleStatus(locale));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("speaker_locale_download_skip", ""));
        assertNull(activity.getHfmDownloader());
        assertNotNull(activity.getBluetoothController());
    }

    @Test
    public void aSkippedLanguageIsNotOfferedAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("speaker_locale_download_skip", locale).commit();
        MainActivity activity = TestHosts.<MainActivity>launch().get();
        // Either no dialog was made or it isn't showing, and Bluetooth still starts.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(activity.getBluetoothController());
    }
}
