/*
 * Builds outgoing accessory frames from fixed byte templates and decodes frames that
 * PacketReadThread cuts from the input stream. Each factory fills a template, then updateChecksum
 * writes the second-to-last byte. The accessors read fields from fixed offsets.
 */
package com.htc.AutoMotive.Bluetooth;

import android.util.Log;

/**
 * One frame of the accessory protocol: 0x55, total length, command, parameter (two bytes, high
 * first), flag, payload, checksum, 0x99. The checksum makes the byte sum of the frame zero.
 */
public class Packet {
	public byte[] data;
	
	Packet(byte[] data)
	{
		this.data = data;
	}
	
	/**
	 * end is inclusive: start 4 and end 11 copy 8 bytes.
	 */
	Packet(byte[] data, int start, int end) { 
		this.data = new byte[end - start + 1];
		for (int i = 0; i < this.data.length; i++)
			this.data[i] = data[i + start];
	}
	
	/**
	 * Sums bytes 0 to count-3, plus 0x99 in place of the trailer, then negates. For
	 * createCommand(1), 0x55+0x08+0x01+0x99 is 0xF7, so the checksum is 0x09 and the whole frame
	 * sums to 0x100, which wraps to 0.
	 */
	private static byte checksum(byte[] data, int count) {
		byte sum = (byte)0x99;
		for (int i = 0; i < count - 2; ++i)
			sum += data[i];
		return (byte)(~sum + 1);
	}
	
	public static Packet createFrequency(float freq) {
		// For 98.5 this gives 98 and 5, sent as payload bytes 0x62 0x05; only the first decimal
		// digit is kept.
		int intf = (int) Math.floor(freq);
		int decimal = (int) (freq * 10.0F) % 10;
		
		Log.d("Packet", "Set frequency: " + intf + "." + decimal
				+ "(" + (intf & 0xff) + ", " + (decimal & 0xff) + ")");
		
		Packet p = new Packet(new byte[] {0x55, 0x0A, 0x01, 0x00, 0x02, 0x00, (byte) (intf & 0xff), (byte) (decimal & 0xff), 0x00, (byte) 0x99});
		p.updateChecksum();
		return p;
	}
	
	public static Packet createCommand(int command)
	{
		Packet Result = null;
		
		// Only command 0x01 has a template; any other value returns null.
		if (command == 0x01)
		{
			Result = new Packet(new byte[] {0x55, 0x08, 0x01, 0x00, 0x00, 0x00, 0x00, (byte) 0x99});
			Result.updateChecksum();
		}
		
		return Result;
	}
	
	public static Packet createPacketWithValue(int command, byte value)
	{
		Packet Result;
		
		// Command 0x03 puts 0x0003 in the parameter field; every other command gets parameter
		// 0x0001.
		if (command == 0x03)
		{
			Result = new Packet(new byte[] {0x55, 0x09, 0x01, 0x00, 0x03, 0x00, value, 0x00, (byte) 0x99}); 
		}
		else
		{
			Result = new Packet(new byte[] {0x55, 0x09, 0x01, 0x00, 0x01, 0x00, value, 0x00, (byte) 0x99});
		}
		
		Result.updateChecksum();
        return Result;
	}
	
	public static void  logPacket(String tag, String prefix, Packet packet)
	{
		StringBuffer sb = new StringBuffer();
    	sb.append(prefix + ": ");
    	byte[] data = packet.getData();
        for (int i = 0; i < data.length; i++)
        {
        	int val = (int) data[i] & 0xff ;
        	sb.append(Integer.toHexString(val) + " ");
        }
        
        Log.d(tag, sb.toString());
	}
	
	public static Packet createDefault()
	{
		Packet p = new Packet(new byte[] {0x55, 0x08, 0x01, 0x00, 0x00, 0x01, 0x00, (byte) 0x99});
        p.updateChecksum();
        return p;
	}
	
	public static Packet createForType(int type) {
		Packet p = null;
		// Types other than 0x01 and 0x03 return null.
		switch (type) {
		case 0x03:
			p = new Packet(new byte[] {0x55, 0x08, 0x01, 0x00, 0x03, 0x04, 0x00, (byte) 0x99});
			p.updateChecksum();
			break;
			
		case 0x01:
			p = new Packet(new byte[] {0x55, 0x08, 0x01, 0x00, 0x01, 0x04, 0x00, (byte) 0x99});
			p.updateChecksum();
			break;
		}
		return p;
	}
	
	private void updateChecksum() {
		data[data.length - 2] = checksum(data, data.length);
	}
	
	public boolean isChecksumValid() {
		// byte addition wraps, so this tests the sum modulo 256.
		byte sum = 0;
		for (int i = 0; i < data.length; ++i)
			sum += data[i];
		return sum == 0;
	}
	
	public byte getCommand() {
		return data[2];
	}
	
	public int getParameter() {
		return ((data[3] & 0xff) << 8) + (data[4] & 0xff);
	}
	
	public byte getFlag() {
		return data[5];
	}
	
	/**
	 * Bytes from index 6 up to the checksum form a big-endian integer: the frequency frame's 0x62
	 * 0x05 yields 0x6205, which is 25093.
	 */
	public int getPayloadValue() {
		int ret = 0;
		int total = data.length;
		for (int i = 6; i < total - 2; ++i)
			ret = (ret << 8) + (data[i] & 0xff);
		return ret;
	}
	
	public byte[] getData() {
		return data;
	}
	
}
