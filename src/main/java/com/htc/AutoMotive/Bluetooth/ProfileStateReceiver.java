/*
 * Tracks A2DP and hands-free connection-state broadcasts and drives the service's per-profile
 * connector runnables. Connecting and connected states reach the connector as error codes 1 and 2,
 * with 3 for hands-free disconnecting, and a connected state also calls onConnected. A drop
 * straight from connecting, for the device the profile was targeting, reposts the connector 1100
 * ms later with code 0. Any other disconnect tears down that profile's SPP link. Hands-free
 * disconnects of devices with one specific name also lower a count that can restart connection
 * setup.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.htc.AutoMotive.carousel.DebugLog;

class ProfileStateReceiver extends BroadcastReceiver {
	final BluetoothService2 service;
	
	ProfileStateReceiver(BluetoothService2 service) {
		super();
		this.service = service;
	}
	
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();
		// Read once for both actions. It may be null, so every use below is guarded.
		final BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

		if (TextUtils.equals(action,
				BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {

			// Integer.MIN_VALUE marks a missing extra; it matches no case, so the default branch
			// only logs it.
			final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
					Integer.MIN_VALUE);

			// A missing previous state never equals STATE_CONNECTING, so such a disconnect takes
			// the plain teardown path.
			final int previousState = intent.getIntExtra(
					BluetoothProfile.EXTRA_PREVIOUS_STATE,
					Integer.MIN_VALUE);
			
			// Codes handed to the connector: 0 for a failed attempt, 1 for connecting, 2 for
			// connected. The hands-free branch also uses 3 for disconnecting.
			int profileErrorCode = 0;

			if (device != null) {
				DebugLog.debug(BluetoothService2.logTag,
						device.getName() + " a2dp: " + previousState + " -> "
								+ state);
			}

			switch (state) {
			case BluetoothProfile.STATE_CONNECTING:

				DebugLog.debug(BluetoothService2.logTag, "a2dp STATE_CONNECTING");
				
				profileErrorCode = 1;
				// Both connector calls are skipped when the service holds no A2DP connector.
				if (service.a2dpConnector != null)
					service.a2dpConnector.setErrorCode(profileErrorCode);
				break;
			case BluetoothProfile.STATE_CONNECTED:

				DebugLog.debug(BluetoothService2.logTag, "a2dp STATE_CONNECTED");

				profileErrorCode = 2;
				if (service.a2dpConnector != null)
					service.a2dpConnector.setErrorCode(profileErrorCode);
				
				// The code is already 2 when onConnected runs.
				if (service.a2dpConnector != null)
					service.a2dpConnector.onConnected();
				break;
				
			// Unlike the hands-free branch, A2DP disconnecting sets no error code.
			case BluetoothProfile.STATE_DISCONNECTING:

				DebugLog.debug(BluetoothService2.logTag, "a2dp STATE_DISCONNECTING");
				break;
				
			case BluetoothProfile.STATE_DISCONNECTED:

				// if connecting failed, retry the connection later
				DebugLog.debug(BluetoothService2.logTag, "a2dp STATE_DISCONNECTED");

				if (device != null) {

					// Only a failed attempt to the device this profile targeted is retried. A drop
					// of another device, or a drop after a real connection, falls through to the
					// SPP teardown below.
					if ((previousState == BluetoothProfile.STATE_CONNECTING)
							&& (service.a2dpProfile != null)) {
						BluetoothDevice recipientDevice = service.a2dpProfile
								.getDevice();
						final String cmpAddress = device.getAddress();
						if ((recipientDevice != null) && (TextUtils.equals(cmpAddress, recipientDevice.getAddress()))) {
							// With no connector to repost, the failure is handled like an ordinary
							// disconnect.
							if (service.a2dpConnector != null) {
								
								DebugLog.debug(BluetoothService2.logTag, "A2dp: fail connecting " + device.getName());
								
								profileErrorCode = 0;
								service.a2dpConnector.setErrorCode(profileErrorCode);
								// The same runnable is posted again after 1100 ms. break leaves
								// the switch and skips the SPP teardown.
								service.connectionHandler.postDelayed(service.a2dpConnector,
										1100L);
								break;
							}
						}
					}

					DebugLog.debug(BluetoothService2.logTag, "A2dp: " + device.getName()
							+ " disconnected");
					// Runs for every A2DP disconnect that carries a device extra and was not
					// retried.
					service.disconnectSpp(BluetoothProfile.A2DP);
				}
				break;
			default:
				DebugLog.debug(BluetoothService2.logTag, "A2dp: unknown state: " + state);

			}

		} else if (TextUtils.equals(action,
				BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {

			final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
					Integer.MIN_VALUE);

			final int previousState = intent.getIntExtra(
					BluetoothProfile.EXTRA_PREVIOUS_STATE,
					Integer.MIN_VALUE);
			
			int profileErrorCode = 0;

			if (device != null) {

				DebugLog.debug(BluetoothService2.logTag, device.getName() + " hfp: "
						+ previousState + " -> " + state);
			}

				switch (state) {
				case BluetoothProfile.STATE_CONNECTING:

					DebugLog.debug(BluetoothService2.logTag, "hfp STATE_CONNECTING");
					
					profileErrorCode = 1;
					if (service.headsetConnector != null)
						service.headsetConnector.setErrorCode(profileErrorCode);
					break;
				case BluetoothProfile.STATE_CONNECTED:
					DebugLog.debug(BluetoothService2.logTag, "hfp STATE_CONNECTED");
					
					profileErrorCode = 2;
					if (service.headsetConnector != null)
						service.headsetConnector.setErrorCode(profileErrorCode);
					
					if (service.headsetConnector != null)
						service.headsetConnector.onConnected();
					break;
				case BluetoothProfile.STATE_DISCONNECTING:
					DebugLog.debug(BluetoothService2.logTag, "hfp STATE_DISCONNECTING");
					
					profileErrorCode = 3;
					if (service.headsetConnector != null)
						service.headsetConnector.setErrorCode(profileErrorCode);
					break;
					
				case BluetoothProfile.STATE_DISCONNECTED:

					DebugLog.debug(BluetoothService2.logTag, "hfp STATE_DISCONNECTED");

					if (device != null) {

						// if connecting failed, retry the connection later
						if ((previousState == BluetoothProfile.STATE_CONNECTING)
								&& (service.headsetProfile != null)) {
							// This follows the same retry rule as the A2DP branch: a failed
							// attempt to the targeted device is reposted after 1100 ms and skips
							// the SPP teardown and the name check.
							BluetoothDevice recipientDevice = service.headsetProfile
									.getDevice();
							final String cmpAddress = device.getAddress();

							if ((recipientDevice != null)
									&& (TextUtils.equals(cmpAddress,
											recipientDevice.getAddress()))) {
							
								if (service.headsetConnector != null) {
									
									DebugLog.debug(BluetoothService2.logTag, "Headset: fail connecting " + device.getName());
									
									profileErrorCode = 0;
									service.headsetConnector.setErrorCode(profileErrorCode);
									service.connectionHandler.postDelayed(service.headsetConnector,
											1100L);
									break;
								}
							}
						}

						DebugLog.debug(BluetoothService2.logTag,
								"Headset: " + device.getName() + " disconnected");
						// Tears down the SPP link that belongs to the headset profile.
						service.disconnectSpp(BluetoothProfile.HEADSET);
						
						String deviceName = device.getName();
						// Each "HTC Mini" disconnect lowers the count of connected Minis. At zero or
						// below, a fresh headset connector is scheduled after 1100 ms and message 7
						// goes to the client.
						if (deviceName != null && deviceName.equals("HTC Mini")) {
							// The test uses <= 0, so a count already at or below zero triggers the
							// restart again on every further disconnect of that name.
							service.connectedMiniCount--;

							DebugLog.debug(BluetoothService2.logTag, "remained Htc Mini: " + service.connectedMiniCount);						
							// when no Mini is left, delay and try again in the
							// future
							if (service.connectedMiniCount <= 0) {
								// headsetConnector is replaced with a new runnable built on the
								// current headsetProfile instead of reposting the old one. The
								// name is recorded in ignoredDeviceNames before posting.
								service.headsetConnector = new HeadsetConnectRunnable(service, service.headsetProfile);
								service.ignoredDeviceNames.add("HTC Mini");
								
								service.connectionHandler.postDelayed(service.headsetConnector,
										1100L);

								// notify the ui thread to start the connection
								Message lRequestStartConnection = Message.obtain(
										null,
										7);
								// The message has no target handler and no data. A null
								// clientMessenger is only logged, and a RemoteException from the
								// client is printed and otherwise ignored.
								try {
									if (service.clientMessenger == null) {
										DebugLog.debug(BluetoothService2.logTag,
												"ui thread messenger == null");
									} else {
										service.clientMessenger.send(lRequestStartConnection);
									}
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

						}
					}
					break;
				default:
					DebugLog.debug(BluetoothService2.logTag, "Headset: unknown state: "
							+ state);
					break;
				}

		}
	}
	
}
