/*
 * Holds one fixed navigation option: its id, the label it is matched by, the package that must be
 * installed, and the resource id of its displayed name.
 */
package com.htc.AutoMotive.setting;

public class NavigationOption {
    public String id = "";
    public String label = "";
    public String packageName = null;
    public int labelResId = 0;
    final DefaultNavigationList owner;

    public NavigationOption(DefaultNavigationList owner, String label, String id, String packageName, int labelResId) {
        this.owner = owner;
        this.label = label;
        this.id = id;
        this.packageName = packageName;
        this.labelResId = labelResId;
    }
}
