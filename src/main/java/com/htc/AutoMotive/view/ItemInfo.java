/*
 * Holds an item value, its position and an update flag.
 */
package com.htc.AutoMotive.view;

class ItemInfo {
    Object value;
    int position;
    boolean needsUpdate;

    ItemInfo() {
    }
}
