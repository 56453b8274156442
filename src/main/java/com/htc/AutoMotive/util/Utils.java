package com.htc.AutoMotive.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.htc.AutoMotive.carousel.DebugLog;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Stateless static helpers, apart from the shared toast.
 */
public final class Utils{    
    private static final String TAG = Utils.class.getName();
    private static final Uri navigationUri = Uri.parse("google.navigation:fd=true");
    /**
     * Fallback location with an empty provider string. The static block fills in its coordinates.
     */
    private static final Location defaultLocation = new Location("");
    /**
     * Holds the last toast so each new one cancels the previous one instead of queueing behind it.
     * Only touch it from the main thread.
     */
    private static Toast toast;
    static {
        // default: Taiwan
        defaultLocation.setLatitude(24.977862);
        defaultLocation.setLongitude(121.325047);
    }

    public static String getHtcDialerClassName() {
       
        final String result =  "com.htc.htcdialer.CarmodeDialer";                
        Log.d("Utils", "getHtcDialerClassName(): " + result);
        return result;
    }
    
    /**
     * Keeps the text before the first "/": "a/b" gives "a". A string starting with "/", or one
     * with no slash, is returned unchanged. Null or empty input gives null.
     */
    public static String trimAfterSlash(String string) {
        String result;
        if (string != null && string.length() >0) {
            int index = string.indexOf("/");
            result = index <= 0 ? string : string.substring(0, index);
        } else {
            Log.d("Utils", "string is null or empty");
            result = null;
        }

        return result;
    }

    public static String toUpperCaseForLocale(String s, Context context) {
        String result;            
        if (isAllCapsLocale(context)) {
            Log.d("Utils", "in all caps locale");
                // Uses the default locale for upper-casing. Null s throws here, but only in an
                // all-caps locale.
                result = s.toUpperCase();                
        } else {
            Log.d("Utils", "not in all caps locale");
            result = s;
        }

        return result;
    }

    /**
     * Any failure to start the activity, such as ActivityNotFoundException, is logged and
     * swallowed. The asserts are usually disabled at runtime.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        assert context != null;
        assert intent != null;

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resizeAssetView(Context context, View assetView) {
        DisplayMetrics metrics = new DisplayMetrics();
        // context must be an Activity, or this cast throws ClassCastException. assetView must have
        // LinearLayout params.
        Activity activity = (Activity)context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        
        Log.d("Utils", "Screen Width=" + screenWidth + " Screen Height=" + screenHeight);
        LinearLayout.LayoutParams assetViewParam = (LinearLayout.LayoutParams) assetView.getLayoutParams();
        int currentOntientation = activity.getResources().getConfiguration().orientation;
        
        if (currentOntientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isFwvgaScreen(context)) {
                // Portrait height as a share of the screen: 854 px on FWVGA gives 262, and 1920 px
                // on other screens gives 627. Landscape sets width to 46.9% instead.
                int resizedAssetHeight = (int) ( screenHeight * 0.307);
                Log.d("Utils", "Set PORTRAIT FWVGA assetView height=" + resizedAssetHeight);
                assetViewParam.height = resizedAssetHeight;
            } else {
                int resizedAssetHeight = (int) ( screenHeight * 0.327);
                Log.d("Utils", "Set PORTRAIT assetView height=" + resizedAssetHeight);
                assetViewParam.height = resizedAssetHeight;
            }
        } else {
            int resizedAssetWidth = (int) (screenWidth * 0.469);
            Log.d("Utils", "Set LANDSCAPE assetView width=" + resizedAssetWidth);
            assetViewParam.width = resizedAssetWidth;
        }

        assetView.setLayoutParams(assetViewParam);
    }

    public static void showToast(Context context, String content) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * enablePageScroll is not public API, so it is looked up by reflection. Any failure is logged
     * and the list is left unchanged.
     */
    public static void enablePageScroll(AbsListView view) {
        try {
            Class<?> clazz = Class.forName("android.widget.AbsListView");
            Method method = clazz.getDeclaredMethod("enablePageScroll");
            method.invoke(view);
        } catch (Exception e) {
            Log.d("Utils", "Utils.enablePageScroll() exception");
            e.printStackTrace();
        }

    }

    public static boolean getSecureBoolean(ContentResolver resolver, String name,
            boolean defaultValue) {
        return readSecureBoolean(resolver, name, defaultValue);
    }


    public static boolean isFwvgaScreen(Context context) {
        boolean result = false;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Treats any display with a side of exactly 480 px as FWVGA, in either orientation.
        if (dm.heightPixels == 480 || dm.widthPixels == 480) {
                result = true;
        }
        return result;
    }

    public static String formatPhoneNumber(String number) {
        String result;
        String iso = Locale.getDefault().getCountry();
        Log.d("Utils", "Country ISO =" + iso);
        // After separators are stripped, an empty result returns the input unchanged, whether it
        // is null, empty, or only separators.
        String stripedNumber = PhoneNumberUtils.stripSeparators(number);
        Log.d("Utils", "stripedNumber =" + stripedNumber);
        if (!TextUtils.isEmpty(stripedNumber)) {
            // Formats using the country of the default locale, not the SIM or network country.
            result = PhoneNumberUtils.formatNumber(stripedNumber, null, iso);
        } else {
            result = number;   
        }

        Log.d("Utils", "formattedNumber =" + result);
        return result;
    }

    private static boolean readSecureBoolean(ContentResolver resolver, String name,
            boolean defaultValue) {

        String value = Settings.Secure.getString(resolver, name);
        // A missing setting gives defaultValue. Any stored string other than "0", even "false",
        // reads as true.
        return value != null ? !"0".equals(value) : defaultValue;
    }

    private static boolean isAllCapsLocale(Context context) {
        return com.htc.lib1.cc.util.locale.CapsLocaleHelper.isAllCapsLocale(context);
    }

    public static boolean isNotScreen1920(Context context) {
        return !isScreen1920(context);
    }

    private static boolean isScreen1920(Context context) {
        boolean result = false;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Matches a 1920 px side in either orientation.
        if (dm.heightPixels == 1920 || dm.widthPixels == 1920) {
                result = true;
        }
        return result;
    }
    
    public static void sendModeChangeBroadcast(Context context){
    	Intent intent=new Intent();
    	intent.setAction("com.htc.AutoMotive.Service.ModeChange");
    	intent.putExtra("AutoMotive_Current_Mode", 1);
    	if(context!=null){
    		context.sendBroadcast(intent);
    	}
    }
    /**
     * Prefers com.htc.htcdialer when it is installed. Otherwise it returns com.htc.contacts
     * without checking that package.
     */
    public static String getHtcDialerPackageName(Context context) {
        
        String result;
        String defaultName = "com.htc.htcdialer";
        String legacyName = "com.htc.contacts";

            final PackageManager pm = context.getPackageManager();
            try {                
                pm.getPackageInfo(defaultName, 
                        PackageManager.GET_META_DATA);
                result = defaultName;
            } catch (PackageManager.NameNotFoundException e) {
                result = legacyName;
            }
            

        Log.d("Utils", "getHtcDialerPackageName(): " + result);
        return result;
    }

    /**
     * Prefers com.android.htccontacts when it is installed. Otherwise it returns com.htc.contacts
     * without checking that package.
     */
    public static String getHtcContactPackageName(Context context) {
       
        String result;
        final String defaultName = "com.android.htccontacts";
        final String legacyName = "com.htc.contacts";

            final PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(defaultName, 
                		PackageManager.GET_META_DATA);
                result = defaultName;
            } catch (PackageManager.NameNotFoundException e) {
                result = legacyName;
            }

        Log.d("Utils", "getHtcContactPackageName(): " + result);
        return result;
    }
    
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only mobile and Wi-Fi are checked, so Ethernet or other transports report as not
        // connected.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (mobile != null && mobile.isConnected())
                || (wifi != null && wifi.isConnected());
    }
    
    public static boolean isOwnerUser(Context context) {
        boolean result = false;
        UserManager um = 
                (UserManager) context.getSystemService(Context.USER_SERVICE);

        if (um != null) {
            long userSerial = um.getSerialNumberForUser(android.os.Process.myUserHandle());
            // The serial number of the primary (owner) user is 0. A null UserManager reports as
            // not owner.
            if (userSerial == 0) {
                result = true;
            }                        
        } else {
            DebugLog.debug("Utils", "User manager is null");
        }
        Log.d("Utils", "is owner: " + result);
        
        return result;
    }
    
}
