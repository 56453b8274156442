/*
 * Empty package-private subclass of SettingsBase; it adds no fields or behavior.
 */
package com.htc.lib1.settings;

class PackageSettings extends SettingsBase {

}
