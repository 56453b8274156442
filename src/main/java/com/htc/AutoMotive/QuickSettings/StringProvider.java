/*
 * Single shared source of the row labels. The first getInstance call fills them from app
 * resources; if a lookup throws, that label and the ones after it keep their built-in English
 * text. Items read labels through the getters.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.Context;
import android.util.Log;

import com.htc.AutoMotive.R;

public class StringProvider {

    /**
     * Created once; later contexts passed to getInstance are ignored.
     */
    private static StringProvider instance = null;

    private String wifiLabel = "Wi-Fi";

    private String bluetoothLabel = "Bluetooth";

    private String gpsLabel = "GPS satellites";

    private String googleLabel = "Google's location service";

    private String onLabel = "On";

    private String offLabel = "Off";

    private String turningOnLabel = "Turning On...";

    private String turningOffLabel = "Turning Off...";

    /**
     * Lazily creates the instance with the first caller's context and returns that same object
     * afterwards.
     */
    public static StringProvider getInstance(Context context) {
        if (instance == null) {
            instance = new StringProvider(context);
        }
        return instance;
    }

    private StringProvider(Context context) {
        Log.d("StringProvider", "StringProvider()");
        // Labels are set in order, so a failing lookup stops the rest. If the GPS lookup throws,
        // for example, the Wi-Fi label is set and every later label keeps its default.
        try {
            setWifiLabel(context.getString(R.string.common_nn_wifi));
            setGpsLabel(context.getString(R.string.quick_settings_gps_title));
            setGoogleLabel(context.getString(R.string.quick_settings_google_location_title));
            setOnLabel(context.getString(R.string.common_st_on));
            setOffLabel(context.getString(R.string.common_st_off));
            setTurningOnLabel(context.getString(R.string.wifi_starting));
            setTurningOffLabel(context.getString(R.string.wifi_stopping));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getWifiLabel() {
        return wifiLabel;
    }

    public void setWifiLabel(String wifiLabel) {
        this.wifiLabel = wifiLabel;
    }

    public String getOnLabel() {
        return onLabel;
    }

    public void setOnLabel(String onLabel) {
        this.onLabel = onLabel;
    }

    public String getOffLabel() {
        return offLabel;
    }

    public void setOffLabel(String offLabel) {
        this.offLabel = offLabel;
    }

    public String getTurningOnLabel() {
        return turningOnLabel;
    }

    public void setTurningOnLabel(String turningOnLabel) {
        this.turningOnLabel = turningOnLabel;
    }

    public String getTurningOffLabel() {
        return turningOffLabel;
    }

    public void setTurningOffLabel(String turningOffLabel) {
        this.turningOffLabel = turningOffLabel;
    }

    public String getGpsLabel() {
        return gpsLabel;
    }

    public void setGpsLabel(String gpsLabel) {
        this.gpsLabel = gpsLabel;
    }

    public String getGoogleLabel() {
        return googleLabel;
    }

    public void setGoogleLabel(String googleLocation) {
        this.googleLabel = googleLocation;
    }
}
