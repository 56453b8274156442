/*
 * A Runnable whose run method does nothing when executed.
 */
package com.htc.AutoMotive.carousel;

class EmptyRunnable implements Runnable {
	
	final MainActivity activity;
	
	EmptyRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
    	// do nothing
    }
}
