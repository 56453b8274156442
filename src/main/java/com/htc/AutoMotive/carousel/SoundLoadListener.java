package com.htc.AutoMotive.carousel;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

	final MainActivity activity;
	
    SoundLoadListener(MainActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void onLoadComplete(SoundPool sp, int sampleId, int status) {
		// Only a successful load (status 0) of the tracked soundId enables pageSoundReady.
		if (sampleId == activity.soundId && status == 0) {
            activity.pageSoundReady = true;
        }
	}
}
