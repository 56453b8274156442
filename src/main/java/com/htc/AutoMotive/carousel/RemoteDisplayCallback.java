/*
 * Listens for common API session events. Display and audio changes are only logged. A session
 * change sets the static autoModeActive right away, on the calling thread. It then sends 9799 with
 * arg1 1 or 0, so masthead and driving-mode updates run on the main handler.
 */
package com.htc.AutoMotive.carousel;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.mirrorlink.api.common.MirrorLinkCallback;

class RemoteDisplayCallback extends MirrorLinkCallback {

	final MainActivity activity;
	
	RemoteDisplayCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRemoteDisplayConnectionChanged(int displayId) {
		Log.d("CarMainActivity",
		        "onRemoteDisplayConnectionChanged: " + displayId);
	}

	@Override
	public void onAudioConnectionsChanged(Bundle audioInfo) {
		Log.d("CarMainActivity", "onAudioConnectionsChanged");
	}

	@Override
	public void onMirrorLinkSessionChanged(boolean mirrorLinkEnabled) {
		Log.d("CarMainActivity", "onMirrorLinkSessionChanged: " + mirrorLinkEnabled);
		MainActivity.autoModeActive = mirrorLinkEnabled;
		Message msg = new Message();
		msg.what = 9799;
		msg.arg1 = MainActivity.autoModeActive == false ? 0 : 1;
		msg.obj = null;
		activity.mainHandler.sendMessage(msg);
	}
}
