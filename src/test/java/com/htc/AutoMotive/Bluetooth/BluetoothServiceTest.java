/*
 * Robolectric tests that drive the Bluetooth service from outside. They send the system broadcasts
 * a car would see, stub the headset and A2DP profile proxies, and check which connects,
 * disconnects, preferences and broadcasts follow. The setup resets app state through TestHosts and
 * installs an enabled adapter whose two mocked proxies accept every connect. Helpers add bonded
 * devices, broadcast connection changes and let the resulting work settle, and run the recording
 * service so earlier connections are remembered. A further helper puts a simulated accessory at
 * the far end of the serial link the service opens. answerSerialLink and one test read the
 * service's private mediaSpp field by reflection, so renaming that field breaks them.
 */
package com.htc.AutoMotive.Bluetooth;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.BluetoothUuid;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ParcelUuid;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.car.accessory.CarAccessoryPeer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;

/** The Bluetooth service connects, pairs, talks to the car accessories and follows the screen. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences the service writes; tests read them to check stored state.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BluetoothAdapter adapter;
    private BluetoothHeadset hfp;
    private BluetoothA2dp a2dp;

    @Before
    public void carWithBluetooth() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        hfp = mock(BluetoothHeadset.class);
        a2dp = mock(BluetoothA2dp.class);
        // Both mocks report priority 100 for any device and accept every connect. The service's
        // choices are therefore seen only through verify calls on these mocks.
        when(hfp.getPriority(any())).thenReturn(100);
        when(a2dp.getPriority(any())).thenReturn(100);
        when(hfp.connect(any())).thenReturn(true);
        when(a2dp.connect(any())).thenReturn(true);
        // Registering the mocks as the adapter's profile proxies means the service gets them when
        // it asks the adapter for HEADSET and A2DP.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, hfp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    /**
     * Adds a bonded device with a single service UUID. HFP marks a phone and A2DP_SINK marks a
     * speaker or accessory.
     */
    private BluetoothDevice device(String address, String name, ParcelUuid uuid) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setUuids(new ParcelUuid[] { uuid });
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded set is copied and extended rather than replaced, so devices added earlier in
        // the same test stay bonded.
        HashSet<BluetoothDevice> all = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
        all.add(device);
        shadowOf(adapter).setBondedDevices(all);
        return device;
    }

    private void stateChange(String action, BluetoothDevice device, int previous, int state) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous).putExtra(BluetoothProfile.EXTRA_STATE, state));
        // Settles after the broadcast so the receivers' work is done before the caller checks
        // anything.
        settle(300);
    }

    /** The system reports a connection, and the recording service the receiver starts runs. */
    private void connectedEarlier(String action, BluetoothDevice device) {
        stateChange(action, device, BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_CONNECTED);
        // The receiver is expected to start RecordIntentService for the connection. Robolectric
        // only records the start, so the test builds the service and runs onHandleIntent with that
        // same intent.
        Intent record = shadowOf(app).getNextStartedService();
        assertEquals(RecordIntentService.class.getName(), record.getComponent().getClassName());
        Robolectric.buildIntentService(RecordIntentService.class, record).create().get().onHandleIntent(record);
        settle(1000);
    }

    private void connected(BluetoothProfile proxy, String action, BluetoothDevice device) {
        // The stub is set before the broadcast so the service finds the device connected if it
        // queries while handling it. Each call replaces the previous stub, so only the latest
        // device is listed.
        when(proxy.getConnectedDevices()).thenReturn(Arrays.asList(device));
        stateChange(action, device, BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_CONNECTED);
    }

    /** Waits for the serial link the service opens to the media accessory and puts the peer at its far end. */
    private void answerSerialLink(CarAccessoryPeer peer) throws Exception {
        BluetoothSocket socket = null;
        // Polls up to 50 times, settling 100 each time, because the service opens the link after
        // the A2DP connection. mediaSpp stays null until then, and its socket may be null for a
        // while after.
        for (int i = 0; i < 50 && socket == null; i++) {
            Object connector = ReflectionHelpers.getField(TestHosts.bluetoothService, "mediaSpp");
            socket = connector == null ? null : ((SppConnector) connector).socket;
            settle(100);
        }
        assertNotNull(socket);
        // Attaches the peer so that it receives what the service writes to the socket and supplies
        // the bytes the service reads from it.
        peer.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    /**
     * Scans every broadcast sent since the test began, not only new ones. It tries 100 times, each
     * with a 100 ms sleep and a settle, and then returns false.
     */
    private boolean waitForBroadcast(String action) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(sent.getAction())) {
                    return true;
                }
            }
            Thread.sleep(100);
            settle(50);
        }
        return false;
    }

    @Test
    public void startConnectsTheMostRecentPhoneAndMediaDevice() throws Exception {
        BluetoothDevice oldPhone = device("00:11:22:33:44:01", "Old Phone", BluetoothUuid.HFP);
        BluetoothDevice newPhone = device("00:11:22:33:44:02", "New Phone", BluetoothUuid.HFP);
        BluetoothDevice speaker = device("00:11:22:33:44:03", "Car Speaker", BluetoothUuid.A2DP_SINK);
        // Order matters here: newPhone is recorded after oldPhone, which makes it the most recent
        // headset, and the speaker is the only recorded A2DP device.
        connectedEarlier(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, oldPhone);
        connectedEarlier(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, newPhone);
        connectedEarlier(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, speaker);

        TestHosts.launch();
        settle(1000);
        verify(hfp).connect(newPhone);
        verify(hfp, never()).connect(oldPhone);
        verify(a2dp).connect(speaker);
        // newPhone offers only HFP, so A2DP must never be tried on it.
        verify(a2dp, never()).connect(newPhone);
    }

    @Test
    public void anAdapterThatWasOffIsTurnedOnThenOffAgain() throws Exception {
        BluetoothDevice phone = device("00:11:22:33:44:02", "Phone", BluetoothUuid.HFP);
        // The adapter starts off. Launch turns it on and stores bt_prev_state_off, which later
        // tells teardown to switch it off again.
        shadowOf(adapter).setEnabled(false);
        TestHosts.launch();
        assertTrue(adapter.isEnabled());
        assertTrue(prefs.getBoolean("bt_prev_state_off", false));

        // Once the adapter reports STATE_ON, the service connects the bonded phone although no
        // earlier connection was recorded.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        settle(1000);
        verify(hfp).connect(phone);

        TestHosts.bluetoothService.onDestroy();
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void inHtcModeTheAdapterStaysOnAtTeardown() throws Exception {
        shadowOf(adapter).setEnabled(false);
        TestHosts.launch();
        // The HTC-mode client reports a connection (CONNECTION 1). After that, teardown leaves the
        // adapter on even though it was off before launch.
        app.sendBroadcast(new Intent("com.htc.autobot.htcmodeclient.HTCMODE_STATE").putExtra("CONNECTION", 1));
        settle(300);
        TestHosts.bluetoothService.onDestroy();
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void aFoundCarAccessoryIsBondedAndConnected() throws Exception {
        TestHosts.launch();
        settle(1000);
        assertTrue(adapter.isDiscovering());

        BluetoothDevice accessory = ShadowBluetoothDevice.newInstance("00:11:22:33:44:0A");
        shadowOf(accessory).setName("HTC Car A100");
        shadowOf(accessory).setBondState(BluetoothDevice.BOND_NONE);
        // A found, unbonded accessory stops discovery. The A2DP connect comes only after the bond
        // state change reports BOND_BONDED.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, accessory));
        settle(300);
        assertFalse(adapter.isDiscovering());

        shadowOf(accessory).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, accessory)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        settle(300);
        verify(a2dp).connect(accessory);
    }

    @Test
    public void theAccessoryLinkWarnsOfALowBatteryAndDismissesItWhenRecovered() throws Exception {
        BluetoothDevice dongle = device("00:11:22:33:44:0B", "HTC Car A200", BluetoothUuid.A2DP_SINK);
        TestHosts.launch();
        connected(a2dp, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, dongle);
        // The peer's second argument, 10, is the battery level that is asserted below under
        // battery_percentage_2.
        answerSerialLink(new CarAccessoryPeer(1, 10));
        assertTrue(waitForBroadcast("com.htc.AutoMotive.LowBatteryNotification"));
        assertEquals(10, prefs.getInt("battery_percentage_2", -1));
        assertEquals("HTC Car A200", prefs.getString("device_name_2", null));

        // Disconnecting and reconnecting makes the service open a fresh serial link, which is now
        // answered with level 80. The dismiss broadcast and the removed level (the default -1
        // comes back) show that recovery clears the stored warning.
        stateChange(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, dongle, BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED);
        connected(a2dp, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, dongle);
        answerSerialLink(new CarAccessoryPeer(1, 80));
        // waitForBroadcast also sees the earlier low-battery broadcast, so only the dismiss action
        // name tells the two apart.
        assertTrue(waitForBroadcast("com.htc.AutoMotive.DismissLowBattery"));
        assertEquals(-1, prefs.getInt("battery_percentage_2", -1));
    }

    @Test
    public void theFmTransmitterReportsItsStateAndTakesAFrequency() throws Exception {
        BluetoothDevice switchBox = device("00:11:22:33:44:0C", "HTC Car A300", BluetoothUuid.A2DP_SINK);
        TestHosts.launch();
        connected(a2dp, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, switchBox);
        CarAccessoryPeer peer = new CarAccessoryPeer(2, 100);
        answerSerialLink(peer);
        assertTrue(waitForBroadcast("com.htc.automotive.bluetooth.action_fm_state_change"));

        // setFrequency reaches the peer over the serial link on another thread. The test therefore
        // polls, up to 50 times 100 ms apart, until the peer reports a nonzero frequency, then
        // compares with a 0.01 tolerance.
        BluetoothServiceController.setFrequency(88.1f);
        for (int i = 0; i < 50 && peer.getFrequency() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(88.1f, peer.getFrequency(), 0.01f);

        BluetoothDevice phone = device("00:11:22:33:44:02", "Phone", BluetoothUuid.HFP);
        // A headset disconnect for an unrelated phone must leave the accessory link open, so
        // mediaSpp stays set.
        stateChange(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, phone, BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED);
        assertNotNull(ReflectionHelpers.getField(TestHosts.bluetoothService, "mediaSpp"));
    }

    /**
     * Connecting a headset named HTC Mini must show the dialog fragment tagged
     * htc_mini_warning_dialog. The helper asserts that it shows and returns its dialog so a test
     * can press its buttons.
     */
    private AlertDialog miniWarning(MainActivity home) {
        BluetoothDevice mini = device("00:11:22:33:44:0D", "HTC Mini", BluetoothUuid.HFP);
        connected(hfp, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, mini);
        DialogFragment warning = (DialogFragment) home.getFragmentManager().findFragmentByTag("htc_mini_warning_dialog");
        assertTrue(warning.getDialog().isShowing());
        return (AlertDialog) warning.getDialog();
    }

    @Test
    public void yesOnTheHtcMiniWarningDisconnectsIt() throws Exception {
        MainActivity home = TestHosts.<MainActivity>launch().get();
        AlertDialog warning = miniWarning(home);
        // The positive button disconnects through the headset proxy and closes the dialog.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
        verify(hfp).disconnect(any());
        assertFalse(warning.isShowing());
    }

    @Test
    public void theHtcMiniWarningShowsAfterTheFirstLaunchDisclaimerWasAgreed() throws Exception {
        // Clearing the preferences undoes the setup's earlier agreement, so launch shows the
        // disclaimer first. Agreeing to it must still let the mini warning appear.
        prefs.edit().clear().commit();
        MainActivity home = TestHosts.<MainActivity>launch().get();
        TestHosts.readAndAgree((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(prefs.getBoolean("disclaimer_agreed", false));
        miniWarning(home);
    }

    @Test
    public void noOnTheHtcMiniWarningKeepsIt() throws Exception {
        MainActivity home = TestHosts.<MainActivity>launch().get();
        AlertDialog warning = miniWarning(home);
        // The negative button sends no disconnect, and the controller then reports
        // isHtcMiniConnected as false.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(300);
        verify(hfp, never()).disconnect(any());
        assertFalse(home.getBluetoothController().isHtcMiniConnected());
    }

    @Test
    public void aFailedConnectIsRetriedOnlyWhileTheScreenIsOn() throws Exception {
        BluetoothDevice phone = device("00:11:22:33:44:02", "Phone", BluetoothUuid.HFP);
        TestHosts.launch();
        settle(1000);
        verify(hfp, times(1)).connect(phone);

        // A change from CONNECTING to DISCONNECTED is a failed connect. With the screen on, the
        // service retries within the 1500 settle, so the count reaches 2.
        stateChange(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, phone, BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_DISCONNECTED);
        settle(1500);
        verify(hfp, times(2)).connect(phone);

        // After SCREEN_OFF the same failure is not retried and the count stays at 2. SCREEN_ON
        // then brings a retry, making 3.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        stateChange(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, phone, BluetoothProfile.STATE_CONNECTING, BluetoothProfile.STATE_DISCONNECTED);
        settle(1500);
        verify(hfp, times(2)).connect(phone);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle(1000);
        verify(hfp, times(3)).connect(phone);
    }

    @Test
    public void theLinkReaderGetsPastNoiseThatFillsItsBufferAndStopsCleanly() throws Exception {
        byte[] frame = Packet.createDefault().getData();
        // copyOf pads a 300-byte zero array to 300 plus the frame length, and the frame is copied
        // in at offset 300. The reader must get past the leading zeros and still yield the frame.
        byte[] stream = Arrays.copyOf(new byte[300], 300 + frame.length);
        System.arraycopy(frame, 0, stream, 300, frame.length);
        PacketReader reader = new PacketReader(new ByteArrayInputStream(stream));
        reader.start();
        Packet packet = null;
        // Polls up to 50 times, 20 ms apart, since the reader runs on its own thread.
        for (int i = 0; i < 50 && packet == null; i++) {
            Thread.sleep(20);
            packet = reader.poll();
        }
        assertNotNull(packet);
        reader.stop();
        // The only packet has been taken and the reader is stopped, so poll returns null.
        assertNull(reader.poll());
    }
}
