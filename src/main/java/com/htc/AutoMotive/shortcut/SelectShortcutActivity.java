package com.htc.AutoMotive.shortcut;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.htc.AutoMotive.setting.DefaultNavigationList;
import com.htc.AutoMotive.util.CustomizationSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks what a new home shortcut opens: one of the car's own items (phone, music, navigation,
 * Speak, settings, people, exit) or an installed app. The choice goes back to the home screen as
 * "result_extra_shortcut_type" (1 car item, 2 app, 3 exit) with the item's kind or the app's
 * launch intent; Back picks nothing.
 */
public class SelectShortcutActivity extends ListActivity {
    final List<CharSequence> titles = new ArrayList<CharSequence>();
    final List<Drawable> icons = new ArrayList<Drawable>();
    private final List<Intent> results = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomizationSettings settings = CustomizationSettings.getInstance(this);
        boolean hasNavigation = DefaultNavigationList.getInstance(this).getItemCount() != 0 || settings.hasGoogleMapsPackage();
        int[] types = { 0, 1, 2, 4, 6, 5 };
        for (int type : types) {
            if ((type != 2 || hasNavigation) && (type != 4 || settings.hasHtcSpeakerPackage())) {
                add(new ShortcutItem(1, type, this, -1, true), new Intent()
                        .putExtra("result_extra_shortcut_type", 1).putExtra("result_extra_shortcut_predefined_type", type));
            }
        }
        add(new ShortcutItem(3, -1, this, -1, true), new Intent().putExtra("result_extra_shortcut_type", 3));

        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.packageName.equals(getPackageName())) {
                continue;
            }
            Intent app = new Intent(launcher).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            titles.add(info.loadLabel(pm));
            icons.add(info.loadIcon(pm));
            results.add(new Intent().putExtra("result_extra_shortcut_type", 2).putExtra("result_extra_shortcut_intent", app));
        }
        setListAdapter(new ShortcutChoiceAdapter(this));
    }

    private void add(ShortcutItem item, Intent result) {
        titles.add(item.title);
        icons.add(item.icon);
        results.add(result);
    }

    @Override
    protected void onListItemClick(ListView list, View row, int position, long id) {
        setResult(RESULT_OK, results.get(position));
        finish();
    }
}
