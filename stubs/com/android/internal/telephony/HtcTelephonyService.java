package com.android.internal.telephony;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stand-in for HTC's telephony service. It follows the phone's call state to time the active
 * call, and keeps its own emergency-callback state, which a test or a run enters with
 * enterEmergencyCallbackMode.
 */
public class HtcTelephonyService extends IHtcTelephony.Stub {
    private final Context context;
    private long callStart = 0;
    private long emergencyEnd = -1;
    private final PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK && callStart == 0) {
                callStart = SystemClock.elapsedRealtime();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                callStart = 0;
            }
        }
    };

    public HtcTelephonyService(Context context) {
        this.context = context;
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /** The phone is in emergency callback mode for the given time. */
    public void enterEmergencyCallbackMode(long millis) {
        emergencyEnd = SystemClock.elapsedRealtime() + millis;
    }

    public boolean isInEmergencyCallbackMode() {
        return emergencyEnd > SystemClock.elapsedRealtime();
    }

    @Override
    public Bundle generalGetter(String name, Bundle args) {
        Bundle result = new Bundle();
        if ("isEnterCDMAEmergencyMode".equals(name)) {
            result.putLong(name, isInEmergencyCallbackMode() ? emergencyEnd - SystemClock.elapsedRealtime() : -1);
        } else if ("ExitCDMAEmergencyMode".equals(name)) {
            emergencyEnd = -1;
        } else if ("getCurrentActiveCallDuration".equals(name)) {
            result.putLong("duration", callStart == 0 ? 0 : SystemClock.elapsedRealtime() - callStart);
        }
        return result;
    }

    @Override
    public void showIncallScreen() {
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).showInCallScreen(false);
    }

    @Override
    public boolean dialWithoutDelay(Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public void cancelMissedCallsNotification() {
        ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).cancelMissedCallsNotification();
    }
}
