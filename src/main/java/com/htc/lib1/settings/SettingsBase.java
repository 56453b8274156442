/*
 * Empty package-private base class with no fields or methods; PackageSettings extends it.
 */
package com.htc.lib1.settings;

class SettingsBase {

}
