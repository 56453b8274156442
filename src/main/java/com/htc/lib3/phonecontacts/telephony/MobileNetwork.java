/*
 * Reads and writes mobile data settings by one of three routes. When this class itself sits in the
 * "com.android.internal.telephony" package, it queries and updates a content provider through an
 * unstable ContentProviderClient. Otherwise, provided that provider resolves and passes a
 * signature check, it calls static methods of the internal telephony class by reflection. For the
 * data switch alone it can also fall back to hidden TelephonyManager or ConnectivityManager
 * methods. queryRawValue and setValue carry the first two routes, querySettings turns raw results
 * into Setting arrays, and getMobileDataSetting and setMobileDataSetting layer the framework
 * fallbacks on top. Failures are collected as Throwables and then either rethrown unchecked
 * through sneakyThrow or, in setValue, returned.
 */
package com.htc.lib3.phonecontacts.telephony;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Library alternative to {@code com.htc.lib3.phonecontacts.telephony.MobileNetwork}
 */
public class MobileNetwork {

    // Debug logging switch
    private static final boolean DEBUG = false;

    /**
     * Current platform API level; every version-dependent branch and the error text read it from
     * here.
     */
    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static Uri.Builder getProviderUriBuilder(Context context) {
        Uri.Builder uriBuilder = null;
        final PackageManager pm = context.getPackageManager();
        // Without a PackageManager nothing can be verified, so the method returns null.
        if (pm != null) {
            final String authority = "com.htc.mobiledata";
            final ProviderInfo info = pm.resolveContentProvider(authority, 0);
            // A provider that is missing, disabled or not exported also yields null.
            if (info != null && info.enabled && info.exported) {
                // The package whose signature the provider must share changes at API 21: the phone
                // package below it, another fixed system package from 21 on.
                final String systemPackage = getSdkVersion() < 21 ? "com.android.phone" : "com.htc.sense.hsp";
                // Only SIGNATURE_MATCH unlocks the builder; a mismatch, an unsigned package or an
                // unknown package all leave it null.
                if (pm.checkSignatures(info.packageName, systemPackage) == PackageManager.SIGNATURE_MATCH) {
                    uriBuilder = new Uri.Builder();
                    uriBuilder.scheme(ContentResolver.SCHEME_CONTENT);
                    uriBuilder.authority(authority);
                }
            }
        }
        return uriBuilder;
    }

    /*======== Mobile Data (=[User] data connection for this mobile) ========*/

    public static Setting getMobileDataSetting(Context context, Selection selection) {
        // Resolves the data switch in up to three stages: querySettings("dataSetting") first, then
        // TelephonyManager.getDataEnabled on API 21+, then
        // ConnectivityManager.getMobileDataEnabled on API 8+. Each later stage runs only while
        // needAdapt is still true. A framework result fills only value, so grayOut and hide stay
        // null. Failures are thrown unchecked, not declared.
        Throwable error = null;
        Setting setting = null;
        boolean needAdapt = true;

        // Try the internal implementation
        try {
            final Setting[] settingArray = querySettings(context, selection, "dataSetting");
            if (settingArray != null && settingArray.length > 0) {
                // Only the first element is used; any further slots or rows are ignored.
                setting = settingArray[0];
                needAdapt = false;
            } else {
                // An empty or null array counts as a failure but still lets the fallbacks run; the
                // error is kept in case none of them produces a setting.
                error = new UnsupportedOperationException(buildErrorMessage("get mobile data"));
            }
        } catch (Throwable t) {
            // Catches whatever queryRawValue or querySettings rethrew unchecked, so the framework
            // fallbacks still get a chance.
            error = t;
        }

        // Adapt for related APIs in Android original library
        final int apiVersion = getSdkVersion();
        Throwable androidApiError = null;
        if (needAdapt && apiVersion >= 21) { // For Lollipop or later
            // The method is looked up by reflection and made accessible, so a platform without it
            // becomes a caught error rather than a link failure.
            Method getDataEnabledMethod = null;

            // get "getDataEnabled()"
            try {
                final String telephonyManagerName = "android.telephony.TelephonyManager";
                getDataEnabledMethod = Class.forName(telephonyManagerName).getDeclaredMethod("getDataEnabled");
                getDataEnabledMethod.setAccessible(true);
            } catch (Throwable t) {
                androidApiError = t;
            }

            // call "getDataEnabled()"; no further fallback once it has been called
            if (getDataEnabledMethod != null && androidApiError == null) {
                try {
                    // The boxed result is cast to Boolean; a null result still produces a Setting,
                    // just with a null value.
                    final Boolean result = (Boolean) getDataEnabledMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                    setting = new Setting();
                    setting.value = result;
                } catch (Throwable t) {
                    androidApiError = t;
                }
                // needAdapt is cleared whenever the method was found, even when the invoke threw.
                // In that case the ConnectivityManager stage is skipped and the invoke error is
                // the one reported.
                needAdapt = false;
            }
        }
        // Reached on API 8 to 20, or on 21+ when getDataEnabled could not be looked up.
        if (needAdapt && apiVersion >= 8) { // From FroYo
            Method getMobileDataEnabledMethod = null;

            // get "getMobileDataEnabled()"
            try {
                final String connectivityManagerName = "android.net.ConnectivityManager";
                getMobileDataEnabledMethod = Class.forName(connectivityManagerName).getDeclaredMethod("getMobileDataEnabled");
                getMobileDataEnabledMethod.setAccessible(true);
                // Clears the failed TelephonyManager lookup error, so a successful lookup here is
                // not treated as failed by the check below.
                androidApiError = null;
            } catch (Throwable t) {
                androidApiError = t;
            }

            // call "getMobileDataEnabled()"
            if (getMobileDataEnabledMethod != null && androidApiError == null) {
                try {
                    final Boolean result = (Boolean) getMobileDataEnabledMethod.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                    setting = new Setting();
                    setting.value = result;
                } catch (Throwable t) {
                    androidApiError = t;
                }
            }
        }

        // Prefer the error of the Android APIs over the one of the internal implementation
        if (setting == null && (error != null || androidApiError != null)) {
            throw sneakyThrow(androidApiError != null ? androidApiError : error);
        }
        // Covers the case where the internal query returns an array whose first element is null:
        // needAdapt is cleared, yet there is neither a setting nor an error.
        if (setting == null) {
            throw new UnsupportedOperationException(buildErrorMessage("query mobile data"));
        }

        return setting;
    }


    /**
     * Converts the four nested value types into their Object[] form so they can be handed to the
     * single-Object constructors of the internal classes. Anything else, including null, passes
     * through unchanged. Example: Selection{slot=1, phoneType=null} becomes [1L, null].
     */
    private static Object unwrap(Object o) {
        if (o != null) {
            if (o instanceof Selection) {
                o = ((Selection) o).toArray();
            } else if (o instanceof Setting) {
                o = ((Setting) o).toArray();
            } else if (o instanceof Menu) {
                o = ((Menu) o).toArray();
            } else if (o instanceof DataRoamingSetting) {
                o = ((DataRoamingSetting) o).toArray();
            }
        }
        return o;
    }

    /**
     * Builds text of the form "<operation> API<level> <tag>", for example "get mobile data API21"
     * followed by the fixed tag. A null operation reads "Unknown".
     */
    private static String buildErrorMessage(String operation) {
        final StringBuilder errorMessage = new StringBuilder();
        if (operation == null) {
            errorMessage.append("Unknown");
        } else {
            errorMessage.append(operation);
        }
        errorMessage.append(" API").append(getSdkVersion());
        errorMessage.append(' ').append("2014111801");
        return errorMessage.toString();
    }

    /**
     * Writes one named value and reports the outcome as a returned Throwable, with null meaning
     * success; it throws nothing itself. In-package it updates the provider at
     * "<authority>/<valueName>". Out of package it forwards to the internal class's static
     * setValue, converting the selection and each value element to internal instances. value must
     * hold Selection elements for "dataPath" and Setting elements for every other name.
     */
    public static Throwable setValue(Context context, Selection selection, String valueName, Object[] value, String reason) {
        Throwable error = null;
        // A null context or empty name fails fast and never touches the provider.
        if (context == null || TextUtils.isEmpty(valueName)) {
            error = new IllegalArgumentException(buildErrorMessage("set invalid value to Acme"));
            return error;
        }

        // The builder exists only when DEBUG is on; every use below sits behind the same flag, so
        // it is never dereferenced while null.
        final StringBuilder debugMessage = DEBUG ? new StringBuilder() : null;
        Uri.Builder uriBuilder = null;
        ContentProviderClient client = null;

        // Picks the route: the provider when this class sits in the telephony package, reflection
        // otherwise.
        final boolean sameProcess = isTelephonyPackage();

        // The content URI for accessing Provider
        try {
            uriBuilder = getProviderUriBuilder(context);
            // The client is acquired for the bare authority URI, and only afterwards is the value
            // name appended, so the update targets the value's own path.
            if (sameProcess && uriBuilder != null) {
                final ContentResolver resolver = context.getContentResolver();
                // An unstable client makes a crash of the provider process surface as an exception
                // on the call instead of also ending this process.
                client = resolver != null ? resolver.acquireUnstableContentProviderClient(uriBuilder.build()) : null;
                uriBuilder.appendPath(valueName);
            }
        } catch (Throwable t) {
            // Lookup or acquisition failures are kept, and the final else-branch does not
            // overwrite them.
            error = t;
        }

        // Access Provider if inside the same package.
        if (sameProcess && client != null) {
            final ContentValues args = new ContentValues();
            // When UserHandle can't be reached reflectively, no "user" column is written.
            final Long userId = getUserId();

            try {
                // Fill the arguments
                if (selection != null) {
                    if (selection.slot != null) {
                        args.put("slot", selection.slot);
                    }
                    if (selection.phoneType != null) {
                        args.put("phoneType", selection.phoneType);
                    }
                }
                if (userId != null) {
                    args.put("user", userId);
                }
                // For "dataPath" the target's slot and phoneType are written into the same keys as
                // the caller's selection. Because they are put afterwards, they override it.
                if (TextUtils.equals(valueName, "dataPath")) {
                    if (value != null && value.length > 0) {
                        // Only the first element is used. If value is not a Selection[], the cast
                        // throws and the exception becomes the returned error.
                        final Selection path = ((Selection[]) value)[0];
                        if (path != null) {
                            if (DEBUG) {
                                debugMessage.append(" into [");
                                if (path.slot != null) {
                                    debugMessage.append(path.slot);
                                } else {
                                    debugMessage.append('-');
                                }
                                debugMessage.append(':');
                                if (path.phoneType != null) {
                                    debugMessage.append(path.phoneType);
                                } else {
                                    debugMessage.append('-');
                                }
                                debugMessage.append(']');
                            }

                            if (path.slot != null) {
                                args.put("slot", path.slot);
                            }
                            if (path.phoneType != null) {
                                args.put("phoneType", path.phoneType);
                            }
                        }
                    }
                } else {
                    // Each Setting becomes one character in three parallel strings. Example:
                    // [Setting{value=true, grayOut=false, hide=null}, null] gives value "1-",
                    // uiGrayOut "0-" and uiHide "--".
                    if (value != null && value.length > 0) {
                        final StringBuilder valueString = new StringBuilder();
                        final StringBuilder grayOutString = new StringBuilder();
                        final StringBuilder hideString = new StringBuilder();

                        for(Setting v : (Setting[]) value) {
                            if (v != null) {
                                valueString.append(booleanToChar(v.value));
                                grayOutString.append(booleanToChar(v.grayOut));
                                hideString.append(booleanToChar(v.hide));
                            } else {
                                valueString.append(booleanToChar(null));
                                grayOutString.append(booleanToChar(null));
                                hideString.append(booleanToChar(null));
                            }
                        }

                        if (DEBUG) {
                            debugMessage.append(" into [");
                            debugMessage.append(valueString.toString());
                            debugMessage.append(grayOutString.toString());
                            debugMessage.append(hideString.toString());
                            debugMessage.append(']');
                        }

                        args.put("value", valueString.toString());
                        args.put("uiGrayOut", grayOutString.toString());
                        args.put("uiHide", hideString.toString());
                    } else {
                        // A null or empty value array writes explicit nulls to all three columns
                        // rather than leaving them out.
                        args.putNull("value");
                        args.putNull("uiGrayOut");
                        args.putNull("uiHide");
                    }
                }
                if (reason != null) {
                    if (DEBUG) {
                        debugMessage.append(" by[");
                        debugMessage.append(reason);
                        debugMessage.append(']');
                    }
                    // The reason travels in the "privilege" column; it is omitted when null.
                    args.put("privilege", reason);
                }

                // Update setting value
                final int rowCount = client.update(uriBuilder.build(), args, null, null);
                // An update touching zero rows means the provider did not accept this value name
                // or selection.
                if (rowCount <= 0) {
                    error = new UnsupportedOperationException(buildErrorMessage("update value to Acme"));
                }
            } catch (Throwable t) {
                // Keeps the first recorded error, so an earlier acquisition problem is not
                // replaced.
                if (error == null) {
                    error = t;
                }
            } finally {
                try {
                    // Release runs in finally so the client is returned whether the update
                    // succeeded or threw. Release failures are swallowed so they can't mask the
                    // update's result.
                    client.release();
                } catch (Throwable ignored) {}
            }

        // Otherwise, access the internal implementation
        } else if (!sameProcess && uriBuilder != null) {
            // The out-of-package route still requires the verified provider (a non-null
            // uriBuilder) before it calls into the internal class.
            Method setValueMethod = null;
            try {
                // get the internal class
                final String telephonyName = getTelephonyClassName();
                final Class<?> telephonyClass = Class.forName(telephonyName);
                final Class<?> selectionClass = Class.forName(telephonyName + "$Selection");

                // convert to an instance of the internal class
                final Object selectionObject = selection != null ? selectionClass.getConstructor(Object.class).newInstance(unwrap(selection)) : null;
                // The internal element class is chosen by value name, and each element is
                // unwrapped and passed to that class's single-Object constructor. The array is
                // created with Array.newInstance so its element type is the internal class.
                final Object[] valueArray;
                if (value != null) {
                    final StringBuilder valueClassName = new StringBuilder();
                    valueClassName.append(telephonyName);
                    if (TextUtils.equals(valueName, "dataPath")) {
                        valueClassName.append("$Selection");
                    } else {
                        valueClassName.append("$Setting");
                    }
                    final Class<?> valueClass = Class.forName(valueClassName.toString());
                    valueArray = (Object[]) Array.newInstance(valueClass, value.length);
                    for(int i = 0; i < value.length; i++) {
                        valueArray[i] = valueClass.getConstructor(Object.class).newInstance(unwrap(value[i]));
                    }
                } else {
                    valueArray = null;
                }

                // call the internal API
                setValueMethod = telephonyClass.getDeclaredMethod("setValue", Context.class, selectionClass, String.class, Object[].class, String.class);
                setValueMethod.setAccessible(true);

                // The internal setValue takes the same five arguments and returns a Throwable or
                // null, which is passed straight back as this method's result.
                final Object result = (Object) setValueMethod.invoke(null, context, selectionObject, valueName, valueArray, reason);

                error = (Throwable) result;
            } catch (Throwable t) {
                error = t;
            }
        } else if (error == null) {
            // No route was available: either a client could not be acquired in-package or the
            // provider failed verification.
            error = new UnsupportedOperationException(buildErrorMessage("set value to Acme"));
        }

        if (DEBUG) {
            // In debug builds the log shows the target and reason, with the error attached as the
            // throwable.
            Log.d("LibMobileNetwork", debugMessage.toString(), error);
        }

        return error;
    }

    /**
     * Switches mobile data on or off. It tries setValue("dataSetting") first; if that fails and
     * setting.value is non-null, it tries up to three framework methods in turn until one
     * succeeds. It returns normally only when some stage succeeded, and otherwise throws the most
     * relevant error unchecked.
     */
    public static void setMobileDataSetting(Context context, Selection selection, Setting setting, String reason) {
        boolean notFinished = true;
        final int apiVersion = getSdkVersion();

        Throwable error = null;
        Throwable androidApiError = null;

        // Try the internal implementation
        if (setting == null) {
            // A null setting skips both the internal write and the fallbacks, which need a
            // concrete boolean. The IllegalArgumentException recorded here is what gets thrown at
            // the end.
            notFinished = true;
            androidApiError = new IllegalArgumentException(buildErrorMessage("write mobile data"));
        } else {
            error = setValue(context, selection, "dataSetting", new Setting[] { setting }, reason);
            // setValue reports failure by returning a Throwable, so a non-null result is what
            // keeps the fallbacks in play.
            notFinished = error != null;
        }

        // Adapt for related APIs in Android original library
        if (notFinished && setting != null && setting.value != null) {
            final boolean dataEnable = setting.value;

            // First API 21+ attempt: TelephonyManager.setDataEnabled(boolean), made accessible by
            // reflection.
            if (notFinished && apiVersion >= 21) { // For Lollipop or later
                Method setDataEnabledMethod = null;

                // get "setDataEnabled(boolean enable)"
                try {
                    final String telephonyManagerName = "android.telephony.TelephonyManager";
                    setDataEnabledMethod = Class.forName(telephonyManagerName).getDeclaredMethod("setDataEnabled", boolean.class);
                    setDataEnabledMethod.setAccessible(true);
                } catch (Throwable t) {
                    androidApiError = t;
                }

                // call "setDataEnabled(boolean enable)"
                if (setDataEnabledMethod != null && androidApiError == null) {
                    try {
                        setDataEnabledMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE), dataEnable);
                        // Success stops every later stage, because each one is gated on
                        // notFinished.
                        notFinished = false;
                    } catch (Throwable t) {
                        androidApiError = t;
                    }
                }
            }
            // Second API 21+ attempt, made only when setDataEnabled could not be found or threw.
            // Which method is called depends on the requested state.
            if (notFinished && apiVersion >= 21) { // For Lollipop or later
                Method dataConnectivityMethod = null;

                // get "enableDataConnectivity()" or "disableDataConnectivity()"
                try {
                    final String telephonyManagerName = "android.telephony.TelephonyManager";
                    final String methodName = dataEnable ? "enableDataConnectivity" : "disableDataConnectivity";
                    dataConnectivityMethod = Class.forName(telephonyManagerName).getDeclaredMethod(methodName);
                    dataConnectivityMethod.setAccessible(true);
                    // Clears the earlier error so a successful lookup proceeds to the invoke.
                    androidApiError = null;
                } catch (Throwable t) {
                    androidApiError = t;
                }

                // call "enableDataConnectivity()" or "disableDataConnectivity()"
                if (dataConnectivityMethod != null && androidApiError == null) {
                    try {
                        dataConnectivityMethod.invoke((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                        notFinished = false;
                    } catch (Throwable t) {
                        androidApiError = t;
                    }
                }
            }
            // ConnectivityManager.setMobileDataEnabled on API 8+. On 21+ it is reached only after
            // both TelephonyManager attempts have failed.
            if (notFinished && apiVersion >= 8) { // From FroYo
                Method setMobileDataEnabledMethod = null;

                // get "setMobileDataEnabled(boolean enabled)"
                try {
                    final String connectivityManagerName = "android.net.ConnectivityManager";
                    setMobileDataEnabledMethod = Class.forName(connectivityManagerName).getDeclaredMethod("setMobileDataEnabled", boolean.class);
                    setMobileDataEnabledMethod.setAccessible(true);
                    androidApiError = null;
                } catch (Throwable t) {
                    androidApiError = t;
                }

                // call "setMobileDataEnabled(boolean enabled)"
                if (setMobileDataEnabledMethod != null && androidApiError == null) {
                    try {
                        setMobileDataEnabledMethod.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), dataEnable);
                        notFinished = false;
                    } catch (Throwable t) {
                        androidApiError = t;
                    }
                }
            }
        }

        // Prefer the error of the Android APIs (or the invalid argument) over the one of the internal implementation
        if (notFinished) {
            // The framework error outranks the internal one. Example: setValue returned an error
            // and setMobileDataEnabled then threw, so the latter is thrown.
            if (androidApiError != null) {
                throw sneakyThrow(androidApiError);
            }
            if (error != null) {
                throw sneakyThrow(error);
            }
            // A final guard so the method never returns normally while the write is unfinished.
            if (error == null) {
                throw new UnsupportedOperationException(buildErrorMessage("write mobile data"));
            }
        }
    }

    /**
     * Reads a named value and returns one Setting per element or row. Out of package,
     * queryRawValue returns internal objects, and each is converted by the Setting(Object)
     * constructor. In-package it returns [client, cursor, rowCount] with the cursor already on its
     * first row; the rows are read here, then the cursor is closed and the client released. A null
     * raw result yields null.
     */
    public static Setting[] querySettings(Context context, Selection selection, String valueName) {
        Throwable error = null;
        Setting[] settings = null;

        final Object[] o = queryRawValue(context, selection, valueName);
        if (o != null) {
            if (!isTelephonyPackage()) {

                // Each internal element goes through the array-then-fields conversion in
                // Setting(Object); an unconvertible element throws IllegalArgumentException out of
                // this method.
                settings = new Setting[o.length];
                for(int i = 0; i < o.length; i++) {
                    final Setting setting = new Setting(o[i]);
                    settings[i] = setting;
                }
            } else {

                Cursor cursor = null;
                ContentProviderClient client = null;

                try {
                    // This method now owns the client and cursor and must close both.
                    client = (ContentProviderClient) o[0];
                    cursor = (Cursor) o[1];
                    final int count = (Integer) o[2];

                    final int slotIndex = cursor.getColumnIndex("slot");
                    final int phoneTypeIndex = cursor.getColumnIndex("phoneType");
                    final int valueIndex = cursor.getColumnIndex("value");
                    final int grayOutIndex = cursor.getColumnIndex("uiGrayOut");
                    final int hideIndex = cursor.getColumnIndex("uiHide");

                    final Selection[] selectionArray = new Selection[count];
                    settings = new Setting[count];
                    // If none of the expected columns exist, the result keeps count entries, all
                    // null.
                    if (slotIndex >= 0 || phoneTypeIndex >= 0
                        || valueIndex >= 0 || grayOutIndex >= 0 || hideIndex >= 0) {
                        // The loop starts on the first row, which queryRawValue has already
                        // positioned. When moveToNext fails, next is pushed past the end to stop
                        // early.
                        for(int next = 0; next < settings.length; next++) {
                            if (slotIndex >= 0 && !cursor.isNull(slotIndex)) {
                                if (selectionArray[next] == null) {
                                    selectionArray[next] = new Selection();
                                }
                                selectionArray[next].slot = cursor.getLong(slotIndex);
                            }

                            if (phoneTypeIndex >= 0 && !cursor.isNull(phoneTypeIndex)) {
                                if (selectionArray[next] == null) {
                                    selectionArray[next] = new Selection();
                                }
                                selectionArray[next].phoneType = cursor.getInt(phoneTypeIndex);
                            }

                            settings[next] = new Setting();
                            if (valueIndex >= 0 && !cursor.isNull(valueIndex)) {
                                // Any nonzero stored number reads as true and zero as false; a
                                // NULL cell leaves the field null.
                                settings[next].value = 0 != cursor.getLong(valueIndex);
                            }

                            if (grayOutIndex >= 0 && !cursor.isNull(grayOutIndex)) {
                                settings[next].grayOut = 0 != cursor.getLong(grayOutIndex);
                            }

                            if (hideIndex >= 0 && !cursor.isNull(hideIndex)) {
                                settings[next].hide = 0 != cursor.getLong(hideIndex);
                            }

                            if (cursor.moveToNext()) {
                                continue;
                            }

                            // If the cursor holds fewer rows than count, the remaining entries
                            // stay null.
                            next = settings.length;
                        }
                    }
                } catch (Throwable t) {
                    error = t;
                }

                // The cursor is closed and the client released even after a parse error; failures
                // while closing are ignored.
                try {
                    cursor.close();
                    cursor = null;
                } catch (Throwable ignored) {
                }

                try {
                    client.release();
                    client = null;
                } catch (Throwable ignored) {
                }
            }
        }

        // The parse error is rethrown only after both resources have been handed back.
        if (error != null) {
            throw sneakyThrow(error);
        }

        return settings;
    }

    /**
     * Encodes a Boolean as '1' for true, '0' for false and '-' for null. This is the format of the
     * provider's string columns and of the parcel strings.
     */
    private static char booleanToChar(Boolean value) {
        if (value != null) {
            return value ? '1' : '0';
        } else {
            return '-';
        }
    }

    /**
     * Decodes a character code: '-' gives null, '0' gives false, and any other code, including
     * '1', gives true.
     */
    private static Boolean intToBoolean(int v) {
        Boolean value = null;
        if (v != '-') {
            value = v == '0'? Boolean.FALSE : Boolean.TRUE;
        }
        return value;
    }

    /**
     * Returns UserHandle.myUserId() widened to Long, read by reflection; null when any step fails.
     */
    private static Long getUserId() {
        Long userId = null;
        try {
            final Method myUserIdMethod = Class.forName("android.os.UserHandle").getDeclaredMethod("myUserId");
            myUserIdMethod.setAccessible(true);
            userId = Long.valueOf(((Integer) myUserIdMethod.invoke(null)).intValue());
        } catch (Throwable ignored) {
        }
        return userId;
    }

    /**
     * Reads a field declared directly on the object's runtime class, ignoring access modifiers. An
     * absent field throws NoSuchFieldException, which the conversion constructors treat as "not
     * this shape".
     */
    static Object getFieldValue(Object o, String fieldName) throws IllegalAccessException,
        NoSuchFieldException {
        final Field field = o.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(o);
    }

    // Reads a raw value through the provider or the internal getValue / getValueAsMenu / getValueAsGivenClass
    private static Object[] queryRawValue(Context context, Selection selection,
        String valueName) {
        // In-package it returns [client, cursor, rowCount] with the cursor on its first row, and
        // the caller must close and release them. Out of package it returns the internal class's
        // result array, or null for names it does not handle. Failures are thrown unchecked.
        Throwable error = null;
        Object[] value = null;
        // A null context or empty name is rejected immediately with an unchecked throw.
        if (context == null || TextUtils.isEmpty(valueName)) {
            error = new IllegalArgumentException(buildErrorMessage("get value from Acme"));
            throw sneakyThrow(error);
        }

        Uri.Builder uriBuilder = null;
        ContentProviderClient client = null;
        final boolean sameProcess = isTelephonyPackage();

        // The content URI for accessing Provider
        try {
            uriBuilder = getProviderUriBuilder(context);
            // Same ordering as in setValue: acquire the client on the bare authority, then append
            // the value name for the query.
            if (sameProcess && uriBuilder != null) {
                final ContentResolver resolver = context.getContentResolver();
                client = resolver != null ? resolver.acquireUnstableContentProviderClient(uriBuilder.build()) : null;
                uriBuilder.appendPath(valueName);
            }
        } catch (Throwable t) {
            error = t;
        }

        // Access Provider if inside the same package.
        if (sameProcess && client != null) {
            // When the user id is known, it adds a third filter.
            final Long userId = getUserId();
            Cursor cursor = null;

            try {
                // Add selections
                int selectedArgs = 0;
                final StringBuilder where = new StringBuilder();
                // Each filter matches either the exact value or NULL, so rows meant for all slots,
                // types or users also match. Example: slot=1, no phoneType, user 0 gives "(slot =
                // ? OR slot IS NULL) AND (user = ? OR user IS NULL)".
                if (selection != null && !selection.isEmpty()) {
                    if (selection.slot != null) {
                        where.append('(').append("slot").append(" = ? OR ").append("slot").append(" IS NULL)");
                        selectedArgs++;
                    }
                    if (selection.phoneType != null) {
                        if (selectedArgs > 0) {
                            where.append(" AND ");
                        }
                        where.append('(').append("phoneType").append(" = ? OR ").append("phoneType").append(" IS NULL)");
                        selectedArgs++;
                    }
                }
                if (userId != null) {
                    if (selectedArgs > 0) {
                        where.append(" AND ");
                    }
                    where.append('(').append("user").append(" = ? OR ").append("user").append(" IS NULL)");
                    selectedArgs++;
                }
                // With no filters at all, the selection is null and every row is returned.
                final String selections = where.length() > 0 ? where.toString() : null;

                // Add selection args
                final String[] args;
                if (selectedArgs > 0) {
                    args = new String[selectedArgs];
                } else {
                    args = null;
                }
                // The arguments are filled from the end using pre-decrement, so their order
                // matches the clauses. For slot=1, phoneType=2, user 0 that gives ["1","2","0"].
                // args is non-null here because the user filter was counted.
                if (userId != null) {
                    args[--selectedArgs] = userId.toString();
                }
                if (selection != null && !selection.isEmpty()) {
                    if (selection.phoneType != null) {
                        args[--selectedArgs] = selection.phoneType.toString();
                    }
                    if (selection.slot != null) {
                        args[--selectedArgs] = selection.slot.toString();
                    }
                }

                // Query setting value
                cursor = client.query(uriBuilder.build(), null, selections, args, null);
            } catch (Throwable t) {
                if (error == null) {
                    error = t;
                }
            }

            if (cursor != null) {
                try {
                    final int count = cursor.getCount();
                    // An empty result, or a cursor that can't reach its first row, counts as the
                    // value being unavailable.
                    if (count <= 0 || !cursor.moveToFirst()) {
                        if (error == null) {
                            error = new UnsupportedOperationException(buildErrorMessage("read value [" + valueName + "] from Acme"));
                        }
                    } else {
                        // Hand over client, cursor and row count; the caller closes them
                        value = new Object[3];
                        // Returning here skips the cleanup below, which leaves the client and
                        // cursor open for the caller.
                        value[0] = client;
                        value[1] = cursor;
                        value[2] = Integer.valueOf(count);
                        return value;
                    }
                } catch (Throwable t) {
                    if (error == null) {
                        error = t;
                    }
                }

                // On every non-returning path the cursor is closed here.
                try {
                    cursor.close();
                    cursor = null;
                } catch (Throwable ignored) {
                }
            } else if (error == null) {
                error = new UnsupportedOperationException(buildErrorMessage("access value [" + valueName + "] from Acme"));
            }

            try {
                // The client is released on every path that did not hand it to the caller.
                client.release();
                client = null;
            } catch (Throwable ignored) {
            }
        } else if (!sameProcess && uriBuilder != null) {
            // Out-of-package route: the selection is converted to the internal Selection class,
            // and the internal getter is picked by value name.
            Method getAsMethod = null;

            try {
                // get the internal class
                final String telephonyName = getTelephonyClassName();
                final Class<?> telephonyClass = Class.forName(telephonyName);
                final Class<?> selectionClass = Class.forName(telephonyName + "$Selection");

                // convert to an instance of the internal class
                final Object selectionObject = selection != null ? selectionClass.getConstructor(Object.class).newInstance(unwrap(selection)) : null;

                // call the internal API
                if (TextUtils.equals(valueName, "dataSetting")
                    || TextUtils.equals(valueName, "roamingSetting")
                    || TextUtils.equals(valueName, "roamSoundSetting")) {
                    // The three plain setting names use the internal getValue.
                    getAsMethod = telephonyClass.getDeclaredMethod("getValue", Context.class, selectionClass, String.class);
                    getAsMethod.setAccessible(true);
                    value = (Object[]) getAsMethod.invoke(null, context, selectionObject, valueName);
                } else if (TextUtils.equals(valueName, "dataSettingMenu")) {
                    // The menu name uses getValueAsMenu, which takes the same arguments.
                    getAsMethod = telephonyClass.getDeclaredMethod("getValueAsMenu", Context.class, selectionClass, String.class);
                    getAsMethod.setAccessible(true);
                    value = (Object[]) getAsMethod.invoke(null, context, selectionObject, valueName);
                } else if (TextUtils.equals(valueName, "dataPath")) {
                    // "dataPath" asks for its result as instances of the internal Selection class.
                    // Any name not listed leaves value null with no error, so the method returns
                    // null.
                    getAsMethod = telephonyClass.getDeclaredMethod("getValueAsGivenClass", Context.class, selectionClass, String.class, Class.class);
                    getAsMethod.setAccessible(true);
                    value = (Object[]) getAsMethod.invoke(null, context, selectionObject, valueName, selectionClass);
                }
            } catch (Throwable t) {
                error = t;
            }
        } else if (error == null) {
            error = new UnsupportedOperationException(buildErrorMessage("get value [" + valueName + "] from Acme"));
        }

        // Errors from either route reach the caller unchecked.
        if (error != null) {
            throw sneakyThrow(error);
        }

        return value;
    }

    /**
     * True only when this class's runtime package name is exactly
     * "com.android.internal.telephony"; any lookup failure counts as false.
     */
    private static boolean isTelephonyPackage() {
        Boolean isTelephonyPackage = false;
        try {
            final Package pkg = MobileNetwork.class.getPackage();
            if (pkg != null) {
                isTelephonyPackage = TextUtils.equals(pkg.getName(), "com.android.internal.telephony");
            }
        } catch (Throwable ignored) {
        }
        return isTelephonyPackage;
    }

    /**
     * The fully qualified name of the internal class reached by reflection; its nested types are
     * found by appending "$Selection" and "$Setting".
     */
    private static String getTelephonyClassName() {
        return "com.android.internal.telephony" + ".MobileNetwork";
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased, so checked throwables pass through without being
        // declared. The RuntimeException return type lets callers write "throw sneakyThrow(e)" as
        // a terminating statement, but the method never actually returns.
        throw (T) thrown;
    }

    /*====================*/

    /**
     * SIM slot and phone type selection
     */
    public static class Selection implements Parcelable {

        public Long slot; // SIM slot ID
        /**
         * A null phoneType or slot leaves that column out of provider filters and writes.
         */
        public Integer phoneType;

        public Selection() {}

        /**
         * Accepts a Selection (copied), a Parcel holding the "slot+phoneType" string, an Object[]
         * of [Long slot, Integer phoneType], or any object with declared slot/phoneType fields
         * read by reflection. A null value leaves both fields null. Throws
         * IllegalArgumentException when none of these shapes matches.
         */
        public Selection(Object value) {
            if (value != null) {
                boolean fromNull = false;

                if (value instanceof Selection) {
                    final Selection s = (Selection) value;
                    this.slot = s.slot;
                    this.phoneType = s.phoneType;
                    fromNull = true;
                } else if (value instanceof Parcel) {
                    parse(((Parcel) value).readString(), this);
                    fromNull = true;
                } else if (value instanceof Object[]) {
                    final Object[] a = (Object[]) value;
                    boolean finished = true;
                    int i = 0;

                    if (a.length > i) {
                        if (a[i] != null) {
                            // The assignment in the condition marks the array as unfinished when
                            // the type is wrong, which skips later elements and moves on to field
                            // reflection. Example: ["1", 2] falls through, no fields are found,
                            // and IllegalArgumentException is thrown.
                            if (finished = (a[i] instanceof Long)) {
                                this.slot = (Long) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    } else {
                        finished = true;
                    }

                    if (finished && a.length > i) {
                        if (a[i] != null) {
                            if (finished = (a[i] instanceof Integer)) {
                                this.phoneType = (Integer) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    }

                    // An empty array counts as finished and yields an empty Selection.
                    fromNull = finished;
                }

                // Reflection counts as success if either field is found, even when the other one
                // is missing.
                if (!fromNull) {
                    try {
                        this.slot = (Long) getFieldValue(value, "slot");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                    try {
                        this.phoneType = (Integer) getFieldValue(value, "phoneType");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                }

                if (!fromNull) {
                    throw new IllegalArgumentException(value.toString());
                }
            }
        }

        /**
         * Splits on '+' and parses each part separately; a missing or unparsable part leaves that
         * field as it was. Example: "1+2" gives slot 1 and phoneType 2, and "+2" gives slot
         * unchanged and phoneType 2.
         */
        private static Selection parse(String s, Selection e) {
            if (s != null) {
                if (e == null) {
                    e = new Selection();
                }
                final String[] values = s.split("\\+");
                try {
                    e.slot = Long.valueOf(values[0]);
                } catch (Throwable ignored) {
                }
                try {
                    e.phoneType = Integer.valueOf(values[1]);
                } catch (Throwable ignored) {
                }
            }
            return e;
        }

        /**
         * An empty selection adds no filter in queryRawValue.
         */
        final boolean isEmpty() {
            return slot == null && phoneType == null;
        }

        /**
         * The order [slot, phoneType] matches what the Object[] branch of the constructor reads.
         */
        final Object toArray() {
            return new Object[] {
                slot, phoneType
            };
        }

        /**
         * Produces the string parse reads back. Example: slot 1 alone gives "1", phoneType 2 alone
         * gives "+2", and both null gives "". A null selection gives null.
         */
        private static String serialize(Selection s) {
            String result = null;

            if (s != null) {
                final StringBuilder sb = new StringBuilder();

                if (s.slot != null) {
                    sb.append(s.slot);
                }

                if (s.phoneType != null) {
                    sb.append("+").append(s.phoneType);
                }

                result = sb.toString();
            }

            return result;
        }

        /*----------Implement Parcelable methods----------*/
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null parcel is ignored instead of failing.
            if (dest != null) {
                dest.writeString(serialize(this));
            }
        }

        /**
         * Unparcelling goes through the Parcel branch of Selection(Object).
         */
        public static final Parcelable.Creator<MobileNetwork.Selection> CREATOR = new SelectionCreator();

        static class SelectionCreator implements Parcelable.Creator<MobileNetwork.Selection> {

            @Override
            public Selection createFromParcel(Parcel source) {
                // A null parcel produces null rather than an empty Selection.
                if (source != null) {
                    return new Selection(source);
                }
                return null;
            }

            @Override
            public Selection[] newArray(int size) {
                return new Selection[size];
            }
        }
        /*====================*/
    }

    /**
     * Value of a setting together with its UI state
     */
    public static class Setting implements Parcelable {

        public Boolean value; // the setting value
        public Boolean grayOut; // whether the setting is grayed out in the UI
        public Boolean hide; // whether the setting is hidden in the UI

        public Setting() {}

        /**
         * Accepts a Setting (copied), a Parcel with an encoded string of up to three characters,
         * an Object[] of up to three Booleans [value, grayOut, hide], or any object with declared
         * fields of those names. Throws IllegalArgumentException when no shape matches. A null or
         * empty parcel string still counts as success and leaves all fields null.
         */
        public Setting(Object value) {
            if (value != null) {
                boolean fromNull = false;

                if (value instanceof Setting) {
                    final Setting s = (Setting) value;
                    this.value = s.value;
                    this.grayOut = s.grayOut;
                    this.hide = s.hide;
                    fromNull = true;
                } else if (value instanceof Parcel) {
                    final String s = ((Parcel) value).readString();
                    if (!TextUtils.isEmpty(s)) {
                        parseFromReader(new CharArrayReader(s.toCharArray()), this);
                    }
                    fromNull = true;
                } else if (value instanceof Object[]) {
                    final Object[] a = (Object[]) value;
                    boolean finished = true;
                    int i = 0;

                    if (a.length > i) {
                        if (a[i] != null) {
                            // A non-Boolean element stops the array reading and moves on to field
                            // reflection, as in Selection.
                            if (finished = (a[i] instanceof Boolean)) {
                                this.value = (Boolean) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    } else {
                        finished = true;
                    }

                    if (finished && a.length > i) {
                        if (a[i] != null) {
                            if (finished = (a[i] instanceof Boolean)) {
                                this.grayOut = (Boolean) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    }

                    if (finished && a.length > i) {
                        if (a[i] != null) {
                            if (finished = (a[i] instanceof Boolean)) {
                                this.hide = (Boolean) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    }

                    fromNull = finished;
                }

                // Any one of the three fields being present is enough to accept the object.
                if (!fromNull) {
                    try {
                        this.value = (Boolean) getFieldValue(value, "value");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                    try {
                        this.grayOut = (Boolean) getFieldValue(value, "grayOut");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                    try {
                        this.hide = (Boolean) getFieldValue(value, "hide");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                }

                if (!fromNull) {
                    throw new IllegalArgumentException(value.toString());
                }
            }
        }

        /**
         * The order [value, grayOut, hide] matches the Object[] branch of the constructor.
         */
        final Object toArray() {
            return new Object[] {
                value, grayOut, hide
            };
        }

        /**
         * Reads up to three characters from the reader's current position and advances it, so
         * DataRoamingSetting can read consecutive settings from one reader. A first character of
         * '_' marks a null Setting. Example: "10-" gives value true, grayOut false and hide null.
         * Read errors are ignored, and whatever was filled is returned.
         */
        private static Setting parseFromReader(CharArrayReader r, Setting e) {
            try {
                if (r != null && r.ready()) {
                    int v = r.ready() ? r.read() : '_';
                    if (v != '_') {
                        if (e == null) {
                            e = new Setting();
                        }
                        // A Setting is created only when there is a first character; a reader with
                        // nothing left returns e unchanged.
                        e.value = intToBoolean(v);
                        if (r.ready()) {
                            v = r.read();
                            e.grayOut = intToBoolean(v);
                        }
                        if (r.ready()) {
                            v = r.read();
                            e.hide = intToBoolean(v);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            return e;
        }

        /**
         * A null setting is written as the single marker '_'; otherwise three characters, one per
         * field, are written.
         */
        private static void write(CharArrayWriter w, Setting s) {
            if (s == null) {
                w.append('_');
            } else {
                w.append(booleanToChar(s.value));
                w.append(booleanToChar(s.grayOut));
                w.append(booleanToChar(s.hide));
            }
        }

        /*----------Implement Parcelable methods----------*/
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The encoded characters travel as one string, which the Parcel branch of the
            // constructor decodes.
            if (dest != null) {
                final CharArrayWriter w = new CharArrayWriter();
                write(w, this);
                dest.writeString(w.toString());
            }
        }

        public static final Parcelable.Creator<MobileNetwork.Setting> CREATOR = new SettingCreator();

        static class SettingCreator implements Parcelable.Creator<MobileNetwork.Setting> {

            @Override
            public Setting createFromParcel(Parcel source) {
                if (source != null) {
                    // Unparcelling goes through the Parcel branch of Setting(Object).
                    return new Setting(source);
                }
                return null;
            }

            @Override
            public Setting[] newArray(int size) {
                return new Setting[size];
            }
        }
        /*====================*/
    }

    /**
     * Title and summary of a setting menu
     */
    public static class Menu implements Parcelable {

        public String title;
        public String summary;

        public Menu() {}

        /**
         * Accepts a Menu (copied), a Parcel with title then summary as two strings, an Object[] of
         * [String title, String summary], or any object with those declared fields. Throws
         * IllegalArgumentException when nothing matches.
         */
        public Menu(Object value) {
            if (value != null) {
                boolean fromNull = false;

                if (value instanceof Menu) {
                    final Menu m = (Menu) value;
                    this.title = m.title;
                    this.summary = m.summary;
                    fromNull = true;
                } else if (value instanceof Parcel) {
                    // The read order must match writeToParcel, which writes title first.
                    this.title = ((Parcel) value).readString();
                    this.summary = ((Parcel) value).readString();
                    fromNull = true;
                } else if (value instanceof Object[]) {
                    final Object[] a = (Object[]) value;
                    boolean finished = true;
                    int i = 0;

                    if (a.length > i) {
                        if (a[i] != null) {
                            // A non-String element stops the array reading and moves on to field
                            // reflection.
                            if (finished = (a[i] instanceof String)) {
                                this.title = (String) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    } else {
                        finished = true;
                    }

                    if (finished && a.length > i) {
                        if (a[i] != null) {
                            if (finished = (a[i] instanceof String)) {
                                this.summary = (String) a[i];
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    }

                    fromNull = finished;
                }

                // Reflection accepts the object if either field is found.
                if (!fromNull) {
                    try {
                        this.title = (String) getFieldValue(value, "title");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                    try {
                        this.summary = (String) getFieldValue(value, "summary");
                        fromNull = true;
                    } catch (Throwable ignored) {
                    }
                }

                if (!fromNull) {
                    throw new IllegalArgumentException(value.toString());
                }
            }
        }

        /**
         * Used by unwrap to hand a menu to the internal Menu constructor.
         */
        final Object toArray() {
            return new Object[] { title, summary };
        }

        /*----------Implement Parcelable methods----------*/
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes title then summary, the order the Parcel branch reads them back.
            if (dest != null) {
                dest.writeString(title);
                dest.writeString(summary);
            }
        }

        public static final Parcelable.Creator<MobileNetwork.Menu> CREATOR = new MenuCreator();

        static class MenuCreator implements Parcelable.Creator<MobileNetwork.Menu> {

            @Override
            public Menu createFromParcel(Parcel source) {
                if (source != null) {
                    return new Menu(source);
                }
                return null;
            }

            @Override
            public Menu[] newArray(int size) {
                return new Menu[size];
            }
        }
        /*====================*/
    }

    /**
     * Generic, national and area data roaming settings
     */
    public static class DataRoamingSetting implements Parcelable {

        public Setting generic;
        public Setting national;
        public Setting area;

        public DataRoamingSetting() {}

        /**
         * Accepts a DataRoamingSetting (copied, each member through new Setting), a Parcel with
         * the concatenated codes of three settings, an Object[] of up to three elements each
         * convertible by Setting(Object), or any object with declared generic/national/area
         * fields. Throws IllegalArgumentException when nothing matches.
         */
        public DataRoamingSetting(Object value) {
            if (value != null) {
                boolean fromNull = false;

                if (value instanceof DataRoamingSetting) {
                    final DataRoamingSetting s = (DataRoamingSetting) value;
                    if (s.generic != null) {
                        this.generic = new Setting(s.generic);
                    }
                    if (s.national != null) {
                        this.national = new Setting(s.national);
                    }
                    if (s.area != null) {
                        this.area = new Setting(s.area);
                    }
                    fromNull = true;
                } else if (value instanceof Parcel) {
                    final String s = ((Parcel) value).readString();
                    if (!TextUtils.isEmpty(s)) {
                        parseFrom(new CharArrayReader(s.toCharArray()), this);
                    }
                    fromNull = true;
                } else if (value instanceof Object[]) {
                    final Object[] a = (Object[]) value;
                    boolean finished = true;
                    int i = 0;

                    if (a.length > i) {
                        if (a[i] != null) {
                            try {
                                // Each element may be in any shape Setting(Object) accepts; one it
                                // can't convert marks the array as unfinished.
                                this.generic = new Setting(a[i]);
                                finished = true;
                            } catch (Throwable t) {
                                finished = false;
                            }
                        } else {
                            finished = true;
                        }
                        i++;
                    } else {
                        finished = true;
                    }

                    // A null second or third element leaves that member null without changing the
                    // finished flag.
                    if (finished && a.length > i) {
                        if (a[i] != null) {
                            try {
                                this.national = new Setting(a[i]);
                            } catch (Throwable t) {
                                finished = false;
                            }
                        }
                        i++;
                    }

                    if (finished && a.length > i) {
                        if (a[i] != null) {
                            try {
                                this.area = new Setting(a[i]);
                            } catch (Throwable t) {
                                finished = false;
                            }
                        }
                        i++;
                    }

                    fromNull = finished;
                }

                // A field counts as present once it is found, even if its value is null; only
                // non-null values are converted.
                if (!fromNull) {
                    try {
                        final Object o = getFieldValue(value, "generic");
                        fromNull = true;
                        if (o != null) {
                            this.generic = new Setting(o);
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        final Object o = getFieldValue(value, "national");
                        fromNull = true;
                        if (o != null) {
                            this.national = new Setting(o);
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        final Object o = getFieldValue(value, "area");
                        fromNull = true;
                        if (o != null) {
                            this.area = new Setting(o);
                        }
                    } catch (Throwable ignored) {
                    }
                }

                if (!fromNull) {
                    throw new IllegalArgumentException(value.toString());
                }
            }
        }

        /**
         * Reads three settings one after another from the same reader. Example: "10-_" gives
         * generic {true, false, null}, national null (the '_' marker), and area null because the
         * reader is exhausted.
         */
        private static DataRoamingSetting parseFrom(CharArrayReader r, DataRoamingSetting e) {
            try {
                if (r != null && r.ready()) {
                    if (e == null) {
                        e = new DataRoamingSetting();
                    }
                    e.generic = Setting.parseFromReader(r, null);
                    e.national = Setting.parseFromReader(r, null);
                    e.area = Setting.parseFromReader(r, null);
                }
            } catch (Throwable ignored) {
            }

            return e;
        }

        /**
         * Gives nested arrays, with a null member kept as a null slot, so the internal class
         * receives [[v,g,h], null, ...].
         */
        final Object toArray() {
            final Object[] a = new Object[3];
            if (generic != null) {
                a[0] = generic.toArray();
            }
            if (national != null) {
                a[1] = national.toArray();
            }
            if (area != null) {
                a[2] = area.toArray();
            }
            return a;
        }

        /**
         * A null roaming setting writes nothing, while a null member writes '_'. Example: generic
         * {true,false,null}, national null and area {false,null,null} give "10-_0--".
         */
        private static void writeTo(CharArrayWriter w, DataRoamingSetting s) {
            if (s != null) {
                Setting.write(w, s.generic);
                Setting.write(w, s.national);
                Setting.write(w, s.area);
            }
        }

        /*----------Implement Parcelable methods----------*/
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The concatenated string is what the Parcel branch hands to parseFrom.
            if (dest != null) {
                final CharArrayWriter w = new CharArrayWriter();
                writeTo(w, this);
                dest.writeString(w.toString());
            }
        }

        public static final Parcelable.Creator<MobileNetwork.DataRoamingSetting> CREATOR = new DataRoamingSettingCreator();

        static class DataRoamingSettingCreator implements Parcelable.Creator<MobileNetwork.DataRoamingSetting> {

            @Override
            public DataRoamingSetting createFromParcel(Parcel source) {
                if (source != null) {
                    // Unparcelling goes through the Parcel branch of DataRoamingSetting(Object).
                    return new DataRoamingSetting(source);
                }
                return null;
            }

            @Override
            public DataRoamingSetting[] newArray(int size) {
                return new DataRoamingSetting[size];
            }
        }
        /*====================*/
    }

}
