/*
 * Plays the loaded soundId at full left and right volume, with priority 0, no loop and normal
 * playback rate.
 */
package com.htc.AutoMotive.carousel;

class PlaySoundRunnable implements Runnable {

	final MainActivity activity;
	
	PlaySoundRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.soundPool.play(activity.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
