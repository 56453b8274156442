package com.htc.AutoMotive.setting;

import java.util.Comparator;
import java.util.Map;

import com.htc.AutoMotive.setting.settingitem.SettingEntry;

/** Sort the key of the hash Map, the entry key shall be its list item index */
class EntryKeyComparator implements Comparator {
    final MainPageList owner;

    EntryKeyComparator(MainPageList owner) {
        this.owner = owner;
    }
    /**
     * Raw Comparator, so the casts assume every argument is a map entry keyed by Integer.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((Map.Entry<Integer, SettingEntry>)lhs, (Map.Entry<Integer, SettingEntry>)rhs);
    }
    public int compareEntries(Map.Entry<Integer, SettingEntry> entry1, Map.Entry<Integer, SettingEntry> entry2) {
        // Subtracting keys is fine here because the keys are small list positions that cannot
        // overflow.
        return entry1.getKey() - entry2.getKey();
    }
}
