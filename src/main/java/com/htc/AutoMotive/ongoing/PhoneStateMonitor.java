package com.htc.AutoMotive.ongoing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.htc.AutoMotive.carousel.ContactInfo;
import com.htc.AutoMotive.carousel.NotificationUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Follows the phone's call state and tells its listener handlers: 6 when monitoring starts, 7 when
 * the phone goes idle, 8 when it rings, 9 when a call is off the hook, and 16 once the caller is
 * found in the contacts. getPhoneState describes the current call.
 */
public final class PhoneStateMonitor {
    private static final String TAG = "PhoneStateMonitor";
    private static PhoneStateMonitor instance = null;

    private final Context context;
    private final TelephonyManager telephonyManager;
    private final ArrayList<Handler> listeners = new ArrayList<Handler>();
    private final PhoneStateListener stateListener;
    private boolean monitoring = false;
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private long callStartTime = 0;
    private String number = null;
    private String displayName = null;
    private Bitmap photo = null;

    private PhoneStateMonitor(Context context) {
        this.context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        stateListener = new CallStateListener(this);
        if (telephonyManager != null) {
            callState = telephonyManager.getCallState();
        }
    }

    public static synchronized PhoneStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneStateMonitor(context);
        }
        return instance;
    }

    public synchronized void addListener(Handler handler) {
        if (handler != null && !listeners.contains(handler)) {
            listeners.add(handler);
        }
    }

    private synchronized void notifyListeners(int what) {
        for (Handler handler : listeners) {
            handler.sendEmptyMessage(what);
        }
    }

    public void startMonitoring() {
        if (!monitoring && telephonyManager != null) {
            monitoring = true;
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        notifyListeners(6);
    }

    public void stopMonitoring() {
        if (monitoring && telephonyManager != null) {
            telephonyManager.listen(stateListener, PhoneStateListener.LISTEN_NONE);
        }
        monitoring = false;
    }

    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.stopMonitoring();
            instance.listeners.clear();
            instance = null;
        }
    }

    public boolean isInCall() {
        return callState != TelephonyManager.CALL_STATE_IDLE;
    }

    /** The platform's call-state API does not tell conference calls apart. */
    public boolean isMultiParty() {
        return false;
    }

    /**
     * The current call: "start_time" (elapsed realtime when it went off the hook), "hd_voice",
     * "display_name" and "photo" of the contact, "display_number" and "number".
     */
    public Bundle getPhoneState() {
        Bundle state = new Bundle();
        state.putLong("start_time", callStartTime);
        state.putBoolean("hd_voice", false);
        state.putString("display_name", displayName);
        state.putParcelable("photo", photo);
        state.putString("number", number);
        if (!TextUtils.isEmpty(number)) {
            state.putString("display_number", PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry()));
        }
        return state;
    }

    void onCallStateChanged(int state, String incomingNumber) {
        Log.d(TAG, "call state " + callState + " -> " + state);
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && callState != TelephonyManager.CALL_STATE_OFFHOOK) {
            callStartTime = SystemClock.elapsedRealtime();
        }
        callState = state;
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            number = null;
            displayName = null;
            photo = null;
            notifyListeners(7);
            return;
        }
        notifyListeners(state == TelephonyManager.CALL_STATE_RINGING ? 8 : 9);
        if (!TextUtils.isEmpty(incomingNumber) && !incomingNumber.equals(number)) {
            number = incomingNumber;
            if (lookUpCaller(incomingNumber)) {
                notifyListeners(16);
            }
        }
    }

    private boolean lookUpCaller(String phoneNumber) {
        ContactInfo info = NotificationUtil.lookupContact(context, phoneNumber);
        if (info.recordId < 0) {
            return false;
        }
        displayName = info.name;
        photo = info.photo;
        return true;
    }
}
