/*
 * Builds the list of navigation apps offered as the default navigator and decides which one is
 * selected. The choice comes from the saved preference. If that is empty it comes from the
 * customization default, mapped from a display label to an id. Any choice whose package is missing
 * or disabled is dropped, and the first installed option in the fixed order then wins. The result
 * is written back to the preference, so later reads see a valid id. If the traffic package is
 * absent the list stays empty and nothing is saved.
 */
package com.htc.AutoMotive.setting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.AutoMotive.setting.settingitem.SettingListProvider;
import com.htc.AutoMotive.util.CustomizationSettings;

import java.util.ArrayList;

public class DefaultNavigationList extends SettingListProvider {
    private static DefaultNavigationList instance = null;

    /**
     * All the work happens once, in the constructor, so the selection reflects installed packages
     * at the time getInstance first builds the instance. Changes need clearInstance and a new
     * instance.
     */
    private DefaultNavigationList(Context context) {
        super(context);
        final String LOG_TAG = "DefaultNavigationList";
        items = new ArrayList<>();
        boolean hasTraffic = isPackageAvailable("com.htc.AutoMotive.Traffic");
        if (!hasTraffic) {
            Log.d(LOG_TAG, "Automotive_Traffic not exist");
            return;
        }
        Log.d(LOG_TAG, "check preference setting");
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this.context);
        String prefLocation = preferenceHelper.getString("default_navigation", "");
        Log.d(LOG_TAG, "pref default navigation: " + prefLocation);
        String newLocation = prefLocation;
        // The customization default is consulted only when nothing has been saved yet.
        if (prefLocation.isEmpty()) {
            Log.d(LOG_TAG, "check SIE setting");
            String sieLocation = CustomizationSettings.getInstance(this.context).getDefaultLocation();
            if (!sieLocation.isEmpty()) {
                // idFor returns null for an unknown label. findEntry(entries, null) then returns
                // null, because String.equals(null) is false, so the next check turns the location
                // into an empty string.
                newLocation = idFor(sieLocation);
                Log.d(LOG_TAG, "SIE default navigation: " + newLocation);
            }
        }
        // An unknown or unavailable choice falls back to the first available entry
        NavigationOption item = findEntry(entries, newLocation);
        if (item == null || !isPackageAvailable(item.packageName)) {
            newLocation = "";
        }
        Log.d(LOG_TAG, "build navigation list");
        // Example: saved id is empty, the first option is not installed, and the second and third
        // are. The second becomes newLocation and is the only entry marked selected, and the third
        // is listed unselected.
        for (NavigationOption navigationItem : entries) {
            if (isPackageAvailable(navigationItem.packageName)) {
                if (newLocation.isEmpty()) {
                    newLocation = navigationItem.id;
                }
                SettingEntry entry = new SettingEntry(
                        "default_navigation",
                        navigationItem.id,
                        null,
                        -2000,
                        context.getString(navigationItem.labelResId),
                        null,
                        newLocation.equals(navigationItem.id));
                this.items.add(entry);
            }
        }
        Log.w(LOG_TAG, "current navigation id = " + newLocation);
        // Saved even when it is unchanged. If no option is installed, the empty string is saved.
        preferenceHelper.savePreference("default_navigation", newLocation);
    }

    public static DefaultNavigationList getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultNavigationList(context);
        }
        return instance;
    }

    /**
     * Linear search on id; returns null when nothing matches, including when label is null.
     */
    private NavigationOption findEntry(NavigationOption[] itemArray, String label) {
        NavigationOption[] items = itemArray;
        int count = items.length;
        for (int i = 0; i < count; i++) {
            NavigationOption item = items[i];
            if (item.id.equals(label)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same id match as findEntry, but it returns the localized label string, or null for an
     * unknown id.
     */
    private String labelFor(Context context, NavigationOption[] itemArray, String label) {
        NavigationOption[] items = itemArray;
        int count = items.length;
        for (int i = 0; i < count; i++) {
            NavigationOption item = items[i];
            if (item.id.equals(label)) {
                return context.getString(item.labelResId);
            }
        }
        return null;
    }

    /**
     * Matches on the option's label field, not its id, because the customization setting supplies
     * a label.
     */
    private String idFor(String label) {
        NavigationOption[] items = entries;
        int count = items.length;
        for (int i = 0; i < count; i++) {
            NavigationOption item = items[i];
            if (item.label.equals(label)) {
                return item.id;
            }
        }
        return null;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * getPackageGids throws when the package is not installed, which the catch treats as
     * unavailable. An installed package still counts as unavailable when it is disabled by the
     * system or by the user.
     */
    private boolean isPackageAvailable(String pacakgeName) {
        final String LOG_TAG = "DefaultNavigationList";
        PackageManager pm = this.context.getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageGids(pacakgeName);
            isInstalled = true;
            int state = pm.getApplicationEnabledSetting(pacakgeName);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                isInstalled = false;
                Log.d(LOG_TAG, pacakgeName + " is disabled");
            }
        } catch(Exception e) {
            isInstalled = false;
            Log.d(LOG_TAG, pacakgeName + " not exist");
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * Index in the fixed option list of the saved navigation app; 0 is Google Maps. -1 when the
     * saved id names no option.
     */
    public int getSelectedNavigation() {
        // The fallback id here matches the first option's id, so with no saved value the result is
        // 0.
        String id = PreferenceHelper.getInstance(this.context).getString("default_navigation", "Google Navigation");
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when id names no option.
     */
    public String getLabel(Context context, String id) {
        return labelFor(context, entries, id);
    }

    /**
     * Field initializers run after super(context) but before the constructor body, so this array
     * is filled when the constructor uses it. The order sets fallback priority and the indices
     * that getSelectedNavigation returns.
     */
    private NavigationOption[] entries = new NavigationOption[]{
            new NavigationOption(this, "Google Maps Navigation", "Google Navigation", "com.google.android.apps.maps", R.string.navigation_name_google),
            new NavigationOption(this, "HTC Locations", "HTC Locations", "com.htc.laputa", R.string.navigation_name_locations),
            new NavigationOption(this, "Autonavi", "AutoNavi navigator", "com.autonavi.xmgd.navigator.phone.HTC_android", R.string.navigation_name_autonavi),
            new NavigationOption(this, "Amap", "Amap", "com.autonavi.minimap.carmode", R.string.navigation_name_amap),
            new NavigationOption(this, "NLife", "NLife", "com.ndrive.m7", R.string.navigation_name_nlife)
    };
}
