/*
 * Drives the car settings screen's list under Robolectric and checks that each row's effect lands
 * where it is read. Those places are default shared preferences, system settings, a content
 * provider answer, broadcasts and started activities. open() builds the screen, row() finds a row
 * by its title, and tap() clicks that row through the list and returns the entry after it changes.
 * Rows that depend on the environment, namely speak, phone and Tips & Help, are set up before the
 * screen opens. When a test needs them to be both absent and present, it finishes and resets the
 * app between the two opens.
 */
package com.htc.AutoMotive.setting;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothUuid;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.HTCSpeaker.SpeakerProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/** The car settings screen, its toggles, speak rows, pickers and Tips & Help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default shared preferences, where several toggles store their values.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private AutoMotiveSettings screen;

    @Before
    public void newUser() throws Exception {
        // Only resets; unlike the home tests, no earlier agreement is recorded.
        TestHosts.resetAppState();
    }

    private void open() {
        screen = Robolectric.buildActivity(AutoMotiveSettings.class).setup().get();
        settle(300);
    }

    /**
     * Linear search by title through the default list; returns -1 when no row has that title,
     * which tests use to show a row is absent.
     */
    private int row(int titleId) {
        String title = app.getString(titleId);
        for (int i = 0; i < screen.defaultList.getItems().size(); i++) {
            if (title.equals(screen.defaultList.getItems().get(i).getValue())) {
                return i;
            }
        }
        return -1;
    }

    private SettingEntry tap(int titleId) {
        int position = row(titleId);
        ListView list = (ListView) screen.findViewById(R.id.title_list);
        // Clicks with a freshly built view of that row, then returns the entry from the list after
        // the settle, so its state reflects the click.
        list.performItemClick(screen.listAdapter.getView(position, null, list), position, position);
        settle(300);
        return screen.defaultList.getItems().get(position);
    }

    @Test
    public void eachToggleFlipsAndIsStoredWhereItIsRead() throws Exception {
        open();
        // Auto launch starts on and flips off, stored both as a preference and as system setting
        // auto_launch_car_dock = 0.
        assertFalse(tap(R.string.auto_launch_title).isEnabled());
        assertFalse(prefs.getBoolean("auto_launch", true));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "auto_launch_car_dock"));
        // Auto play starts off and flips on, read back through FmPreferences.
        assertTrue(tap(R.string.auto_play_title).isEnabled());
        assertTrue(FmPreferences.isAutoPlayEnabled(app));
        tap(R.string.auto_connect_title);
        assertFalse(prefs.getBoolean("auto_connect", true));
        tap(R.string.show_disclaimer_title);
        assertFalse(prefs.getBoolean("show_disclaimer", true));

        // Leaving car mode must finish the settings screen.
        app.sendBroadcast(new Intent(UiModeManager.ACTION_EXIT_CAR_MODE));
        settle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void speakRowsWriteTheSystemSettingsOnlyWhereSpeakIsSupported() throws Exception {
        open();
        // Without the speech app there is no read-out row at all.
        assertEquals(-1, row(R.string.speak_read_out_title));
        screen.finish();
        TestHosts.resetAppState();

        TestHosts.installSpeechApp();
        // The speech app, locale status 2 and read-out set to 1 make the speak rows appear with
        // read-out on.
        SpeakerProvider.setLocaleStatus(Locale.getDefault().toString(), 2);
        Settings.System.putInt(app.getContentResolver(), "htcspeak_readoutnoti", 1);
        open();
        SettingEntry preview = screen.defaultList.getItems().get(row(R.string.speak_preview_title));
        // Turning read-out off writes 0 and hides the preview row. The last broadcast must be the
        // setting change with a false read-out extra.
        assertFalse(tap(R.string.speak_read_out_title).isEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "htcspeak_readoutnoti"));
        assertFalse(preview.visible);
        Intent change = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.htc.HTCSpeaker.setting_change", change.getAction());
        assertFalse(change.getBooleanExtra("extra_readout_value", true));
    }

    @Test
    public void phoneRowShowsTheConnectedPhoneAndListsTheBondedOnes() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A bonded phone advertising HFP, with a mocked headset proxy that reports priority 100
        // and the phone as connected.
        BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:02");
        shadowOf(phone).setName("Phone");
        shadowOf(phone).setUuids(new ParcelUuid[] { BluetoothUuid.HFP });
        shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
        BluetoothHeadset hfp = mock(BluetoothHeadset.class);
        when(hfp.getPriority(any())).thenReturn(100);
        when(hfp.getConnectedDevices()).thenReturn(Arrays.asList(phone));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, hfp);

        open();
        // The phone row's default text names the connected phone.
        assertEquals(app.getString(R.string.bt_connect_to, "Phone"),
                screen.defaultList.getItems().get(row(R.string.default_phone_device_title)).getDefaultValue());
        tap(R.string.default_phone_device_title);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker lists the single bonded device.
        assertEquals(1, TestHosts.findView(picker.getWindow().getDecorView(), ListView.class).getAdapter().getCount());
        assertEquals("Phone", TestHosts.findView(picker.getWindow().getDecorView(), ListView.class).getAdapter().getItem(0).toString());
    }

    @Test
    public void theChosenNavigationAppIsStoredAndAnswered() throws Exception {
        // Three packages are installed, but the picker must list only 2 choices.
        TestHosts.installPackage("com.htc.AutoMotive.Traffic");
        TestHosts.installPackage("com.google.android.apps.maps");
        TestHosts.installPackage("com.htc.laputa");
        open();
        tap(R.string.default_navigation_title);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, TestHosts.findView(picker.getWindow().getDecorView(), ListView.class).getAdapter().getCount());
        // Choosing index 1 stores its name in preferences and in the provider's defaultNavigation
        // answer, and the singleton reports index 1 as selected.
        TestHosts.findView(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        settle(300);
        assertEquals("HTC Locations", prefs.getString("default_navigation", ""));
        assertEquals("HTC Locations", app.getContentResolver().getType(Uri.parse("content://com.htc.AutoMotive/defaultNavigation")));
        assertEquals(1, DefaultNavigationList.getInstance(app).getSelectedNavigation());
    }

    @Test
    public void tipsAndHelpOpensTheGuide() throws Exception {
        open();
        // Without an activity resolving to the guide's search, the Tips & Help row is absent.
        assertEquals(-1, row(R.string.launch_help_tip_title));
        screen.finish();
        TestHosts.resetAppState();

        Intent search = new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("com.htc.guide", "com.htc.showme.ui.Search"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.htc.guide";
        info.activityInfo.name = "com.htc.showme.ui.Search";
        // Registering a resolver for the explicit search intent makes the row appear.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(search, info);
        open();
        tap(R.string.launch_help_tip_title);
        // The guide must open with subject car_mode, and the first quick-tip action must be the
        // one home answers with its tips.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals("com.htc.showme.ui.Search", guide.getComponent().getClassName());
        assertEquals("car_mode", guide.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.htc.AutoMotive.show_quicktips", guide.getStringArrayExtra("action_of_quicktips")[0]);
    }
}
