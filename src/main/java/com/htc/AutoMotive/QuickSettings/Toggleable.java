/*
 * Single-action contract for a row; ItemClickListener calls toggle on the item stored in the row's
 * ItemHolder.
 */
package com.htc.AutoMotive.QuickSettings;

public interface Toggleable {
    public void toggle();
}
