/*
 * Reads the owner's input stream into its shared buffer on a background thread. It cuts out frames
 * that start with 0x55, carry their length in the next byte and end with 0x99. Each frame is
 * queued under the lock that PacketReader.poll also uses. bufferLength marks the filled bytes and
 * packetStart the first byte not yet consumed.
 */
package com.htc.AutoMotive.Bluetooth;

import android.util.Log;

import java.io.IOException;

class PacketReadThread extends Thread {
	final PacketReader owner;
	private int bufferLength = 0;
	private int packetStart = 0;
	private int packetEnd;
	
	PacketReadThread(PacketReader owner) {
		this.owner = owner;
	}
	
	private boolean parsePackets() {
		for (int i = packetStart; i < bufferLength - 1; ++i) {
			if (owner.buffer[i] == (byte)0x55) {
				packetStart = i;
				int length = (int)owner.buffer[i + 1] & 0xff;
				if (length < 2)
					continue;
				packetEnd = packetStart + length - 1;
				// The length byte points past the filled data, so scanning stops until the next
				// read adds bytes.
				if (packetEnd + 1 > bufferLength)
					break;
				// No 0x99 at the claimed end, so the search resumes one byte after this 0x55.
				if (owner.buffer[packetEnd] != (byte)0x99) {
					++packetStart;
					i = packetStart - 1;
					continue;
				}
				
				StringBuffer sb = new StringBuffer();
            	for (int j = packetStart; j <= packetEnd; j++) {
                    int val = (int) owner.buffer[j] & 0xff;
                    sb.append(Integer.toHexString(val) + " ");
            	}
            	Log.d("ReadThread", sb.toString());
				
				Packet packet = new Packet(owner.buffer, packetStart, packetEnd);
				synchronized (owner.readThread) {
					owner.packets.add(packet);
				}
				
				packetStart += length;
				compact();
				// restart scanning from the beginning of the compacted buffer
				i = -1;

			}
		}
		return false;
	}
	
	/**
	 * Moves the unconsumed bytes to the front: with bufferLength 20 and packetStart 12, bytes 12
	 * to 19 land at 0 to 7 and bufferLength becomes 8.
	 */
	void compact() {
		if (bufferLength <= packetStart) {
			bufferLength = packetStart = 0;
		}
		else {
			for (int i = 0; i < bufferLength - packetStart + 1; ++i)
				owner.buffer[i] = owner.buffer[packetStart + i];
			bufferLength -= packetStart;
			packetStart = 0;
		}
	}
	
	@Override
	public void run() {
		try {
			while (!owner.running) {
				int readLen = owner.input.read(owner.buffer, bufferLength, 256 - bufferLength + 1);
				if (readLen < 0)
					break;
				bufferLength += readLen;
				// Eight bytes is the shortest frame that Packet's factories build.
				if (bufferLength - packetStart >= 8) {
					while (parsePackets());
				}
				// a full buffer holds no whole frame: drop the bytes already scanned, or all
				if (bufferLength > 256) {
					if (packetStart == 0)
						packetStart = bufferLength;
					compact();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
