/*
 * Drives automatic connection of one Bluetooth profile from the service's connection handler. Each
 * run does nothing while pairing is disabled. Otherwise it either handles an already-connected
 * profile or tries the next device from the device manager. After a skipped or missing device it
 * reposts itself to move on. The device index and trial counter persist between runs of the same
 * object. A connection, or running out of rounds, sets finished and hands control back to
 * checkAutoPairingReady; for HTC Car devices an SPP link is started first.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.htc.AutoMotive.carousel.DebugLog;

/**
 * Walks the auto-pairer's device list for one profile, one device per run, repeating the whole
 * list a number of rounds set by getMaxTrials.
 */
class ConnectRunnable implements Runnable {
	final BluetoothService2 service;
	/**
	 * Set by onConnected to the device currently holding this profile connection; may be null.
	 */
	BluetoothDevice device;
	/**
	 * Rounds start at 1; the round is over when trial reaches the limit returned by
	 * getMaxTrials.
	 */
	private int trial = 1;
	/**
	 * Index of the next device to try. It is advanced before the connect attempt and reset to 0
	 * when a new round begins.
	 */
	private int deviceIndex = 0;
	/**
	 * Set by onConnected or when the rounds run out. run() itself does not consult it.
	 */
	private boolean finished = false;
	private String tag = "ConnectRunnable";
	private int errorCode = -1;
	BluetoothProfileBase profile;
	
	public ConnectRunnable(BluetoothService2 service, BluetoothProfileBase profile) {
		this.service = service;
		this.profile = profile;
	}
	
	void setFinished(boolean value) {
		finished = value;
	}
	
	final boolean isFinished() {
		return finished;
	}
	
	/**
	 * Past the end of the list, the round ends. For example, with a limit of 3 and 2 devices, runs
	 * try indexes 0 and 1. The third run sees 2 >= 2 and trial 1 < 3, so trial becomes 2 and the
	 * walk restarts. After round 3, trial 3 < 3 fails and the walk finishes.
	 */
	protected void connectNextDevice() {
		ConnectError ret = null;

		DebugLog.debug(tag, "connectNextDevice()");
		if (service.deviceManager != null) {
			int profileType = profile.getProfileType();
			int count = service.deviceManager.getCount(profileType);
			if (deviceIndex < count) {
				BluetoothDevice device = service.deviceManager.getDevice(deviceIndex, profileType);
				deviceIndex++;
				if (device != null) {
					// Names in ignoredDeviceNames are skipped without any connect attempt.
					if (service.ignoredDeviceNames.contains(device.getName())) {
						DebugLog.debug(BluetoothService2.logTag, device.getName() + " is in the ignored list, skip");
						// Reposting moves straight on to the next index without waiting for any
						// connection event.
						service.connectionHandler.post(this);
						return;
					}
					// For NO_ERROR or ALREADY_CONNECTED nothing is reposted, so this run ends
					// without scheduling another.
					ret = service.connectProfile(device, profile);
					if (ret == ConnectError.DEVICE_MISSING) {
	                    DebugLog.debug(BluetoothService2.logTag, device.getName() + " is missing");
	                    service.connectionHandler.post(this);
						return;
					} else if (ret == ConnectError.NULL_PROXY || ret == ConnectError.REMOTE_EXCEPTION) {
						// After a proxy or remote failure the walk is not reposted. It only
						// finishes if the current round is already the last one.
						DebugLog.debug(BluetoothService2.logTag, "Target Index: " + deviceIndex);
						DebugLog.debug(BluetoothService2.logTag, "Trial: " + trial + " Profile Type(): " + profile.getProfileType());

						if (trial >= BluetoothService2.getMaxTrials(profile.getProfileType())) {
							setFinished(true);
							service.checkAutoPairingReady();
						}
					}
				}
			} else {
				DebugLog.debug(BluetoothService2.logTag, tag + ": round " + trial + " finished");
				if (trial++ < BluetoothService2.getMaxTrials(profile.getProfileType())) {
					deviceIndex = 0;
					// Drops any already-queued copy of this runnable, so the new round has a
					// single pending run.
					service.connectionHandler.removeCallbacks(this);
					service.connectionHandler.post(this);
				} else {
					setFinished(true);
					service.checkAutoPairingReady();
				}
			}
		} else {
			// With no device manager, nothing is reposted and the walk stops here.
			DebugLog.debug(tag, "connectNextDevice() mBtDevMgr = " + service.deviceManager);
		}
	}
	
	protected void setErrorCode(int code) {
		errorCode = code;
	}
	
	protected void setTag(String tag) {
		this.tag = tag;
	}
	
	protected void onConnected() {
        DebugLog.debug(tag, "onConnected()");
        // Finished is set even when no connected device is found, which ends the walk.
        device = service.getConnectedDevice(profile.getProfile());
        setFinished(true);
        if (device == null || device.getName() == null ) {
        	return;
        }
    	long connectTime = System.currentTimeMillis();
        // Elapsed milliseconds since the service's autoConnectStartTime.
        DebugLog.debug(BluetoothService2.logTag, device.getName() + " connected, takes " + (connectTime - service.autoConnectStartTime));
        // HTC Car devices go through the SPP step, whose callback re-checks auto-pairing. Other
        // devices re-check straight away.
        if (BluetoothDeviceUtils.isHtcCarDevice(device)) {
	        ConnectResultHandler resultHandler = new ConnectResultHandler(this);
	        service.startSppConnection(device, profile.getProfileType(), resultHandler);
        } else {
        	service.checkAutoPairingReady();
        }
	}
	
	@Override
	public void run() {
		if (service.pairingEnabled) {
	        // An already-connected profile short-circuits the walk. The device walk runs only
	        // while autoConnect is set.
	        if (service.bluetoothAdapter.getProfileConnectionState(profile.getProfileType()) == BluetoothProfile.STATE_CONNECTED) {
	            onConnected();
	        } else {
	        	if (service.autoConnect) {
	        		connectNextDevice();
	        	}
	        }
		}
	}
}
