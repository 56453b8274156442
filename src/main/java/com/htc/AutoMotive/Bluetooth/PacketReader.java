/*
 * Owns the input stream, a 1024-byte buffer and a packet queue that its PacketReadThread fills.
 * Callers start it once, drain frames with poll, and stop it.
 */
package com.htc.AutoMotive.Bluetooth;

import java.io.InputStream;
import java.util.ArrayList;

public class PacketReader {
	byte[] buffer;
	InputStream input;
	PacketReadThread readThread;
	ArrayList<Packet> packets;
	volatile boolean running = false;
	PacketReader(InputStream input) {
		this.input = input;
		buffer = new byte[1024];
		readThread = new PacketReadThread(this);
		packets = new ArrayList<Packet>();
	}
	
	public void start() {
		// running is the stop flag: the read thread loops while it is false and checks it only
		// between reads.
		running = false;
		readThread.start();
	}
	
	public void stop() {
		running = true;
		clearPackets();
	}
	
	public Packet poll() {
		synchronized (readThread) {
			Packet ret = null;
			if (!packets.isEmpty()) {
				ret = packets.get(0);
				packets.remove(0);
			}
			return ret;
		}
	}
	
	public void clearPackets() {
		synchronized (readThread) {
			packets.clear();
		}
	}
	
	public boolean isQueueEmpty() {
		return packets.isEmpty();
	}
	
}
