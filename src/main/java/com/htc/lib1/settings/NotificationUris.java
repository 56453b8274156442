/*
 * Constants shared by the settings package: observable Uris for the cal_notification and
 * msg_notification system settings, and the key prefixes that QuickTipManager prepends to build
 * handset and multimedia volume keys.
 */
package com.htc.lib1.settings;

import android.net.Uri;
import android.provider.Settings;

interface NotificationUris {

	/**
	 * Uri of the calendar notification setting {@hide}.
	 */
	public static final Uri calNotificationUri = Settings.System
			.getUriFor("cal_notification");
	/**
	 * Uri of the message notification setting {@hide}.
	 */
	public static final Uri msgNotificationUri = Settings.System
			.getUriFor("msg_notification");

	/** Key prefixes of the handset and multimedia volume settings. */
	static final String[] devicePrefixes = { "Handset_", "MutiMedia_" };
}
