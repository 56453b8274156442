package com.htc.AutoMotive.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.List;

/**
 * The launcher activities the user has hidden (disabled), by class name, so their shortcuts are
 * dropped from the home screen.
 */
public class HideAppManager {
    private static HideAppManager instance = null;
    private final Context context;
    private final HashSet<String> hiddenClasses = new HashSet<String>();

    private HideAppManager(Context context) {
        this.context = context;
    }

    public static HideAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new HideAppManager(context);
        }
        return instance;
    }

    public boolean isEmpty() {
        return hiddenClasses.isEmpty();
    }

    public void loadHideList() {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS);
        for (ResolveInfo info : activities) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if (pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                hiddenClasses.add(info.activityInfo.name);
            }
        }
    }

    public boolean isHidden(String className) {
        return className != null && hiddenClasses.contains(className);
    }

    public void release() {
        hiddenClasses.clear();
        instance = null;
    }
}
