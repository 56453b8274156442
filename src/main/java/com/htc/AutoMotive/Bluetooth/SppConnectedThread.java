/*
 * Runs the packet exchange over the open SPP socket of an SppConnector. run starts a PacketReader
 * on the input stream. initConnection then sends the default packet until an ack reports the
 * device type. Types 1 and 3 turn on power feedback and poll for battery reports; type 2 only
 * reports a status. Every write is followed by a 600 ms sleep, so a ten-try loop with no ack lasts
 * about 6 s; readings under 15 are saved to preferences and broadcast, and cancel sets a flag the
 * loops check.
 */
package com.htc.AutoMotive.Bluetooth;

import android.content.Intent;
import android.content.SharedPreferences;

import com.htc.AutoMotive.carousel.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SppConnectedThread extends Thread {
	final SppConnector connector;
	/**
	 * Both streams are set to null if fetching either one fails.
	 */
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * Set by enablePowerFeedback only after a matching ack; the feedback loops run only while it
	 * is true.
	 */
	private boolean feedbackEnabled = false;
	/**
	 * Created in run. The send-and-ack helpers poll it, so they need run to have started, and that
	 * includes setFrequencyAsync.
	 */
	private PacketReader reader;
	/**
	 * volatile so that a cancel from another thread is seen by the running loops.
	 */
	private volatile boolean stopped = false;
	
	public SppConnectedThread(SppConnector connector) {
		super();
		this.connector = connector;
		
		DebugLog.debug("SppConnector", "create connected thread  " + connector.device.getName());
		
		setName("SPPConnectedThread");
		
		try {
			inputStream = connector.socket.getInputStream();
			outputStream = connector.socket.getOutputStream();
		} catch (Exception e) {
			DebugLog.debugFormat("SppConnector", "Fail to fetch socket stream", e);
			inputStream = null;
			outputStream = null;
		}
	}
	
	/**
	 * The new thread shares outputStream and reader with this one, so its packets and ack reads
	 * can interleave with those of the running loop.
	 */
	void setFrequencyAsync(float frequency) {
		SetFrequencyThread thread = new SetFrequencyThread(this, frequency);
		thread.start();
	}
	
	private void sendPacket(Packet packet) {
		writeBytes(packet.getData());
	}
	/**
	 * The 600 ms pause after every write spaces the packets. An IOException is printed and
	 * swallowed, so callers learn of a failed write only from the missing ack.
	 */
	private void writeBytes(byte[] data) {
		try {
			outputStream.write(data);
			try {
				sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * For type 1: ask for the power level with notification allowed, turn feedback on, drop the
	 * packets queued so far, then handle reports until cancelled. closeConnection runs whichever
	 * way setup ends.
	 */
	private void runMusicDongle() {
		// initialize feedback mode
		requestPower(1, true);
		// If feedback cannot be enabled within ten tries, the loop is skipped and the connection
		// closes.
		if (enablePowerFeedback(1, true)) {
			// clear all packet
			reader.clearPackets();
			
			if (feedbackEnabled) {
				while (!stopped) {
					// With nothing queued the thread sleeps 30 s before checking again, so a
					// report or a cancel can wait up to that long to be seen. An interrupt only
					// prints its trace and the loop goes on.
					if (reader.isQueueEmpty()) {
						try {
							// wait for next power indicator packet
							sleep(30000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					
					Packet packet = reader.poll();
					if (packet != null) {
						// A report counts only with command 0x01, parameter 1 (this device type),
						// flag 0x05 and a valid checksum; any other polled packet is dropped.
						if (packet.getCommand() == 0x01 && packet.getParameter() == 1 
								&& packet.getFlag() == 0x05 && packet.isChecksumValid()) {
							// receive music dongle power indicator
							int payload = packet.getPayloadValue();
							
							DebugLog.debug("SppConnector", "dongle feedback power: " + payload);
							
							// send ack packet
							Packet ack = Packet.createCommand(0x01);
							if (ack != null) {
								sendPacket(ack);
							}
							
							// show notification if needed
							if (payload < 15) {
								//SharedPreferences update values
								SharedPreferences.Editor editor = connector.preferences.edit();
								
								// Example: payload 12 is written to slot 2, which LowBatteryUtil
								// reads back, and is broadcast. Payload 40 is only acked and
								// changes nothing stored.
								Intent intent = new Intent("com.htc.AutoMotive.LowBatteryNotification");
								intent.putExtra("device_name_2", connector.device.getName());
								intent.putExtra("device_type_2", 1);
								intent.putExtra("battery_percentage_2", payload);
								
								editor.putString("device_name_2", connector.device.getName());
								editor.putInt("device_type_2", 1);
								editor.putInt("battery_percentage_2", payload);
								// commit writes the slot before the broadcast is sent.
								editor.commit();
								
								// Once closeConnection has nulled the context, the broadcast is
								// skipped but the preferences are still written.
								if(connector.context != null) connector.context.sendBroadcast(intent);
							}
						}
					}
					
					// if stopped, leave the loop and close the connection
					if (stopped) {
						break;
					}
				}
			}
		}
		closeConnection();
	}
	
	/**
	 * Sends the frequency packet up to ten times and reads at most one queued packet per try. A
	 * non-matching packet is consumed and lost. Example: a valid ack (0x01, 0x02, flag 0) on the
	 * third try breaks with retry 2, so the result is true; ten tries without one leave retry at
	 * 10 and return false.
	 */
	final boolean setFrequency(float value) {
		boolean ret = false;
		
		Packet packet = Packet.createFrequency(value);
		int retry = 0; 
		for (retry = 0; retry < 10; retry++) {
			sendPacket(packet);
			Packet.logPacket("SppConnector", "set frequency send: ", packet);
			
			if (!reader.isQueueEmpty()) {
				final Packet ackPacket = reader.poll();
				if (ackPacket == null) {
					continue;
				} else if (ackPacket.getCommand() == 0x01
							&& ackPacket.getParameter() == 0x02 
							&& ackPacket.getFlag() == 0
							&& ackPacket.isChecksumValid()) {
					Packet.logPacket("SppConnector", "set frequency recv: ", ackPacket);
					break;
				}
			}
		}
		
		ret = (retry != 10);
		return ret;
	}
	/**
	 * Uses the same retry pattern as setFrequency. The payload byte is 0x01 to enable and 0x00 to
	 * disable, and the ack must echo deviceType as its parameter with flag 0. feedbackEnabled
	 * changes only on a matching ack, so after ten failures it keeps its old value.
	 */
	private boolean enablePowerFeedback(int deviceType, boolean enable) {
		boolean ret = false;
		
		Packet packet;
		if (enable) {
			packet = Packet.createPacketWithValue(deviceType, (byte) 0x01);
		} else {
			packet = Packet.createPacketWithValue(deviceType, (byte) 0x00);
		}
		
		int retry = 0;
		for (retry = 0; retry < 10; retry++) {
			sendPacket(packet);
			Packet.logPacket("SppConnector", connector.device.getName() + " enable power fback send: ", packet);
			
			if (!reader.isQueueEmpty()) {
				
				// wait for ack packet
				Packet ackPacket = reader.poll();
				if (ackPacket == null) {
					continue;
				} else if (ackPacket.getCommand() == 0x01
							&& ackPacket.getParameter() == deviceType
							&& ackPacket.getFlag() == 0
							&& ackPacket.isChecksumValid()) {
					Packet.logPacket("SppConnector", connector.device.getName() + " enable power fback recv: ", ackPacket);
					feedbackEnabled = enable;
					break;
				}
			}
			
		}
		
		ret = retry != 10;
		
		return ret;
	}
	/**
	 * Works like runMusicDongle for type 3: the same steps with parameter 3, writing slot 1
	 * instead of slot 2.
	 */
	private void runMicLoop() {
		// initialize feedback mode
		requestPower(3, true);
		if (enablePowerFeedback(3, true)) {
			// clear all packet
			reader.clearPackets();
			
			if (feedbackEnabled) {
				while (!stopped) {
					if (reader.isQueueEmpty()) {
						try {
							// wait for next power indicator packet
							sleep(30000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					
					Packet packet = reader.poll();
					if (packet != null) {
						if (packet.getCommand() == 0x01 && packet.getParameter() == 3 
								&& packet.getFlag() == 0x05 && packet.isChecksumValid()) {
							// receive mic power indicator
							int payload = packet.getPayloadValue();
							
							DebugLog.debug("SppConnector", "mic feedback power: " + payload);
							
							// send ack packet
							Packet ack = Packet.createCommand(0x01);
							if (ack != null) {
								sendPacket(ack);
							}
							
							// show notification if need
							if (payload < 15) {
								//SharedPreferences update values
								SharedPreferences.Editor editor = connector.preferences.edit();
								
								Intent intent = new Intent("com.htc.AutoMotive.LowBatteryNotification");
								intent.putExtra("device_name_1", connector.device.getName());
								intent.putExtra("device_type_1", 3);
								intent.putExtra("battery_percentage_1", payload);
								
								editor.putString("device_name_1", connector.device.getName());
								editor.putInt("device_type_1", 3);
								editor.putInt("battery_percentage_1", payload);
								editor.commit();
								
								if(connector.context != null) connector.context.sendBroadcast(intent);
							}
						}
					}
					
					// if stopped, leave the loop and close the connection
					if (stopped) {
						break;
					}
				}
			}
		}
		closeConnection();
	}
	
	/**
	 * Stops the reader and closes both streams. Clearing connector.context makes the null checks
	 * before sendBroadcast skip any later broadcast.
	 */
	private void closeConnection() {
		if (reader != null) reader.stop();
		
		try {
			if(inputStream != null) inputStream.close();
            if(outputStream != null) outputStream.close();
        } catch (IOException e) {
        	DebugLog.debugFormat("SppConnector", "close() of connect socket failed", e);
        }
		
        connector.context = null;
	}
	
	/**
	 * The switch box (type 2) only reports status 1 to the listener; it has no feedback loop, so
	 * the thread ends here, and the link stays open for setFrequency until the socket is closed.
	 */
	private void runSwitchBoxLoop() {
		if (connector.listener != null) {
			connector.listener.onStatusChanged(1);
		}
	}
	
	/**
	 * Sends the default packet up to ten times and reads at most one queued packet per try. A
	 * valid ack with command 0x01, flag 0x01 and payload 0 carries the device type as its
	 * parameter. On failure connector.deviceType is left unchanged and run closes the connection.
	 */
	private boolean initConnection() {
		boolean ret = false;
		
		DebugLog.debug("SppConnector", "init connection " + connector.device.getName());
		
		Packet packet = Packet.createDefault();
		
		int retry = 0;
		for (retry = 0; retry < 10; retry++) {
			sendPacket(packet);
			
			Packet.logPacket("SppConnector", connector.device.getName() + " get version send: ", packet);
			
			if (!reader.isQueueEmpty()) {
				// wait for ack packet
				Packet ackPacket =reader.poll();
				
				if (ackPacket == null) {
					continue;
				} else if (ackPacket.getCommand() == 0x01 
						&& ackPacket.getFlag() == 0x01
						&& ackPacket.getPayloadValue() == 0
						&& ackPacket.isChecksumValid()) {
					// get ack packet
					Packet.logPacket("SppConnector", connector.device.getName() + " get version recv: ", ackPacket);
					
					// A type other than 1, 2 or 3 is still stored here, but run then starts no
					// loop for it and, as with type 2, does not close the connection.
					connector.deviceType = ackPacket.getParameter();
					
					if (connector.deviceType == 1) {
						DebugLog.debug("SppConnector", "Type: Music dongle");
					} else if (connector.deviceType == 2) {
						DebugLog.debug("SppConnector", "Type: Switch box");
					} else if (connector.deviceType == 3) {
						DebugLog.debug("SppConnector", "Type: Mic");
					}
					
					break;
				}
			} else {
				continue;
			}
		}
		
		ret = retry != 10;
		return ret;
	}
	
	/**
	 * Only sets a flag. The loops see it after their current sleep or packet, and then close the
	 * connection.
	 */
	public void cancel() {
		stopped = true;
	}
	
	/**
	 * Asks for the power level of deviceType, with up to ten tries. A valid ack (parameter
	 * deviceType, flag 0x04) below 15 shows the notification only when showNotification is true;
	 * 15 or more always dismisses it. Example: payload 10 with showNotification false does
	 * nothing, and payload 60 dismisses. When createForType returns null, nothing is sent.
	 */
	public void requestPower(int deviceType, boolean showNotification) {
		// send get power status command
		Packet packet = Packet.createForType(deviceType);
		
		if (packet != null) {
			int retry;
			for (retry = 0; retry < 10; retry++) {
				sendPacket(packet);
				Packet.logPacket("SppConnector", connector.device.getName() + " get power send: ", packet);
				
				if (!reader.isQueueEmpty()) {
					// wait for ack packet
					Packet ackPacket =reader.poll();
					
					if (ackPacket == null) {
						continue;
					} else if (ackPacket.getCommand() == 0x01 
							&& ackPacket.getParameter() == deviceType
							&& ackPacket.getFlag() == 0x04
							&& ackPacket.isChecksumValid()) {
						// get ack packet
						Packet.logPacket("SppConnector", connector.device.getName() + " get power recv: ", ackPacket);
						int payload = ackPacket.getPayloadValue();
						
						DebugLog.debug("SppConnector", connector.device.getName() + " power status: " + payload);
						
						if (payload < 15 && showNotification) {
							connector.showLowBatteryNotification(payload, deviceType);
						} else if (payload >= 15) {
							connector.dismissLowBattery(deviceType);
						}
						
						break;
					}
				} else {
					continue;
				}
			}
		}
	}
	
	@Override
	public void run() {
		// The reader must be running before initConnection, because every helper takes its acks
		// from the reader's queue.
		reader = new PacketReader(inputStream);
		reader.start();
		
		// Only a failed handshake closes the connection here. Each feedback loop closes on its own
		// exit, and type 2 returns with the link open.
		if(initConnection()) {
			if (connector.deviceType == 1) {
				runMusicDongle();
			} else if (connector.deviceType == 2) {
				runSwitchBoxLoop();
			} else if (connector.deviceType == 3) {
				runMicLoop();
			}
		} else {
			closeConnection();
		}
	}
}
