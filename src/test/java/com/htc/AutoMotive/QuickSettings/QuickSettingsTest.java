/*
 * Tests the Quick Settings activity's first two list rows: row 0 for Wi-Fi and row 1 for mobile
 * data. Each test arranges system state, builds the activity and taps rows through tap(). It then
 * sends broadcasts or changes shadow state and runs the main looper with settle() before reading
 * the row's label and check box. The @Before step resets the app's statics and leaves a sticky
 * Wi-Fi-enabled broadcast.
 */
package com.htc.AutoMotive.QuickSettings;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Quick Settings rows show and toggle Wi-Fi and mobile data. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test builds this before calling tap(), which reads its list and adapter.
     */
    private QuickSettings screen;

    @Before
    public void phoneWithWifiOn() throws Exception {
        // Restores static fields, so state left by an earlier test does not leak into this one.
        TestHosts.resetAppState();
        // Sticky, so the screen's receiver still gets the enabled state when it registers later,
        // during activity setup.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
    }

    /**
     * Clicks with a freshly inflated row view, passing the position as both position and id, then
     * runs 100 ms of looper time so work posted by the click completes.
     */
    private SettingItem tap(int position) {
        ListView list = (ListView) screen.findViewById(R.id.title_list);
        list.performItemClick(screen.adapter.getView(position, null, list), position, position);
        settle(100);
        return (SettingItem) screen.adapter.getItem(position);
    }

    /**
     * Reads the second child of the row's text container as its label; a different layout there
     * would throw ClassCastException.
     */
    private static String label(SettingItem item) {
        return ((android.widget.TextView) item.textView.getChildAt(1)).getText().toString();
    }

    @Test
    public void wifiRowTurnsWifiOffAndOnAndFollowsItsState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        screen = Robolectric.buildActivity(QuickSettings.class).setup().get();
        SettingItem row = (SettingItem) screen.adapter.getItem(0);
        assertEquals(app.getString(R.string.common_st_on), label(row));

        tap(0);
        assertFalse(wifi.isWifiEnabled());
        // Until the disabled broadcast arrives, the check box stays disabled while the change is
        // pending.
        assertFalse(row.checkBox.isEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        settle(100);
        assertEquals(app.getString(R.string.common_st_off), label(row));
        assertFalse(row.checkBox.isChecked());

        tap(0);
        assertTrue(wifi.isWifiEnabled());
        // The SSID and connection info are set before the connected broadcast, so the screen can
        // read them when it handles it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CarNet");
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        settle(100);
        // Uses info.getSSID() as returned, which may wrap the name in quotes, rather than the bare
        // name.
        assertEquals(app.getString(R.string.wifi_connected, info.getSSID()), label(row));
    }

    @Test
    public void mobileDataRowShowsAndTogglesTheDataSetting() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Data is turned on before the screen is built, so the row's first state is checked and
        // on.
        shadowOf(telephony).setDataEnabled(true);
        screen = Robolectric.buildActivity(QuickSettings.class).setup().get();
        SettingItem row = (SettingItem) screen.adapter.getItem(1);
        assertTrue(row.checkBox.isChecked());
        assertEquals(app.getString(R.string.common_st_on), label(row));

        tap(1);
        assertFalse(telephony.isDataEnabled());
        // The label follows the tap at once, with no broadcast needed.
        assertEquals(app.getString(R.string.common_st_off), label(row));

        android.telephony.ServiceState noService = new android.telephony.ServiceState();
        noService.setState(android.telephony.ServiceState.STATE_OUT_OF_SERVICE);
        // Going out of service should make the data row's check box unusable.
        shadowOf(telephony).setServiceState(noService);
        settle(100);
        assertFalse(row.checkBox.isEnabled());
    }
}
