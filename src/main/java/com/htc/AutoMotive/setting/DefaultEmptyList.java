/*
 * An always-empty list provider with a resettable cached instance, created with a null context.
 */
package com.htc.AutoMotive.setting;

import com.htc.AutoMotive.setting.settingitem.SettingListProvider;

public class DefaultEmptyList extends SettingListProvider {
    private static DefaultEmptyList instance = null;

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The null context means this provider cannot look up resources or preferences through it.
     */
    protected DefaultEmptyList() {
        super(null);
    }
}
