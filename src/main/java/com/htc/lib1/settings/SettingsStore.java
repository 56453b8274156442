/*
 * Base of the settings wrappers: the system setting keys every wrapper shares, which subclasses
 * extend with their own.
 */
package com.htc.lib1.settings;

import android.provider.Settings;

public class SettingsStore extends PackageSettings implements NotificationUris {

	/** Stream volume keys common to every device. */
	static final String[] baseVolumeKeys = {
			Settings.System.VOLUME_VOICE, Settings.System.VOLUME_RING,
			Settings.System.VOLUME_MUSIC, Settings.System.VOLUME_ALARM,
			Settings.System.VOLUME_NOTIFICATION };

	/** Setting keys common to every device. */
	static final String[] baseKeys = {
			Settings.System.SCREEN_BRIGHTNESS, Settings.System.SCREEN_OFF_TIMEOUT,
			Settings.System.SOUND_EFFECTS_ENABLED, Settings.System.HAPTIC_FEEDBACK_ENABLED };
}
