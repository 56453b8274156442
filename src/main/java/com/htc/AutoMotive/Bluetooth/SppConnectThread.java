package com.htc.AutoMotive.Bluetooth;

import com.htc.AutoMotive.carousel.DebugLog;

import java.io.IOException;

class SppConnectThread extends Thread {
	
	final SppConnector owner;
	
	public SppConnectThread(SppConnector owner)
	{
		this.owner = owner;
		this.setName("SPPConnectThread");
		
		try {
			owner.socket = owner.device.createInsecureRfcommSocketToServiceRecord(SppConnector.SPP_UUID);
		} catch (Exception e) {
			DebugLog.debugFormat("SppConnector", "SPP socket create() failed", e);
			owner.socket = null;
		}
	}
	
    public void cancel() {
    	try {
        	owner.socket.close();
        } catch (IOException e) {
        	DebugLog.debugFormat("SppConnector", "Fail to close SPP socket", e);
        } catch (Exception e) {
        	DebugLog.debugFormat("SppConnector", "Fail to close SPP socket, not IOException", e);
        }
    }
	
    @Override
    public void run() {
    	DebugLog.debug("SppConnector", "begin connect thread " + owner.device.getName());
        
        owner.adapter.cancelDiscovery();
        
        // Connect the device through the socket. This will block
        // until it succeeds or throws an exception
        try {
        	owner.socket.connect(); 
        } catch (Exception connectException) { 
        	// Unable to connect; notify and get out
        	DebugLog.debugFormat("SppConnector", "unable to connect to spp socket of " + owner.device.getName(), connectException);
        	

               owner.notifyDisconnected();
               return;
        }
 
        // Do work to manage the connection (in a separate thread)
        synchronized (owner) {
			owner.connectThread = null;
		}
        owner.startConnected();
    }
}
