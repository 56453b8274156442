/*
 * Binds the activity to the common API service. On connect it wraps the binder, reports the app's
 * start with its API level, and fetches the connection, device-info and device-status managers,
 * each tied to one of the activity's listeners. The work is done while holding a lock on
 * activity.appContext, together with a check of binderDisconnected. If that flag is already set,
 * the new connection is unbound at once instead of being used.
 */
package com.htc.AutoMotive.carousel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mirrorlink.api.common.CommonApiService;
import com.mirrorlink.api.common.CommonApiServiceStub;

class CommonApiServiceConnection implements ServiceConnection {

	final MainActivity activity;

	CommonApiServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.d("CarMainActivity", "onServiceConnected mDestroyed = " + activity.binderDisconnected);
		if (service != null) {
			CommonApiService commonApiService = CommonApiServiceStub
			        .asInterface(service);
			synchronized (activity.appContext) {
				// The manager calls must run in this order: getApiLevel supplies the level passed
				// to applicationStarted, and each manager registers one listener under the package
				// name.
				if (!activity.binderDisconnected) {
					activity.mirrorLinkBinder = commonApiService;
					try {
						int apiLevel = activity.mirrorLinkBinder.getApiLevel();
						Log.d("CarMainActivity",
						        "getCommonAPIServiceApiLevel: " + apiLevel);
						Log.d("CarMainActivity", "applicationStarted");
						activity.mirrorLinkBinder.applicationStarted(
						        activity.appContext.getPackageName(), apiLevel);
						activity.mirrorLinkConnectionManager = activity.mirrorLinkBinder
						        .getConnectionManager(activity.appContext.getPackageName(),
						                activity.mirrorLinkListener);
						activity.mirrorLinkDeviceInfoManager = activity.mirrorLinkBinder
						        .getDeviceInfoManager(activity.appContext.getPackageName(),
						                activity.mirrorLinkSessionListener);
						activity.mirrorLinkDeviceStatusManager = activity.mirrorLinkBinder
						        .getDeviceStatusManager(activity.appContext.getPackageName(),
						                activity.mirrorLinkStateListener);

						// 9798 is sent only after mirrorLinkConnectionManager is set, so the handler can
						// query the session. An exception skips the message and any managers not
						// yet fetched.
						Message msg = new Message();
						msg.what = 9798;
						activity.mainHandler.sendMessage(msg);
					} catch (Exception e) {
						DebugLog.debug("CarMainActivity",
						        "binder exception = " + e.getMessage());
						e.printStackTrace();
					}
				} else {
					Log.d("CarMainActivity", "unbindService");
					// The connection is bound but no longer wanted, so it is released here and
					// nothing is stored.
					activity.appContext.unbindService(activity.mirrorLinkConnection);
				}
			}
		} else {
			Log.d("CarMainActivity", "service is not null");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("CarMainActivity", "onServiceDisConnected");
		// Only the binder is cleared. The three manager fields keep their last values.
		activity.mirrorLinkBinder = null;
	}
}
