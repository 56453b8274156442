/*
 * Models one home-screen shortcut tile: its launch intent, title, icon, page position and the
 * inflated view that shows it. Items are built three ways: initialize sets up the built-in kinds
 * (add button, predefined app, exit), another constructor takes an app chosen through an
 * ActivityInfo, and two constructors rebuild an item from a saved Cursor row, which
 * fillContentValues writes back using the same column names. Every constructor except the
 * no-argument and ActivityInfo ones ends by inflating the view, so iconView and titleView exist
 * only after createView runs. loadDisplayInfo throws NameNotFoundException when a saved row cannot
 * be shown, and that exception escapes the Cursor constructors so callers can drop the row.
 */
package com.htc.AutoMotive.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.setting.DefaultNavigationList;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.AutoMotive.util.Utils;
import com.htc.AutoMotive.view.ShortcutItemLayout;

import java.net.URISyntaxException;

public class ShortcutItem {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * -1 means unassigned; initialize treats itemId as a 1-based position and derives the page
     * from itemId - 1.
     */
    public int itemId = -1;
    public int page = -1;
    public int lastPage = -1;
    public int layoutMode = -1;
    public int stateFlag = -1;
    public boolean pressed = false, enabled = true;
    public int[] bounds = null;
    public boolean dirty = false;

    public CharSequence title = "";
    public Intent intent = null;
    public boolean customIcon = false;
    public Drawable icon = null;
    public String packageName = null, className = null;
    public boolean removable = true; // can remove or not
    /**
     * The code branches on 0 for the add button, 1 for a predefined app, 2 for an ordinary app
     * (the default) and 3 for the exit tile.
     */
    public int itemType = 2;
    /**
     * The switches handle the codes 0, 1, 2, 4, 5 and 6; any other value, including 3, falls to
     * the default branches.
     */
    public int predefinedType = -1; // Predefined Type
    int index = 0;

    public boolean fromDrag = false;

    // Layout
    public ShortcutItemLayout itemLayout = null;
    public ImageView iconView = null;
    public TextView titleView = null;

    /**
     * Only the first Cursor constructor sets this, and only when the saved row has no package
     * name.
     */
    public boolean predefined = false;  // is predefined app

    public ShortcutItem() {
        this.itemType = 2;
    }

    public ShortcutItem(int itemType, int predefinedType, Activity activity, int itemId) {
        initialize(itemType, predefinedType, activity, itemId, false);
    }

    public ShortcutItem(int itemType, int predefinedType, Activity activity, int itemId, boolean fromLauncher) {
        initialize(itemType, predefinedType, activity, itemId, fromLauncher);
    }

    /**
     * No view is inflated here, so createView or inflateView must be called before the layout
     * fields are used.
     */
    public ShortcutItem(Intent intent, ActivityInfo info, Activity activity, boolean fromDrag, int itemId) {
        this.itemId = itemId;
        this.layoutMode = 1;
        this.stateFlag = 1;
        this.title = info.loadLabel(activity.getPackageManager());
        this.intent = intent;
        // setFlags replaces, rather than adds to, whatever flags the caller's intent already
        // carried, and it changes the caller's own Intent object.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.packageName = info.packageName;
        this.className = info.name;

        try {
            this.icon = activity
                    .getPackageManager()
                    .getActivityIcon(this.intent);
        } catch (Exception e) {
            // A failed icon lookup leaves icon null while the item is still built.
            e.printStackTrace();
        }

        this.customIcon = false;
        this.fromDrag = fromDrag;
    }

    /**
     * If predefined app, create it directly,
     * if normal app, compare intent to check app is still exist
     * @param cursor
     * @param activity
     * @throws NameNotFoundException
     */
    public ShortcutItem(Cursor cursor, Activity activity) throws NameNotFoundException {
        itemId = cursor.getInt(cursor.getColumnIndex("_id"));
        itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
        predefinedType = cursor.getInt(cursor.getColumnIndex("itemPredefinedType"));
        packageName = cursor.getString(cursor.getColumnIndex("packageName"));
        className = cursor.getString(cursor.getColumnIndex("className"));

        // A null package name marks a predefined row; resolvePredefinedPackage writes packageName
        // and className into the fields directly, and its return value is ignored.
        if (packageName == null) {
            resolvePredefinedPackage(predefinedType, activity);
            predefined = true;
        }

        try {
            intent = Intent.parseUri(cursor.getString(cursor.getColumnIndex("intent")), 0);
        } catch (URISyntaxException e) {
            // Parse failures are only logged and leave intent null, so for an ordinary app
            // loadDisplayInfo skips the lookup and the item keeps an empty title and a null icon.
            Log.w(TAG, "parseUri from cursor exception, msg = " + e.getMessage());
        } catch (Exception e) {
            Log.w(TAG, "parseUri from cursor exception, msg = " + e.getMessage());
        }

        if (cursor.getInt(cursor.getColumnIndex("removable")) == 1) {
            removable = true;
        } else {
            removable = false;
        }

        if (cursor.getInt(cursor.getColumnIndex("customIcon")) == 1) {
            customIcon = true;
        } else {
            customIcon = false;
        }

        // If this throws, the exception leaves the constructor before inflateView, so no view is
        // created for a rejected row.
        loadDisplayInfo(activity);
        inflateView(activity);
    }

    /**
     * If predefined app, create it directly,
     * if normal app, compare intent to check app is still exist
     * @param cursor
     * @param activity
     * @throws NameNotFoundException
     */
    public ShortcutItem(Cursor cursor, ComponentName component, Activity activity) throws NameNotFoundException {
        // Unlike the constructor above, package, class and intent come from the given component,
        // not from the row's packageName, className and intent columns.
        itemId = cursor.getInt(cursor.getColumnIndex("_id"));
        itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
        predefinedType = cursor.getInt(cursor.getColumnIndex("itemPredefinedType"));
        packageName = component.getPackageName();
        className = component.getClassName();
        intent = createComponentIntent(component.getPackageName(), component.getClassName());
        Log.w(TAG, "m_strPackageName = " + packageName + " m_strClassName = " + className);
        if(intent != null && component != null){
            // createComponentIntent has already set this component, so the call only repeats it.
            intent.setComponent(component);
        }

        if (cursor.getInt(cursor.getColumnIndex("removable")) == 1) {
            removable = true;
        } else {
            removable = false;
        }

        if (cursor.getInt(cursor.getColumnIndex("customIcon")) == 1) {
            customIcon = true;
        } else {
            customIcon = false;
        }

        loadDisplayInfo(activity);
        inflateView(activity);
    }

    /**
     * The first page holds four items and each later page eight: index 3 gives 0, index 4 gives 1,
     * index 11 gives 1 + 7/8 = 1, and index 12 gives 2. An unset itemId of 0 gives index -1 and
     * page 1 + (-5/8) = 1, because integer division truncates toward zero.
     */
    private int computePage(int index) {
        if (index >= 0 && index < 4) {
            return 0;
        }
        return 1 + (index - 4) / 8;
    }

    private Intent createComponentIntent(String packageName, String className) {

        // Returns null unless both names are present; otherwise it builds a MAIN/LAUNCHER intent
        // for that component.
        Intent intent = null;
        if(packageName != null && className != null){
            ComponentName component = new ComponentName(packageName, className);
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(component);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        return intent;
    }
    
    // return package name
    private String resolvePredefinedPackage(int predefinedType, Activity activity) {
        
        Log.w(TAG, " predefinedType = " + predefinedType);
        // Types 1 and 2 set only the package and keep the className read from the cursor; unknown
        // types leave both fields unchanged.
        switch (predefinedType) {       
        case 0: // phone
            packageName = Utils.getHtcDialerPackageName(activity);
            className = Utils.getHtcDialerClassName();
            break;
        case 1: // music
            packageName = "com.htc.music";
            break;
        case 2: // location
            packageName = "com.htc.AutoMotive.Traffic";
            break;
        case 4: // speak
            packageName = "com.htc.HTCSpeaker";
            className = null;
            break;
        case 5: // settings
            packageName = "com.htc.AutoMotive";
            className = "com.htc.AutoMotive.setting.AutoMotiveSettings";
            break;
        case 6: // people
            packageName = Utils.getHtcContactPackageName(activity);
            className = packageName + ".carmode.AutomotiveHomeActivity";
            break;
        default :
            break;
        }

        return packageName;
    }

    /**
     * fromLauncher chooses the launcher drawable over the grid drawable. Every predefined item is
     * marked with a custom icon and as removable, whatever the type.
     */
    private void applyPredefinedType(int predefinedType, Context context, boolean fromLauncher) {
        customIcon = true;
        removable = true;
        switch (predefinedType) {
        case 0:
            title = context.getString(R.string.shortcut_dialer_name);
            if (fromLauncher) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_phone);
            } else {
                icon = context.getResources().getDrawable(R.drawable.icon_grid_phone);
            }
            packageName = Utils.getHtcDialerPackageName(context);
            className = Utils.getHtcDialerClassName();
            // Passing -1 tells setComponentIntent to add no flags.
            setComponentIntent(packageName, className, -1);
            break;
        case 1:
            title = context.getString(R.string.common_nn_music);
            if (fromLauncher) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_music);
            } else {
                icon = context.getResources().getDrawable(R.drawable.icon_grid_music);
            }
            packageName = "com.htc.music";
            // Music and location launch by action with no component, and className is left as it
            // was.
            setIntentAction("com.htc.music.carmode.BROWSE_VIEWER", Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            break;
        case 2:
            title = context.getString(R.string.shortcut_navigation_name);
            if (fromLauncher) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_locations);
            } else {
                icon = context.getResources().getDrawable(R.drawable.icon_grid_locations);
            }
            packageName = "com.htc.AutoMotive.Traffic";
            setIntentAction("com.htc.AutoMotive.Traffic.intent.action.SEARCH", Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            break;
        case 4:
            title = context.getString(R.string.shortcut_speak_name_eng);
            if (fromLauncher) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_speak);
            } else {
                icon = context.getResources().getDrawable(R.drawable.icon_grid_speak);
            }

            packageName = "com.htc.HTCSpeaker";
            className = null;
            // NO_HISTORY keeps the speaker activity out of the back stack after the user leaves
            // it.
            setIntentAction("com.htc.HTCSpeaker.HtcSpeakLauncher", Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            break;
        case 5:
            title = context.getString(R.string.common_nn_settings);
            if (fromLauncher) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_settings);
            } else {
                icon = context.getResources().getDrawable(R.drawable.icon_grid_setting);
            }

            packageName = "com.htc.AutoMotive";
            className = "com.htc.AutoMotive.setting.AutoMotiveSettings";
            // Flags of 0 go through addFlags and change nothing, which has the same effect as -1.
            setComponentIntent(packageName, className, 0);
            break;
        case 6:
            title = context.getString(R.string.common_nn_people);
            if (fromLauncher) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_add_people);
            } else {
                icon = context.getResources().getDrawable(R.drawable.icon_grid_people);
            }

            packageName = Utils.getHtcContactPackageName(context);
            className = packageName + ".carmode.AutomotiveHomeActivity";
            setComponentIntent(packageName, className, -1);
            break;
        default :
            break;
        }
        
    }

    /**
     * Cursor-loaded predefined items always get grid icons, never launcher icons. It throws when
     * the context or resources are null, when navigation or the speaker app is unavailable, or
     * when a non-predefined item is neither type 2 nor type 3.
     */
    private void loadDisplayInfo(Context context) throws NameNotFoundException {
        if (context == null) { throw new NameNotFoundException(); }

        Resources res = context.getResources();
        if (res == null) { throw new NameNotFoundException(); }

        switch (predefinedType) {
        case 0:
            title = context.getString(R.string.shortcut_dialer_name);
            icon = res.getDrawable(R.drawable.icon_grid_phone);
            break;
        case 1:
            title = context.getString(R.string.common_nn_music);
            icon = res.getDrawable(R.drawable.icon_grid_music);
            break;
        case 2:
            // Location is rejected when the selected navigation entry is 0 and the Google Maps
            // package is absent.
            if ((DefaultNavigationList.getInstance(context).getSelectedNavigation() == 0)
                    && (!CustomizationSettings.getInstance(context).hasGoogleMapsPackage())) { throw new NameNotFoundException(); }

            title = context.getString(R.string.shortcut_navigation_name);
            icon = res.getDrawable(R.drawable.icon_grid_locations);
            break;
        case 4:
            if (!CustomizationSettings.getInstance(context).hasHtcSpeakerPackage()) { throw new NameNotFoundException(); }

            title = context.getString(R.string.shortcut_speak_name_eng);
            icon = res.getDrawable(R.drawable.icon_grid_speak);
            break;
        case 5:
            title = context.getString(R.string.common_nn_settings);
            icon = res.getDrawable(R.drawable.icon_grid_setting);
            break;
        case 6:
            title = context.getString(R.string.common_nn_people);
            icon = res.getDrawable(R.drawable.icon_grid_people);
            break;
        default : //for non predefine type apps
            // A saved add-button row (itemType 0, predefinedType -1) reaches the final else and
            // throws, so add buttons are never rebuilt from the provider.
            if (itemType == 2) {
                if (context.getPackageManager() != null && intent != null) {
                    // PackageManager throws NameNotFoundException for an uninstalled component;
                    // the exception is not caught here and rejects the item.
                    ActivityInfo activityInfo = context
                            .getPackageManager().getActivityInfo(
                                    intent.getComponent(), 0);

                    if (activityInfo != null) {
                        title = activityInfo.loadLabel(context.getPackageManager());
                        // Only the icon lookup is guarded, so a missing icon still leaves the
                        // resolved label in place.
                        try {
                            icon = context.getPackageManager()
                                    .getActivityIcon(intent);
                        } catch (NameNotFoundException e) {
                            Log.w(TAG, "get activity icon exception, msg = " + e.getMessage());
                        }
                    }

                }
            } else if (itemType == 3) {
                title = context.getString(R.string.common_va_exit);
                icon = res.getDrawable(R.drawable.icon_grid_exit);
            } else {
                Log.w(TAG, "throw new NameNotFoundException()");
                throw new NameNotFoundException();
            }
            break;
        }
    }

    private void applyExitItem(Context context, boolean fromLauncher) {
        customIcon = true;
        // The exit tile can be removed, unlike the add button below.
        removable = true;
        title = context.getString(R.string.common_va_exit);

        if (fromLauncher) {
            icon = context.getResources().getDrawable(R.drawable.icon_launcher_exit);
        } else {
            icon = context.getResources().getDrawable(R.drawable.icon_grid_exit);
        }
    }

    private void applyAddItem(Context context) {
        customIcon = true;
        // The add button cannot be removed, and its intent opens this app's shortcut picker
        // activity.
        removable = false;
        title = context.getString(R.string.common_va_add);
        icon = context.getResources().getDrawable(R.drawable.automotive_icon_btn_add_dark);

        packageName = "com.htc.AutoMotive";
        className = "com.htc.AutoMotive.shortcut.SelectShortcutActivity";
        setComponentIntent(packageName, className, -1);
    }

    /**
     * itemType selects the ImageView slot: 0 uses imageView2 with an accessibility description, 1
     * and 3 use imageView1, and all others use imageView3. The inflated layout is also kept in
     * itemLayout for later lookups.
     */
    public View createView(LayoutInflater mInflater, Activity activity) {
        itemLayout = (ShortcutItemLayout) mInflater.inflate(R.layout.specific_home_shortcut_item,
                null);
        itemLayout.setFocusable(true);

        if (itemType == 0) {
            iconView = (ImageView) itemLayout.findViewById(R.id.imageView2);
            iconView.setContentDescription(activity.getString(R.string.add_application));
        } else if (itemType == 1 || itemType == 3) {
            iconView = (ImageView) itemLayout.findViewById(R.id.imageView1);
        } else {
            iconView = (ImageView) itemLayout.findViewById(R.id.imageView3);
        }

        titleView = (TextView) itemLayout.findViewById(R.id.textView1);

        return itemLayout;
    }
    
    /**
     * Always looks up imageView3, the ordinary-app slot, whatever the type; createView must have
     * run first so that itemLayout is set.
     */
    public ImageView findIconView(){
        return (ImageView) itemLayout.findViewById(R.id.imageView3);
    }

    public void initialize(int itemType, int predefinedType, Activity activity, int itemId, boolean fromLauncher) {
        this.itemId = itemId;
        this.itemType = itemType;
        // page and lastPage start equal, with computePage applied to the 0-based position.
        this.page = this.lastPage = computePage(this.itemId - 1);
        // Type 2 has no case here and keeps the field defaults until other code fills it.
        switch (itemType) {
        case 0:
            applyAddItem(activity);
            break;
        case 1:
            // predefinedType is stored only for type 1 items; other types keep their current
            // value, -1 on a new object.
            this.predefinedType = predefinedType;
            applyPredefinedType(predefinedType, activity, fromLauncher);
            break;
        case 3:
            applyExitItem(activity, fromLauncher);
            break;
        }
        inflateView(activity);
    }

    public void inflateView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createView(inflater, activity);
    }

    // for save to provider
    void fillContentValues(ContentValues values) {
        // These keys match the columns read by the Cursor constructors. title is saved but never
        // read back, because loadDisplayInfo recomputes it.
        values.put("_id", itemId);
        values.put("title", title != null ? title.toString()
                : null);

        // toUri(0) is the counterpart of the Intent.parseUri(..., 0) call in the Cursor
        // constructor.
        values.put("intent", intent != null ? intent
                .toUri(0) : null);

        if (customIcon)
            values.put("customIcon", 1);
        else
            values.put("customIcon", 0);

        values.put("packageName", packageName);
        values.put("className", className);

        values.put("itemType", itemType);
        values.put("itemPredefinedType", predefinedType);

        if (removable) {
            values.put("removable", 1);
        } else {
            values.put("removable", 0);
        }
    }

    /**
     * Replaces any existing intent, so an earlier component or flags are lost.
     */
    final void setIntentAction(String intentStr, int flags) {
        intent = new Intent(intentStr);
        intent.setFlags(flags);
    }

    /**
     * -1 means "add no flags"; any other value is added to the new intent's flags.
     */
    final void setComponentIntent(String packageName, String className, int flags) {
        final ComponentName componentName = new ComponentName(packageName, className);
        intent = new Intent();
        intent.setComponent(componentName);

        if (flags != -1)
            intent.addFlags(flags);
    }

    public void setDrivingModeEnabled(boolean enabled) {
        // Does nothing until a view has been created.
        if (itemLayout != null) {
            itemLayout.setDrivingModeEnabled(enabled, this);
        }
    }
}
