/*
 * Runs the background Bluetooth manager. On creation it starts a dedicated handler thread, builds
 * headset (HFP) and A2DP profile wrappers with their connect runnables, and registers receivers
 * for adapter, profile, discovery, bond, screen and mode broadcasts. handleStart reads preferences
 * to decide whether to auto-connect: it starts at once when the adapter is on, or turns the
 * adapter on and remembers that it was off. Connection attempts run as delayed runnables on the
 * connection thread. Once both connect runnables report finished, checkAutoPairingReady launches
 * up to six discovery rounds. Per-profile SPP connectors carry battery and frequency traffic, and
 * onDestroy tears everything down, turning the adapter back off if this service turned it on.
 */
package com.htc.AutoMotive.Bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.AutoMotive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothService2 extends Service {

	final static String logTag = BluetoothService2.class.getSimpleName();

	private Context appContext;
	BluetoothAdapter bluetoothAdapter;
	BluetoothReflector reflector;

	BluetoothProfileBase headsetProfile;
	BluetoothProfileBase a2dpProfile;

	/**
	 * These runnables are posted on connectionHandler, and their finished flags gate
	 * checkAutoPairingReady.
	 */
	ConnectRunnable headsetConnector;
	ConnectRunnable a2dpConnector;
	/**
	 * Recreated on every startAutoConnect call, with a limit of three devices.
	 */
	DeviceManager deviceManager;

	/**
	 * Wall-clock time of the latest startAutoConnect call.
	 */
	long autoConnectStartTime;
	private SharedPreferences prefs;
	/**
	 * Loaded from the auto_connect preference in handleStart; when it is false,
	 * checkAutoPairingReady never starts pairing.
	 */
	boolean autoConnect;

	private ScreenStateReceiver screenStateReceiver;

	private HandlerThread connectionThread;
	/**
	 * Handler on connectionThread's looper. Both the delayed connect runnables and the messages
	 * from bound clients run on that thread, not the main thread.
	 */
	NonUiHandler connectionHandler;
	private Messenger messenger;

	int connectedMiniCount = 0;
	/**
	 * Set first thing in onDestroy, so a late checkAutoPairingReady call starts no new discovery.
	 */
	private boolean destroyed = false;

	/**
	 * At most one SPP connector exists per profile; null means none is open, and
	 * startSppConnection creates one only while the field is null.
	 */
	private SppConnector mediaSpp = null;
	private SppConnector phoneSpp = null;

	ArrayList<String> ignoredDeviceNames = new ArrayList<>();

	@Override
	public IBinder onBind(Intent intent) {
		// Valid only after onCreate has built the messenger; clients send their messages to
		// connectionHandler through this binder.
		return messenger.getBinder();
	}

	/**
	 * Returns the first non-null device that the profile reports as connected, or null when the
	 * profile is null or no device is connected.
	 */
	BluetoothDevice getConnectedDevice(BluetoothProfile profile) {
		BluetoothDevice dev = null;
		if (profile != null) {
			List<BluetoothDevice> list = profile.getConnectedDevices();
			for (BluetoothDevice d : list) {
				if (d != null) {
					dev = d;
					break;
				}
			}
		} else {
			DebugLog.debug(logTag, "profile == null");
		}
		return dev;
	}

	/**
	 * Checks in a fixed order: a missing proxy gives NULL_PROXY, an adapter-wide connected state
	 * for this profile type gives ALREADY_CONNECTED, and only after both pass is a connect
	 * attempted.
	 */
	final ConnectError connectProfile(BluetoothDevice device,
			BluetoothProfileBase profile) {
		ConnectError result;
		int state = bluetoothAdapter.getProfileConnectionState(profile
				.getProfileType());
		if (profile.getProfile() == null) {
			DebugLog.debug(logTag, profile + " proxy == null");
			result = ConnectError.NULL_PROXY;
		} else if (state == BluetoothProfile.STATE_CONNECTED) {
			DebugLog.debug(logTag, profile + " already connected");
			result = ConnectError.ALREADY_CONNECTED;
		} else {
			DebugLog.debug(logTag, profile + ": connect " + device.getName());
			boolean b = profile.connectDevice(device);
			if (!b) {
				DebugLog.debug(logTag, profile + " connect() returns false");
				// A refused connect is classified by bond state: an unbonded device (BOND_NONE)
				// becomes DEVICE_MISSING, and a bonded or bonding one becomes REMOTE_EXCEPTION.
				if (device.getBondState() == BluetoothDevice.BOND_NONE) {
					result = ConnectError.DEVICE_MISSING;
				} else {
					result = ConnectError.REMOTE_EXCEPTION;
				}
			} else {
				result = ConnectError.NO_ERROR;
			}
		}
		return result;
	}

	/**
	 * Opens the SPP link for a profile only once; a repeated call while the connector exists is
	 * ignored, including its callback.
	 */
	final void startSppConnection(BluetoothDevice device, int profileType,
			ConnectionCallback callback) {
		if (profileType == BluetoothProfile.HEADSET) {
			if (phoneSpp == null) {
				phoneSpp = new SppConnector(appContext, device);
				phoneSpp.addCallback(callback);
				phoneSpp.connect();
			}
		} else if (profileType == BluetoothProfile.A2DP) {
			if (mediaSpp == null) {
				mediaSpp = new SppConnector(appContext, device);
				mediaSpp.addCallback(callback);

				// Only the media (A2DP) connector gets an FmStateNotifier listener; the phone
				// connector has none.
				mediaSpp.setListener(new FmStateNotifier(this));
				mediaSpp.connect();
			}
		}
	}

	/**
	 * Unlike getConnectedDevice, this returns null rather than an empty list when the profile is
	 * null, so callers must check for null.
	 */
	List<BluetoothDevice> getConnectedDeviceList(BluetoothProfile profile) {
		List<BluetoothDevice> list;
		if (profile == null) {
			DebugLog.debug(logTag, "profile == null");
			list = null;
		} else {
			list = profile.getConnectedDevices();
		}
		return list;
	}

	/**
	 * Each receiver holds this service; all of them are registered in registerReceivers and
	 * removed in unregisterReceivers.
	 */
	private BroadcastReceiver adapterStateReceiver = new AdapterStateReceiver(
			this);
	private BroadcastReceiver profileStateReceiver = new ProfileStateReceiver(
			this);

	private final BroadcastReceiver deviceFoundReceiver = new DiscoveryReceiver(
			this);

	private final BroadcastReceiver bondStateReceiver = new BondStateReceiver(
			this);

	private HtcModeStateReceiver htcModeReceiver = null;

	/**
	 * Cleared by cancelDiscovery before the adapter is told to stop.
	 */
	boolean discovering = false;

	final void cancelDiscovery() {
		discovering = false;
		bluetoothAdapter.cancelDiscovery();
	}

	Messenger clientMessenger = null;

	/**
	 * Called once from onCreate. Every receiver registered here is matched by one call in
	 * unregisterReceivers, so changing one list means changing the other.
	 */
	private void registerReceivers() {
		IntentFilter stateFilter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(adapterStateReceiver, stateFilter);

		IntentFilter profileFilter = new IntentFilter();
		profileFilter
				.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		profileFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		profileFilter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
		registerReceiver(profileStateReceiver, profileFilter);

		IntentFilter deviceFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(deviceFoundReceiver, deviceFilter);

		IntentFilter scanFilter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		scanFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		// The same deviceFoundReceiver is registered a second time with a separate filter for
		// discovery start and finish; a single unregisterReceiver call later removes both
		// registrations.
		registerReceiver(deviceFoundReceiver, scanFilter);

		IntentFilter bondFilter = new IntentFilter(
				BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		bondFilter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
		registerReceiver(bondStateReceiver, bondFilter);

		IntentFilter screenStateFilter = new IntentFilter();
		screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStateReceiver = new ScreenStateReceiver(this);
		registerReceiver(screenStateReceiver, screenStateFilter);

		IntentFilter htcModeFilter = new IntentFilter();
		htcModeFilter.addAction("com.htc.autobot.htcmodeclient.HTCMODE_STATE");
		// Created here rather than as a field initializer, so it is non-null whenever
		// unregisterReceivers runs after onCreate.
		htcModeReceiver = new HtcModeStateReceiver();
		registerReceiver(htcModeReceiver, htcModeFilter);
	}

	// The number of rounds a connect runnable walks its device list for a profile
	static int getMaxTrials(int profileType) {
		// A2DP gets 4 rounds; the headset and any other profile get 3.
		int trials = 3;
		switch (profileType) {
		case BluetoothProfile.A2DP:
			trials = 4;
			break;
		default:
			break;
		}
		return trials;
	}

	@Override
	public void onCreate() {
		DebugLog.debug(logTag, "onCreate()");
		super.onCreate();
		appContext = this;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The thread must be started before getLooper is called. The handler and messenger are
		// built on that looper so connection work stays off the main thread.
		connectionThread = new HandlerThread("ConnectionThread");
		connectionThread.start();
		connectionHandler = new NonUiHandler(this,
				connectionThread.getLooper());
		messenger = new Messenger(connectionHandler);
		reflector = new BluetoothReflector();

		headsetProfile = new HeadsetProfile(appContext);
		a2dpProfile = new A2dpProfile(appContext);
		headsetConnector = new HeadsetConnectRunnable(this, headsetProfile);
		a2dpConnector = new A2dpConnectRunnable(this, a2dpProfile);
		// Both connectors start unfinished, so checkAutoPairingReady waits until each has finished
		// or its proxy is missing.
		headsetConnector.setFinished(false);
		a2dpConnector.setFinished(false);

		// Registered last because the receivers reference the profiles and handler created above.
		registerReceivers();
	}

	/**
	 * Reads auto_connect with a default of true. The default becomes false when the region code is
	 * 3 and auto mode is active, but a stored value always overrides the default.
	 */
	final void handleStart() {
		DebugLog.debug("bt_adapter_state", "onStart()");
		boolean defaultValue = true;
		if ((3 == CustomizationSettings.getInstance(appContext).getRegionCode())
				&& MainActivity.isAutoModeActive()) {
			defaultValue = false;
			DebugLog.warn("bt_adapter_state", "Auto Connect = "
					+ false);
		}

		autoConnect = prefs.getBoolean("auto_connect", defaultValue);
		boolean isBTEnabled = bluetoothAdapter.isEnabled();
		// There are three outcomes. If the adapter is on, auto-connect starts regardless of the
		// preference. If the adapter is off and auto-connect is set, the adapter is turned on. If
		// the adapter is off and auto-connect is not set, nothing happens.
		if (autoConnect || isBTEnabled) {
			if (isBTEnabled) {
				startAutoConnect();
			} else {
				DebugLog.debug("bt_adapter_state", "bt state == STATE_OFF");
				DebugLog.debug("bt_adapter_state",
						"set btPrevState = STATE_OFF");
				// Records that the adapter was off before this service turned it on, so onDestroy
				// can turn it back off.
				prefs.edit()
						.putBoolean("bt_prev_state_off",
								true).apply();
				DebugLog.debug("bt_adapter_state",
						"save pref. KEY_BT_PREV_STATE_OFF = true");
				DebugLog.debug("bt_adapter_state", "turn on bt adapter");
				// The owner user can enable the adapter directly. Other users get the system
				// enable-request screen, which needs FLAG_ACTIVITY_NEW_TASK because it is started
				// from a service.
				if (Utils.isOwnerUser(appContext)) {
					bluetoothAdapter.enable();
				} else {
					Intent intent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Records the start time, creates a fresh DeviceManager capped at three devices, then binds
	 * whichever profile proxies are missing.
	 */
	final void startAutoConnect() {
		DebugLog.debug(logTag, "auto-connect: " + autoConnect);
		autoConnectStartTime = System.currentTimeMillis();

		deviceManager = new DeviceManager(prefs);
		deviceManager.setMaxDevices(3);

		bindProfileProxies();
	}

	/**
	 * Profile types other than HEADSET and A2DP are ignored.
	 */
	final void startProfileConnection(int profileType) {
		switch (profileType) {
		case BluetoothProfile.HEADSET:
			startHeadsetConnection();
			break;
		case BluetoothProfile.A2DP:
			startA2dpConnection();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds each proxy only while it is still null, so repeated calls never bind twice.
	 */
	private void bindProfileProxies() {
		if (bluetoothAdapter == null) { // just-in-case
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		if (headsetProfile.getProfile() == null) {
			headsetProfile.bindProxy(getApplicationContext(),
					new HfpBindListener(this));
		} else {
			DebugLog.debug(logTag, "HFP proxy is already binded");
		}
		if (a2dpProfile.getProfile() == null) {
			a2dpProfile.bindProxy(getApplicationContext(),
					new A2dpBindListener(this));
		} else {
			DebugLog.debug(logTag, "A2DP proxy is already binded");
		}
	}

	/**
	 * Posts the headset connect runnable on the connection thread with a 500 ms delay; nothing is
	 * posted when the proxy is missing.
	 */
	private void startHeadsetConnection() {
		DebugLog.debug(logTag, "startHeadsetConnection()");
		if (headsetProfile.getProfile() == null) {
			DebugLog.debug(logTag, "headset service == null");
		} else {
			connectionHandler.postDelayed(
					headsetConnector,
					500L);
		}
	}

	/**
	 * Same as the headset path: a 500 ms delayed post, skipped when the A2DP proxy is null.
	 */
	private void startA2dpConnection() {
		DebugLog.debug(logTag, "startA2dpConnection()");

		if (a2dpProfile.getProfile() == null) {
			DebugLog.debug(logTag, "a2dp service == null");
		} else {
			connectionHandler.postDelayed(a2dpConnector, 500L);
		}
	}

	/**
	 * Synchronized so the two connect runnables cannot run this check at the same time. A profile
	 * without a proxy counts as ready, so a profile that never bound does not block pairing.
	 */
	synchronized final void checkAutoPairingReady() {
		if (!autoConnect) {
			return;
		}
		boolean headsetReady = headsetProfile.getProfile() == null ? true
				: headsetConnector.isFinished();
		boolean a2dpReady = a2dpProfile.getProfile() == null ? true : a2dpConnector
				.isFinished();
		DebugLog.debug(logTag, "thread status: hfp: " + headsetReady + ", a2dp: "
				+ a2dpReady);
		if (headsetReady && a2dpReady && !destroyed) {
			startAutoPairing();
		}
	}

	boolean pairingEnabled = true;
	private int pairingRound = 0;

	/**
	 * pairingRound is incremented on every call, even past the limit. Calls 1 to 6 see values 0 to
	 * 5 and may start discovery; the seventh call sees 6 and does nothing.
	 */
	private void startAutoPairing() {
		if (pairingRound++ < 6) {
			DebugLog.debug(logTag, "startAutoPairing(), round " + pairingRound);

			// Discovery starts unless HFP and A2DP are both connected, so one missing profile is
			// enough to trigger it.
			if (!(isProfileConnected(BluetoothProfile.HEADSET) && isProfileConnected(BluetoothProfile.A2DP))) {
				bluetoothAdapter.startDiscovery();
			}
		}
	}

	/**
	 * Removes each receiver registered in registerReceivers once; the double-registered
	 * deviceFoundReceiver needs only one call.
	 */
	private void unregisterReceivers() {
		unregisterReceiver(adapterStateReceiver);
		unregisterReceiver(profileStateReceiver);
		unregisterReceiver(deviceFoundReceiver);
		unregisterReceiver(bondStateReceiver);
		unregisterReceiver(screenStateReceiver);
		unregisterReceiver(htcModeReceiver);
	}

	/**
	 * Asks each open SPP connector, media first and then phone, to check and dismiss its
	 * low-battery notification; a missing connector is only logged.
	 */
	final void dismissLowBatteryNotification() {
		DebugLog.debug("CheckAccessoryBattery", "check & dismiss low battery notification");
		if (mediaSpp != null) {
			mediaSpp.checkAndDismissLowBattery();
		} else {
			DebugLog.debug("CheckAccessoryBattery", "media spp == null");
		}
		if (phoneSpp != null) {
			phoneSpp.checkAndDismissLowBattery();
		} else {
			DebugLog.debug("CheckAccessoryBattery", "phone spp == null");
		}
	}

	/**
	 * Disconnects only headset-profile devices whose name exactly equals the fixed string; devices
	 * with a null name are skipped.
	 */
	final void disconnectMiniDevices() {
		BluetoothProfile profile = headsetProfile.getProfile();
		if (profile != null) {
			List<BluetoothDevice> connectedDevList = profile.getConnectedDevices();
			if (connectedDevList != null) {
				for (BluetoothDevice btDevice : connectedDevList) {
					String name = btDevice.getName();
					if (name != null && name.equals("HTC Mini")) {
						headsetProfile.disconnectDevice(btDevice);
					}
				}
			}
		}
	}

	/**
	 * Forwards to the media SPP connector only; without an open media link, the frequency is
	 * dropped.
	 */
	public void setFrequency(float frequency) {
		DebugLog.debug(logTag, "set freq: " + frequency);
		if (mediaSpp != null) {
			mediaSpp.setFrequency(frequency);
		}
	}

	/**
	 * The types are the profile ids that startSppConnection uses. Nulling the field lets a later startSppConnection open a new
	 * connector.
	 */
	public void disconnectSpp(int type) {
		switch(type){
		case BluetoothProfile.A2DP:
			if(mediaSpp != null){
				mediaSpp.disconnect();
				mediaSpp = null;
			}
			break;
		case BluetoothProfile.HEADSET:
			if(phoneSpp != null){
				phoneSpp.disconnect();
				phoneSpp = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Connecting and disconnecting states return false.
	 */
	public boolean isProfileConnected(int profile) {
		boolean isConnected = bluetoothAdapter.getProfileConnectionState(
				profile) == BluetoothProfile.STATE_CONNECTED;

		return isConnected;
	}

	@Override
	public void onDestroy() {
		DebugLog.debug(logTag, "onDestroy");
		// Set before anything else so checkAutoPairingReady stops starting discovery during
		// teardown.
		destroyed = true;

		connectionHandler.removeCallbacksAndMessages(headsetConnector);
		connectionHandler.removeCallbacksAndMessages(a2dpConnector);
		unregisterReceivers();

		// Drops the per-slot battery, type and name entries for slots 1 and 2.
		prefs.edit()
				.remove("battery_percentage_1")
				.remove("battery_percentage_2")
				.remove("device_type_1")
				.remove("device_type_2")
				.remove("device_name_1")
				.remove("device_name_2").apply();
		
		DebugLog.debug(logTag, "cancelDiscovery");
		cancelDiscovery();
		if (connectionThread != null) {
			// Quitting the looper ends the connection thread; runnables and messages still queued
			// are discarded.
			connectionThread.getLooper().quit();
		}
		// handleStart sets bt_prev_state_off when it turns the adapter on, and
		// HtcModeStateReceiver maintains htcmode_connected.
		boolean isBtStateOff = prefs.getBoolean(
				"bt_prev_state_off", false);
		boolean isInHtcMode = prefs.getBoolean(
				"htcmode_connected",false);
		if (isBtStateOff && !isInHtcMode) {
			DebugLog.debug(logTag, "BtPrevState == STATE_OFF, disconnect devices");
		}

		if (headsetProfile != null) {
			headsetProfile.closeProxy();
		}
		if (a2dpProfile != null) {
			a2dpProfile.closeProxy();
		}
		if (phoneSpp != null) {
			DebugLog.debug(logTag, "disconnect phone spp");
			phoneSpp.disconnect();
		}
		if (mediaSpp != null) {
			DebugLog.debug(logTag, "disconnect media spp");
			mediaSpp.disconnect();
		}

		// Example: the adapter was off at start with auto-connect on, so handleStart set the flag
		// and enabled the adapter. Here the flag is true and the adapter is on, so the flag is
		// removed and the adapter is disabled, unless htcmode_connected is true.
		if (isBtStateOff) {
			DebugLog.debug("bt_adapter_state",
					"mBtPrevState == STATE_OFF");
			if (bluetoothAdapter.isEnabled()) {
				prefs.edit().remove("bt_prev_state_off")
						.apply();
				DebugLog.debug("bt_adapter_state",
						"clear bt state pref.");
			}

			DebugLog.debug("bt_adapter_state",
					"start disable bt adapter...");
			if (!isInHtcMode){
				bluetoothAdapter.disable();
			}else{
				DebugLog.debug(logTag,"In HtcMode, remain BT enabled");
			}
		}
		super.onDestroy();
	}

}
