/*
 * Runs one setFrequency call on its own thread, so the caller is not held by up to ten send
 * retries of 600 ms each, about 6 s.
 */
package com.htc.AutoMotive.Bluetooth;

class SetFrequencyThread extends Thread {
	final SppConnectedThread owner;
	final float frequency;
	
	SetFrequencyThread(SppConnectedThread owner, float frequency) {
		super();
		this.owner = owner;
		this.frequency = frequency;
	}
	
	@Override
	public void run() {
		owner.setFrequency(frequency);
		super.run();
	}
}
