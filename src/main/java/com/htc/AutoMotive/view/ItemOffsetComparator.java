/*
 * Orders ItemInfo objects by ascending position, returning the difference of the two positions.
 */
package com.htc.AutoMotive.view;

import java.util.Comparator;

final class ItemOffsetComparator implements Comparator {
    ItemOffsetComparator() {
    }

    public int compareByOffset(ItemInfo item1, ItemInfo item2) {
        return item1.position - item2.position;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByOffset((ItemInfo) o1, (ItemInfo) o2);
    }
}
