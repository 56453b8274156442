package com.htc.AutoMotive.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.lib1.speech.HfmManager;

import java.util.Locale;

/**
 * Lazily created process-wide singleton that reads device customization values once, in the
 * constructor, and then serves them from fields.
 */
public class CustomizationSettings {
    private final String TAG = "QueryCustomizationSetup";
    private static CustomizationSettings instance = null;

    private Context context = null;
    private int skuId;
    private int regionCode;

    private final String systemModule = "System";
    private final String regionItem = "region";
    private final int unusedInt = 0;
    private boolean skipHoldWakelock;
    private boolean hideCarAutoLaunchOption;
    private int gpsIconStyle;

    /**
     * All reads happen here, so values changed later are not seen until release() drops the
     * instance and getInstance() builds a new one.
     */
    private CustomizationSettings(Context context) {
        regionCode = unusedInt;
        this.context = context;

        com.htc.customization.reader.CustomizationManager localA = new com.htc.customization.reader.CustomizationManager();
        com.htc.customization.reader.CustomizationReader localB = localA.getReader("Automotive_Home", 1, false);
        skipHoldWakelock = localB.readBoolean("Skip_HoldWakelock", false);
        hideCarAutoLaunchOption = localB.readBoolean(
                "Hide_Car_AutoLaunch_Option", false);
        gpsIconStyle = localB.readInteger("GPS_Icon_Style", 0);

        localA = new com.htc.customization.reader.CustomizationManager();
        // A missing sku_id falls back to unusedInt (0), so 0 means "not customized" to callers.
        skuId = localA.getReader(systemModule, 1, false).readInteger("sku_id", unusedInt); //default set unusedInt as default
        Log.d(TAG, "mCustimizationSkuID=" + skuId);
        // A second reader is fetched for the same System module; regionCode also falls back to 0
        // when the item is missing.
        regionCode = localA.getReader(systemModule, 1, false).readInteger(
                regionItem, unusedInt); //default set unusedInt as default
        Log.d(TAG, "mCustimizationRegionCode=" + regionCode);
    }

    /**
     * Rebuilds a Bundle from the raw bytes of a marshalled Parcel; the bytes must come from
     * Parcel.marshall of a Bundle or readFromParcel fails.
     */
    private Bundle bytesToBundle(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it has to be rewound before the
        // Bundle can read anything.
        parcel.setDataPosition(0);
        Bundle bundle = new Bundle();
        bundle.readFromParcel(parcel);
        parcel.recycle();
        return bundle;
    }

    /**
     * Not synchronized: two threads racing the first call could each build an instance. The
     * Context passed first is kept and later arguments are ignored.
     */
    public static CustomizationSettings getInstance(Context context) {
        if (instance == null) {
            instance = new CustomizationSettings(context);
        }

        return instance;
    }

    /**
     * Returns "" when the provider or its "value" column is missing or the cursor is empty, but
     * null when the Bundle lacks itemName. Callers must handle both.
     */
    private String queryItem(String moduleName, String itemName) {
        String itemVal = "";

        Log.d(TAG, "moduleName = " + moduleName + ", itemName = " + itemName);
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://customization_settings/SettingTable/"
                        + moduleName), null, null, null, null);
        if (cursor == null) {
            Log.w(TAG, "Failed to get cursor");
            return itemVal;
        }

        int columnIndex = cursor.getColumnIndex("value");
        if (-1 == columnIndex) {
            Log.w(TAG, "no customized data support");
            cursor.close();
            return itemVal;
        }

        try {
            // An empty cursor makes getBlob throw CursorIndexOutOfBoundsException, which is caught
            // below and yields "".
            cursor.moveToFirst();
            byte[] bData = cursor.getBlob(columnIndex);
            Bundle bundle = bytesToBundle(bData);
            cursor.close();

            if (bundle != null) {
                itemVal = bundle.getString(itemName);
            }
        } catch (CursorIndexOutOfBoundsException e) {
            Log.w(TAG, "CursorIndexOutOfBoundsException");
            cursor.close();
        }

        return itemVal;
    }

    /**
     * Calls the library twice, once for the log and once for the result, so the logged value could
     * differ from the returned one.
     */
    public int getHfmLocaleStatus(Locale locale) {
        Log.d(TAG, "getHfmLocaleSupportedStatus = " + 
                com.htc.lib1.speech.HfmManager.getLocaleSupportedStatus(context, locale));
        return com.htc.lib1.speech.HfmManager.getLocaleSupportedStatus(context, locale);
    }

    /**
     * After this call the same object still exists for anyone holding it, but its context is null,
     * so any method that uses the context will throw.
     */
    public void release() {
        context = null;
        instance = null;
    }

    public String getDefaultLocation() {
        String defLoc = queryItem("AutomotiveHome_setting", "default_Location");
        DebugLog.debugFormat("QueryCustomizationSetup",
                "CUST_AUTOMOTIVE : default_Location > \"%s\"", defLoc);
        // Turns the null returned for a missing key into "", so this method never returns null.
        if (defLoc == null) {
            defLoc = "";
        }

        return defLoc;
    }

    /**
     * getPackageGids throws NameNotFoundException when the package is absent. Any enabled state
     * other than the two disabled ones, including default, counts as present.
     */
    public boolean hasGoogleMapsPackage() {
        String gmsPackageName = "com.google.android.apps.maps";

        try {
            PackageManager localPackageManager = context.getPackageManager();
            localPackageManager.getPackageGids(gmsPackageName);
            int count = localPackageManager
                    .getApplicationEnabledSetting(gmsPackageName);
            switch (count) {
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                    break;
                default:
                    return true;
            }

        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            Log.w(TAG, "No Google Maps build-in in this rom.");
        }

        return false;
    }

    public boolean hasHtcSpeakerPackage() {
        String htcSpeakPackageName = "com.htc.HTCSpeaker";
        try {
            PackageManager localPackageManager = context.getPackageManager();
            localPackageManager.getPackageGids(htcSpeakPackageName);
            int count = localPackageManager.getApplicationEnabledSetting(htcSpeakPackageName);
            switch (count) {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                break;
            default:
                return true;
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            Log.w(TAG, "No hasHtcSpeakPackage build-in in this rom.");
        }
        return false;
    }

    /**
     * The HfmManager is only built when the locale check passes, which skips creating it for
     * unsupported locales.
     */
    public boolean isHfmSupported() {
        boolean bRet = false;
        boolean isLocaleSupported = com.htc.lib1.speech.HfmManager.isLocaleSupported(context);
        Log.d(TAG, "isHfmSupported(): isLocaleSupported = " + isLocaleSupported);

        if (!isLocaleSupported) {
            bRet = false;
        } else {
            HfmManager hfmMgr =
                    new HfmManager(
                            new com.htc.lib1.speech.HfmCallback(),
                            context,
                            null,
                            "com.htc.AutoMotive",
                            "com.htc.AutoMotive",
                            350000,
                            1010);

            bRet = hfmMgr.isHfmSupported();

            Log.d(TAG, "isHfmSupported(): isHfmSupported = " + bRet);
        }

        return bRet;
    }

    public boolean isSkipHoldWakelock() {
        Log.d(TAG, "isSkipHoldWakelock(): " + skipHoldWakelock);
        return skipHoldWakelock;
    }


    public boolean shouldHideAutoLaunchOption() {
        Log.d(TAG, "shouldHideAutoLaunchOption(): " + hideCarAutoLaunchOption);
        return hideCarAutoLaunchOption;
    }

    public int getSkuId() {
        Log.d(TAG, "getSystemCustimizationSkuID: " + skuId);
        return skuId;
    }

    public int getRegionCode() {
        Log.d(TAG, "getSystemCustimizationRegionCode: " + regionCode);
        return regionCode;
    }
}
