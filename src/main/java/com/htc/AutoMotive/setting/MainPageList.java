/*
 * Builds and keeps the main car-mode settings list as one shared instance per process. The
 * constructor puts each entry into a map keyed by insertion order, loads saved preference and
 * speak-setting state into the entries, and drops entries that do not apply. rebuildOrderedList
 * then turns the map into the sorted items list that the adapter and the lifecycle callbacks read.
 * The speak read-out and preview entries can be taken out of the list and put back later, and the
 * instance keeps them while they are out.
 */
package com.htc.AutoMotive.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.setting.settingitem.ListChoiceItem;
import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.AutoMotive.setting.settingitem.SettingItem;
import com.htc.AutoMotive.setting.settingitem.SettingListProvider;
import com.htc.AutoMotive.setting.settingitem.SpeakSettingItem;
import com.htc.AutoMotive.setting.settingitem.ToggleSettingItem;
import com.htc.AutoMotive.util.CustomizationSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPageList extends SettingListProvider{
    /**
     * Created by the first getInstance call and kept until resetInstance clears it.
     */
    private static MainPageList instance = null;
    private String fmChannel = null;
    private SettingEntry autoLaunchItem = null;
    /**
     * Hold the read-out and preview entries while disableSpeakPreview has them out of the map, so
     * that enableSpeakPreview can put the same objects back.
     */
    private SettingEntry savedReadOutItem = null;
    private SettingEntry savedPreviewItem = null;
    private SettingEntry lastItem = null;
    private SettingEntry defaultMediaItem;
    /**
     * Number of navigation apps reported by DefaultNavigationList; when it is 0 or 1, the
     * navigation picker is removed from the list.
     */
    private int deviceCount = 0;

    /**
     * Keys are insertion order, not list positions: keys of removed entries leave gaps, and
     * rebuildOrderedList closes them in the items list.
     */
    private HashMap<Integer, SettingEntry> itemMap;
    /**
     * Map keys of the navigation picker and the two speak entries, remembered so that those
     * entries can be found again after others are removed; -1 until the constructor assigns them.
     */
    private int navigationIndex = -1;
    private int readOutIndex = -1;
    private int previewIndex = -1;

    /**
     * Any later context is ignored while an instance exists; the list is rebuilt only after
     * resetInstance.
     */
    public static MainPageList getInstance(Context context) {
        if (instance == null) {
            instance = new MainPageList(context);
        }
        return instance;
    }

    // Disable BT Auto connect for MirrorLink
    private void applyMirrorlinkRestrictions(SettingEntry item, Context context) {
        // Only region code 3 while auto mode is active hides and disables the entry; in every
        // other case it is left as it is.
        CustomizationSettings settings = CustomizationSettings.getInstance(context);
        int region = settings.getRegionCode();
        if (3 == region && MainActivity.isAutoModeActive()) {
            Log.d("MainPageList", "Disable BT Auto connect option for Mirrorlink");
            item.setEnabled(false);
            item.setVisible(false);
        }
    }

    /**
     * The next getInstance builds a fresh list, which reloads preferences and queries the
     * installed apps again.
     */
    public static void resetInstance() {
        instance = null;
    }

    private MainPageList(Context context) {
        super(context);
        // Java evaluates arguments left to right, so in put(index, ...ToggleSettingItem(...,
        // index++)) the map key and the toggle's index both get the old value, and only then is
        // index advanced. With auto_launch shown, auto_launch gets 0, auto_play 1 and auto_connect
        // 2; when auto_launch is hidden, every key after it moves down by one.
        int index = 0;

        PreferenceHelper settingHelper = PreferenceHelper.getInstance(this.context);
        fmChannel = settingHelper.getString(
                        "fm_channel",
                        String.valueOf(87.5F));
        CustomizationSettings settings = CustomizationSettings.getInstance(context);
        itemMap = new HashMap<Integer, SettingEntry>();

        if (settings.shouldHideAutoLaunchOption() == false) {
            itemMap.put(index, new SettingEntry("auto_launch", "true",
                new ToggleSettingItem(this.context, this, index++), -2000,
                this.context.getString(R.string.auto_launch_title),
                this.context.getString(R.string.auto_launch_summary), false));
        }

        itemMap.put(index, new SettingEntry("auto_play", "false",
                new ToggleSettingItem(this.context, this, index++),
                -2000,
                this.context.getString(R.string.auto_play_title),
                this.context.getString(R.string.auto_play_summary),
                false));

        itemMap.put(index, new SettingEntry("auto_connect", "true",
                new ToggleSettingItem(this.context, this, index++),
                -2000,
                this.context.getString(R.string.auto_connect_title), this.context.getString(R.string.auto_connect_summary), false));

        itemMap.put(index, new SettingEntry("default_phone_device", null,
                null,
                -2000,
                this.context.getString(R.string.default_phone_device_title),
                this.context.getString(R.string.bt_disconnected), false));
        // The picker is built with a null action and set afterwards, because ListChoiceItem takes
        // the entry itself as an argument.
        itemMap.get(index).setAction(new ListChoiceItem(this.context, this.context.getString(R.string.default_phone_device_title),
                DefaultPhoneList.getInstance(this.context), itemMap.get(index)));
        // Device pickers do not consume index inside the constructor call, so it is advanced
        // separately.
        index++;

        defaultMediaItem = new SettingEntry("default_media_device", null,
                null,
                -2000,
                this.context.getString(R.string.default_media_device_title),
                this.context.getString(R.string.bt_disconnected), false);
        defaultMediaItem.setAction(new ListChoiceItem(this.context, this.context.getString(R.string.default_media_device_title),
                DefaultA2dpList.getInstance(this.context), defaultMediaItem));
        itemMap.put(index, defaultMediaItem);
        index++;
        // The navigation picker's key is saved before the entry is added, so the constructor can
        // remove it later if too few navigation apps exist.
        navigationIndex = index;

        DefaultNavigationList navigationList = DefaultNavigationList.getInstance(this.context);
        deviceCount = navigationList.getItemCount();
        String defaultNavigation = settingHelper.getString("default_navigation", "");
        // The entry's second line shows the label of the saved navigation choice; an empty string
        // is passed when no choice has been stored.
        String label = navigationList.getLabel(this.context, defaultNavigation);
        itemMap.put(index, new SettingEntry("", null, null,
                -2000,
                this.context.getString(R.string.default_navigation_title), label, false));

        SettingEntry item = itemMap.get(index);
        // The index++ inside this block is the only step that moves past the navigation key, so
        // the following read-out key depends on this branch running.
        if (null != item) {
            item.setAction(new ListChoiceItem(
                this.context, this.context.getString(R.string.default_navigation_picker_title),
                DefaultNavigationList.getInstance(this.context), itemMap.get(index++)));
        }

        // Each speak item gets its own map key as its index before index moves on, so readOutIndex
        // and previewIndex match the keys that disable and enable look up later.
        readOutIndex = index;
        itemMap.put(index++, new SettingEntry("", "true",
            new SpeakSettingItem(this.context, this, readOutIndex, "htcspeak_readoutnoti"),
            -2000,
            this.context.getString(R.string.speak_read_out_title), this.context.getString(R.string.speak_read_out_summary), false));
        previewIndex = index;
        itemMap.put(index++, new SettingEntry("", "true",
            new SpeakSettingItem(this.context, this, previewIndex, "htcspeak_noti_preview"),
            -2000,
            this.context.getString(R.string.speak_preview_title), this.context.getString(R.string.speak_preview_summary), false));

        itemMap.put(index, new SettingEntry("show_disclaimer", "true",
            new ToggleSettingItem(this.context, this, index++),
            -2000,
            this.context.getString(R.string.show_disclaimer_title), this.context.getString(R.string.show_disclaimer_summary), false));

        // The help entry is added only if an activity answers the help intent; its QuickTipsAction
        // calls back into showQuickTips.
        if (hasTipsAndHelpApp()) {
            itemMap.put(index++, new SettingEntry("", null,
                new QuickTipsAction(this),
                -2000, this.context.getString(R.string.launch_help_tip_title), this.context.getString(R.string.launch_help_tip_summary), false));
        }

        // The entry set is copied into a list before the loop, so the loop does not walk the map's
        // own view while entries change.
        ArrayList<Map.Entry<Integer, SettingEntry>> settingItems = new ArrayList<Map.Entry<Integer, SettingEntry>>(itemMap.entrySet());
        for (Map.Entry<Integer, SettingEntry> settingItem: settingItems) {
            SettingEntry entry = settingItem.getValue();
            // Set dynamic data for items
            if (null != entry.getLabel() && entry.getAction() instanceof ToggleSettingItem) {
                Log.d("MainPageList", "SetPreferenceCommand=" + entry.getName() + " Selected=" + entry.getLabel());
                // The stored preference under the entry's name replaces the label, and the current
                // label is the fallback; the checked state then follows it. For example, a stored
                // "true" for auto_play gives the label "true" and enabled true, while no stored
                // value keeps the built-in label.
                entry.setLabel(settingHelper.getString(entry.getName(), entry.getLabel()));
                entry.setEnabled(Boolean.parseBoolean(entry.getLabel()));
                // Disable BT Auto connect for MirrorLink
                if ("auto_connect" == entry.getName()) {
                    applyMirrorlinkRestrictions(entry, context);
                }
            } else if (null != entry.getLabel() && entry.getAction() instanceof SpeakSettingItem) {
                // Speak entries take their state from SpeakSettingItem.readSetting instead of the
                // preference store.
                entry.setLabel(Boolean.toString(((SpeakSettingItem) entry.getAction()).readSetting()));
                entry.setEnabled(Boolean.parseBoolean(entry.getLabel()));
            }
        }

        // Must run after the loop above, because it copies the read-out entry's enabled state,
        // loaded there, into the preview entry's visible flag.
        updateSpeakPreviewState();

        // Hide the default navigation option unless more than one navigation app is available
        if (deviceCount <= 1) {
            // Removing the key here rather than never adding it keeps navigationIndex valid;
            // rebuildOrderedList then closes the gap.
            itemMap.remove(navigationIndex);
        }

        // The items list does not exist until this call, so the adapter and the lifecycle methods
        // depend on it.
        rebuildOrderedList();
    }

    /**
     * A preview entry that is not visible is still listed, but the adapter shows it as a disabled
     * row; nothing happens while either entry is missing from the map.
     */
    private void updateSpeakPreviewState() {
        SettingEntry previewSetting = itemMap.get(previewIndex);
        SettingEntry readoutSetting = itemMap.get(readOutIndex);
        if (null != previewSetting && null != readoutSetting) {
            boolean previewState = readoutSetting.isEnabled();
            Log.d("MainPageList", "Set SpeakNotifyPreview=" + previewState);
            previewSetting.setVisible(previewState);
        }
    }

    void showQuickTips() {
        Intent quickTips = new Intent(Intent.ACTION_VIEW);
        quickTips.setComponent(new ComponentName("com.htc.guide", "com.htc.showme.ui.Search"));
        quickTips.putExtra(Intent.EXTRA_SUBJECT, "car_mode");
        String actions[] = {"com.htc.AutoMotive.show_quicktips"};
        String titles[] = {context.getResources().getString(R.string.quicktips_title)};
        quickTips.putExtra("action_of_quicktips",actions);
        quickTips.putExtra("title_of_quicktips",titles);
        context.startActivity(quickTips);
    }

    /**
     * Uses the same component and subject extra as showQuickTips, so the help entry appears only
     * when that launch can resolve.
     */
    private boolean hasTipsAndHelpApp() {
        boolean bExist = true;
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName("com.htc.guide", "com.htc.showme.ui.Search"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "car_mode");
        int count = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size();
        if (count<=0) {
            bExist = false;
            DebugLog.debug("MainPageList", "Tips & Help application does not exist.");
        }
        return bExist;
    }

    /**
     * Sorting entries by key gives the insertion order, and the items list has no gaps. For
     * example, with keys 0 to 9 and key 5 removed, the entry at key 6 moves to position 5. Each
     * toggle and speak item then gets its index set to the new position; other action types keep
     * whatever index they had.
     */
    public void rebuildOrderedList() {
        items = new ArrayList<SettingEntry>(itemMap.size());

        List<Map.Entry<Integer, SettingEntry>> sortedList =
            new ArrayList<Map.Entry<Integer, SettingEntry>>(itemMap.entrySet());
        Collections.sort(sortedList, new EntryKeyComparator(this));
        for (Map.Entry<Integer, SettingEntry> entry : sortedList) {
            items.add(entry.getValue());
        }

        // Update each item's index to its position in the ordered list
        int length = items.size();
        for (int i = 0; i < length; i++) {
            SettingItem item = items.get(i).getAction();
            if (item instanceof ToggleSettingItem) {
                ((ToggleSettingItem)item).index = i;
            } else if (item instanceof SpeakSettingItem) {
                ((SpeakSettingItem)item).index = i;
            }
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onClose() {
        // Called on every listed entry's action; entries out of the map, such as the saved speak
        // entries, are skipped.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getAction().update();
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).getAction().hide();
        }
    }

    /**
     * Returns false without changes if the read-out entry is already out of the map. Otherwise it
     * marks the entry unchecked, writes 0 to the read-out system setting and notifies listeners,
     * then takes both speak entries out and rebuilds the list.
     */
    public boolean disableSpeakPreview() {
        boolean ret = false;
        if (null != itemMap.get(readOutIndex)) {
            savedReadOutItem = itemMap.get(readOutIndex);
            if (null != savedReadOutItem) {
                savedReadOutItem.setEnabled(false);
            }
            Settings.System.putInt(context.getContentResolver(),
                    "htcspeak_readoutnoti",
                    0);
            SpeakSettingItem.notifySettingChange(context);
            // The preview entry is saved and removed right after, so both speak entries leave the
            // list together.
            itemMap.remove(readOutIndex);
            savedPreviewItem = itemMap.get(previewIndex);
            itemMap.remove(previewIndex);
            rebuildOrderedList();
            ret = true;
        }
        return ret;
    }


    /**
     * Puts back the entries that the last disableSpeakPreview saved and rebuilds the list; it
     * returns false if the read-out entry is still in the map. The read-out system setting is not
     * written here.
     */
    public boolean enableSpeakPreview() {
        boolean ret = false;
        if (null == itemMap.get(readOutIndex)) {
            itemMap.put(readOutIndex, savedReadOutItem);
            itemMap.put(previewIndex, savedPreviewItem);
            rebuildOrderedList();
            ret = true;
        }
        return ret;
    }

}
