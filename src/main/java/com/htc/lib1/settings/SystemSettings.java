/*
 * Public subclass of SettingsStore with no members of its own; QuickTipManager extends it.
 */
package com.htc.lib1.settings;

public class SystemSettings extends SettingsStore {

}
