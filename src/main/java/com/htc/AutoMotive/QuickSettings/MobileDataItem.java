/*
 * Drives the mobile data row. It reads and writes the setting through MobileNetwork, and each
 * write is followed by a MOBILEDATA_MODE broadcast marked with sender "MobileNetwork". After
 * start, MobileStateListener feeds service-state changes to handleServiceState. MobileDataReceiver
 * refreshes dataEnabled and calls bindViews on data-state, airplane-mode and mode broadcasts.
 * start must run before stop.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.lib1.cc.debug.DebugFlags;
import com.htc.lib3.phonecontacts.telephony.MobileNetwork;

/**
 * Row for mobile data; dataEnabled holds the last known setting, and the checkbox is driven from it
 * and from broadcasts.
 */
public class MobileDataItem extends SettingItem implements Toggleable{
    /**
     * Fetched lazily in start and reused afterwards.
     */
    private TelephonyManager telephony;
    /**
     * Static, so every MobileDataItem shares it; handleServiceState clears it when service is
     * lost.
     */
    private static boolean sInitialized = false;
    /**
     * Written only by handleServiceState.
     */
    private boolean serviceReady;

    static final boolean DEBUG = DebugFlags.DEBUG;

    private IntentFilter modeFilter;
    private IntentFilter stateFilter;

    /**
     * Package-visible so MobileDataReceiver can store a fresh query result here.
     */
    boolean dataEnabled;
    private final BroadcastReceiver receiver = new MobileDataReceiver(this);
    private PhoneStateListener phoneListener = new MobileStateListener(this);
    /**
     * Field initializers run after super returns, so context is already set here.
     */
    private StringProvider strings = StringProvider.getInstance(this.context);

    public MobileDataItem(Context context, View convertView) {
        super(context, convertView);
        initViews();
    }

    /**
     * A missing setting reads as 0, which counts as off.
     */
    private boolean isAirplaneModeOn() {
        return Settings.System.getInt(this .context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    private void initViews() {
        textView.setPrimaryText(R.string.common_nn_mobile_network);
        textView.setSecondaryText(strings.getOffLabel());

        // modeFilter matches the broadcast that applyMobileData sends. stateFilter covers
        // data-state and airplane-mode changes, and both filters feed the same receiver.
        modeFilter = new IntentFilter("com.htc.intent.action.MOBILEDATA_MODE");
        stateFilter = new IntentFilter("android.intent.action.ANY_DATA_STATE");
        stateFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    }

    /**
     * Returns false when the library gives no setting or throws; Throwable is caught so a failing
     * library leaves the row off rather than crashing.
     */
    final boolean queryMobileDataEnabled() {
        boolean enable = false;
        try {
            MobileNetwork.Setting setting = MobileNetwork.getMobileDataSetting(this.context, null);
            if (null != setting)
                enable = setting.value;
            else
                enable = false;

            DebugLog.debug("MobileNetworkStatusBarPreference","" + "mobiledata : " + enable);
        }
        catch (Throwable e) {
            e.printStackTrace();
            DebugLog.debug("MobileNetworkStatusBarPreference", "" + "isNetworkAvailableAndShowWarning MobileNetwork error = "+ e.getMessage());
        }
        return enable;
    }

    @Override
    public void toggle() {
        // The target is the inverse of the checkbox. When the checkbox is disabled, for example
        // under airplane mode or without service, nothing is written.
        boolean enabled = !checkBox.isChecked();
        Log.d("MobileNetworkStatusBarPreference", "set mobiledata enable: " + enabled);
        if (checkBox.isEnabled()) {
            setMobileData(enabled);
        }
        super.toggle();
    }

    /**
     * Disables the row while writing, then sets the checkbox and re-enables it. If anything
     * throws, the catch re-enables the row and leaves the checkbox as it was.
     */
    private void setMobileData(boolean enabled) {
        Log.d("MobileNetworkStatusBarPreference", "setMobileDataEnabled()...enabled:" + enabled);
        this.setEnabledState(false);
        try {
            if (enabled) {
                applyMobileData(true);
                checkBox.setChecked(true);
                this.setEnabledState(true);
            }
            else {
                applyMobileData(false);
                checkBox.setChecked(false);
                this.setEnabledState(true);
            }
        }
        catch (Exception ne) {
            ne.printStackTrace();
            this.setEnabledState(true);
        }
    }

    /**
     * dataEnabled is set before the write, so it keeps the requested value even when the library
     * call fails. The broadcast still goes out with sender "MobileNetwork", which tells
     * MobileDataReceiver not to re-query.
     */
    private void applyMobileData(boolean enabled) {
        MobileNetwork.Setting setting = null;
        dataEnabled = enabled;
        setting = new MobileNetwork.Setting();
        setting.value = dataEnabled;
        try {
            MobileNetwork.setMobileDataSetting(this.context, null, setting, null);
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.debug(
                    "MobileNetworkStatusBarPreference",
                    "isNetworkAvailableAndShowWarning setMobileData error = "
                            + e.getMessage());
        }
        Intent intent = new Intent("com.htc.intent.action.MOBILEDATA_MODE");
        intent.putExtra("state", enabled);
        intent.putExtra("sender", "MobileNetwork");
        this.context.sendBroadcast(intent);
    }

    /**
     * In service, the checkbox is restored from dataEnabled, and the row is enabled unless
     * sInitialized is set. Any other state, such as STATE_OUT_OF_SERVICE, unchecks and disables
     * the row until STATE_IN_SERVICE arrives.
     */
    public void handleServiceState(int newState) {
        switch (newState) {
            case ServiceState.STATE_IN_SERVICE:
                serviceReady = true;
                if (sInitialized) {
                    this.setEnabledState(false);
                } else {
                    this.setEnabledState(true);
                }
                checkBox.setChecked(dataEnabled);
                break;
            default:
                sInitialized = false;
                serviceReady = false;
                checkBox.setChecked(false);
                this.setEnabledState(false);
        }
    }

    @Override
    public void start() {
        if (telephony == null) {
            telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // The query comes first so that bindViews labels the row from the real setting. bindViews
        // may then uncheck it for airplane mode.
        dataEnabled = queryMobileDataEnabled();
        checkBox.setChecked(dataEnabled);
        bindViews();
        // Listening starts only after the first state is shown; later service changes arrive
        // through handleServiceState.
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE);
        this.context.registerReceiver(receiver, stateFilter);
        // With a broadcast permission given, only senders holding that permission reach the
        // receiver through this filter.
        this.context.registerReceiver(receiver, modeFilter, "com.htc.permission.APP_DEFAULT", null);

    }

    @Override
    public void stop() {
        // telephony is set only in start, so stop must come after start.
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        this.context.unregisterReceiver(receiver);
    }

    /**
     * Airplane mode forces the row disabled and unchecked. The label is taken from the checkbox,
     * not from dataEnabled.
     */
    public void bindViews() {
        if (isAirplaneModeOn()) {
            this.setEnabledState(false);
            checkBox.setChecked(false);
        }
        if (checkBox.isChecked()) {
            textView.setSecondaryText(strings.getOnLabel());
        } else {
            textView.setSecondaryText(strings.getOffLabel());
        }
    }

}
