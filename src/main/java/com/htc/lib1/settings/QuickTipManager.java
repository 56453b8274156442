/*
 * Keeps per-package on/off flags for quick tips plus one global switch, persisted as a single
 * string in the system settings entry show_all_quick_tips. Every public call first reloads that
 * string into the static map and flag, so in-memory state is only a cache of the last read;
 * disableQuickTip then writes the whole state back. A tip shows only when the global switch and
 * the package's flag are both true, and unknown packages count as true. The class also publishes
 * two key arrays built by appending to SettingsStore's base key lists.
 */
package com.htc.lib1.settings;

import android.content.ContentResolver;
import android.provider.Settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static; the class extends SystemSettings, but it reads and writes through
 * Settings.System using the ContentResolver passed to each call.
 */
public class QuickTipManager extends SystemSettings {

	/**
	 * Maps package name to tip flag and is rebuilt as a new map on every load; it is null until
	 * the first load, so the private save and log helpers must run only after loadQuickTipState.
	 */
	private static ConcurrentHashMap<String, Boolean> quickTips;

	/**
	 * Global switch shared by all callers in the process; it starts true and is overwritten by the
	 * first field of the stored string, but it keeps its previous value when the setting is
	 * absent.
	 */
	private static boolean allEnabled = true;

	/**
	 * Volume-dependent setting keys. <br>
	 * Keys list: {@link SettingsStore#baseVolumeKeys} + volume_system +
	 * volume_dtmf.
	 * 
	 * @hide
	 */
	public static final String[] volumeKeys = SettingsUtil.concatArrays(
			SettingsStore.baseVolumeKeys,
			new String[] { "volume_system", "volume_dtmf" });

	/**
	 * Setting keys. <br>
	 * This includes keys from {@link SettingsStore#baseKeys}.
	 * 
	 * @hide
	 */
	public static final String[] allKeys = SettingsUtil.concatArrays(
			SettingsStore.baseKeys,
			new String[] { "weather_wallpaper_animation_allowed",
					"wifi_sleep_policy", "bt_ftp_enable", "bt_map_enable",
					"inactivity_time", "notifications_use_ring_volume",

					"volume_dtmf",

					// volumes for earpiece
					"volume_voice_earpiece", "volume_system_earpiece",
					"volume_ring_earpiece", "volume_music_earpiece",
					"volume_alarm_earpiece", "volume_notification_earpiece",
					"volume_voice_last_audible_earpiece",
					"volume_system_last_audible_earpiece",
					"volume_ring_last_audible_earpiece",
					"volume_music_last_audible_earpiece",
					"volume_alarm_last_audible_earpiece",
					"volume_notification_last_audible_earpiece",

					// volumes for speaker
					"volume_voice_speaker", "volume_system_speaker",
					"volume_ring_speaker", "volume_music_speaker",
					"volume_alarm_speaker", "volume_notification_speaker",
					"volume_voice_last_audible_speaker",
					"volume_system_last_audible_speaker",
					"volume_ring_last_audible_speaker",
					"volume_music_last_audible_speaker",
					"volume_alarm_last_audible_speaker",
					"volume_notification_last_audible_speaker",

					// volumes for headset
					"volume_voice_headset", "volume_system_headset",
					"volume_ring_headset", "volume_music_headset",
					"volume_alarm_headset", "volume_notification_headset",
					"volume_voice_last_audible_headset",
					"volume_system_last_audible_headset",
					"volume_ring_last_audible_headset",
					"volume_music_last_audible_headset",
					"volume_alarm_last_audible_headset",
					"volume_notification_last_audible_headset",

					// volumes for headphone
					"volume_voice_headphone", "volume_system_headphone",
					"volume_ring_headphone", "volume_music_headphone",
					"volume_alarm_headphone", "volume_notification_headphone",
					"volume_voice_last_audible_headphone",
					"volume_system_last_audible_headphone",
					"volume_ring_last_audible_headphone",
					"volume_music_last_audible_headphone",
					"volume_alarm_last_audible_headphone",
					"volume_notification_last_audible_headphone",

					// volumes for bt_sco
					"volume_voice_bt_sco", "volume_system_bt_sco",
					"volume_ring_bt_sco", "volume_music_bt_sco",
					"volume_alarm_bt_sco", "volume_notification_bt_sco",
					"volume_voice_last_audible_bt_sco",
					"volume_system_last_audible_bt_sco",
					"volume_ring_last_audible_bt_sco",
					"volume_music_last_audible_bt_sco",
					"volume_alarm_last_audible_bt_sco",
					"volume_notification_last_audible_bt_sco",

					// volumes for bt_sco_hs
					"volume_voice_bt_sco_hs", "volume_system_bt_sco_hs",
					"volume_ring_bt_sco_hs", "volume_music_bt_sco_hs",
					"volume_alarm_bt_sco_hs", "volume_notification_bt_sco_hs",
					"volume_voice_last_audible_bt_sco_hs",
					"volume_system_last_audible_bt_sco_hs",
					"volume_ring_last_audible_bt_sco_hs",
					"volume_music_last_audible_bt_sco_hs",
					"volume_alarm_last_audible_bt_sco_hs",
					"volume_notification_last_audible_bt_sco_hs",

					// volumes for bt_sco_carkit
					"volume_voice_bt_sco_carkit", "volume_system_bt_sco_carkit",
					"volume_ring_bt_sco_carkit", "volume_music_bt_sco_carkit",
					"volume_alarm_bt_sco_carkit", "volume_notification_bt_sco_carkit",
					"volume_voice_last_audible_bt_sco_carkit",
					"volume_system_last_audible_bt_sco_carkit",
					"volume_ring_last_audible_bt_sco_carkit",
					"volume_music_last_audible_bt_sco_carkit",
					"volume_alarm_last_audible_bt_sco_carkit",
					"volume_notification_last_audible_bt_sco_carkit",

					// volumes for bt_a2dp
					"volume_voice_bt_a2dp", "volume_system_bt_a2dp",
					"volume_ring_bt_a2dp", "volume_music_bt_a2dp",
					"volume_alarm_bt_a2dp", "volume_notification_bt_a2dp",
					"volume_voice_last_audible_bt_a2dp",
					"volume_system_last_audible_bt_a2dp",
					"volume_ring_last_audible_bt_a2dp",
					"volume_music_last_audible_bt_a2dp",
					"volume_alarm_last_audible_bt_a2dp",
					"volume_notification_last_audible_bt_a2dp",

					// volumes for bt_a2dp_hp
					"volume_voice_bt_a2dp_hp", "volume_system_bt_a2dp_hp",
					"volume_ring_bt_a2dp_hp", "volume_music_bt_a2dp_hp",
					"volume_alarm_bt_a2dp_hp", "volume_notification_bt_a2dp_hp",
					"volume_voice_last_audible_bt_a2dp_hp",
					"volume_system_last_audible_bt_a2dp_hp",
					"volume_ring_last_audible_bt_a2dp_hp",
					"volume_music_last_audible_bt_a2dp_hp",
					"volume_alarm_last_audible_bt_a2dp_hp",
					"volume_notification_last_audible_bt_a2dp_hp",

					// volumes for bt_a2dp_spk
					"volume_voice_bt_a2dp_spk", "volume_system_bt_a2dp_spk",
					"volume_ring_bt_a2dp_spk", "volume_music_bt_a2dp_spk",
					"volume_alarm_bt_a2dp_spk", "volume_notification_bt_a2dp_spk",
					"volume_voice_last_audible_bt_a2dp_spk",
					"volume_system_last_audible_bt_a2dp_spk",
					"volume_ring_last_audible_bt_a2dp_spk",
					"volume_music_last_audible_bt_a2dp_spk",
					"volume_alarm_last_audible_bt_a2dp_spk",
					"volume_notification_last_audible_bt_a2dp_spk",

					// volumes for aux_digital
					"volume_voice_aux_digital", "volume_system_aux_digital",
					"volume_ring_aux_digital", "volume_music_aux_digital",
					"volume_alarm_aux_digital", "volume_notification_aux_digital",
					"volume_voice_last_audible_aux_digital",
					"volume_system_last_audible_aux_digital",
					"volume_ring_last_audible_aux_digital",
					"volume_music_last_audible_aux_digital",
					"volume_alarm_last_audible_aux_digital",
					"volume_notification_last_audible_aux_digital",

					// volumes for analog_dock
					"volume_voice_analog_dock", "volume_system_analog_dock",
					"volume_ring_analog_dock", "volume_music_analog_dock",
					"volume_alarm_analog_dock", "volume_notification_analog_dock",
					"volume_voice_last_audible_analog_dock",
					"volume_system_last_audible_analog_dock",
					"volume_ring_last_audible_analog_dock",
					"volume_music_last_audible_analog_dock",
					"volume_alarm_last_audible_analog_dock",
					"volume_notification_last_audible_analog_dock",

					// volumes for digital_dock
					"volume_voice_digital_dock", "volume_system_digital_dock",
					"volume_ring_digital_dock", "volume_music_digital_dock",
					"volume_alarm_digital_dock", "volume_notification_digital_dock",
					"volume_voice_last_audible_digital_dock",
					"volume_system_last_audible_digital_dock",
					"volume_ring_last_audible_digital_dock",
					"volume_music_last_audible_digital_dock",
					"volume_alarm_last_audible_digital_dock",
					"volume_notification_last_audible_digital_dock",

					// volumes for usb_accessory
					"volume_voice_usb_accessory", "volume_system_usb_accessory",
					"volume_ring_usb_accessory", "volume_music_usb_accessory",
					"volume_alarm_usb_accessory", "volume_notification_usb_accessory",
					"volume_voice_last_audible_usb_accessory",
					"volume_system_last_audible_usb_accessory",
					"volume_ring_last_audible_usb_accessory",
					"volume_music_last_audible_usb_accessory",
					"volume_alarm_last_audible_usb_accessory",
					"volume_notification_last_audible_usb_accessory",

					// volumes for usb_device
					"volume_voice_usb_device", "volume_system_usb_device",
					"volume_ring_usb_device", "volume_music_usb_device",
					"volume_alarm_usb_device", "volume_notification_usb_device",
					"volume_voice_last_audible_usb_device",
					"volume_system_last_audible_usb_device",
					"volume_ring_last_audible_usb_device",
					"volume_music_last_audible_usb_device",
					"volume_alarm_last_audible_usb_device",
					"volume_notification_last_audible_usb_device",

					// volumes for fm
					"volume_voice_fm_device", "volume_system_fm_device",
					"volume_ring_fm_device", "volume_music_fm_device",
					"volume_alarm_fm_device", "volume_notification_fm_device",
					"volume_voice_last_audible_fm_device",
					"volume_system_last_audible_fm_device",
					"volume_ring_last_audible_fm_device",
					"volume_music_last_audible_fm_device",
					"volume_alarm_last_audible_fm_device",
					"volume_notification_last_audible_fm_device",

					// volumes for fm_tx
					"volume_voice_fm_tx_device", "volume_system_fm_tx_device",
					"volume_ring_fm_tx_device", "volume_music_fm_tx_device",
					"volume_alarm_fm_tx_device", "volume_notification_fm_tx_device",
					"volume_voice_last_audible_fm_tx_device",
					"volume_system_last_audible_fm_tx_device",
					"volume_ring_last_audible_fm_tx_device",
					"volume_music_last_audible_fm_tx_device",
					"volume_alarm_last_audible_fm_tx_device",
					"volume_notification_last_audible_fm_tx_device",

					// volumes for direct_output
					"volume_voice_direct_output", "volume_system_direct_output",
					"volume_ring_direct_output", "volume_music_direct_output",
					"volume_alarm_direct_output", "volume_notification_direct_output",
					"volume_voice_last_audible_direct_output",
					"volume_system_last_audible_direct_output",
					"volume_ring_last_audible_direct_output",
					"volume_music_last_audible_direct_output",
					"volume_alarm_last_audible_direct_output",
					"volume_notification_last_audible_direct_output",

					// volumes for hdmi
					"volume_voice_hdmi", "volume_system_hdmi", "volume_ring_hdmi",
					"volume_music_hdmi", "volume_alarm_hdmi", "volume_notification_hdmi",
					"volume_voice_last_audible_hdmi", "volume_system_last_audible_hdmi",
					"volume_ring_last_audible_hdmi", "volume_music_last_audible_hdmi",
					"volume_alarm_last_audible_hdmi", "volume_notification_last_audible_hdmi",
					"volume_fm",

					// handset volumes
					devicePrefixes[0] + "volume_voice",
					devicePrefixes[0] + "volume_system",
					devicePrefixes[0] + "volume_ring",
					devicePrefixes[0] + "volume_music",
					devicePrefixes[0] + "volume_alarm",
					devicePrefixes[0] + "volume_notification",
					devicePrefixes[0] + "volume_voice_last_audible",
					devicePrefixes[0] + "volume_system_last_audible",
					devicePrefixes[0] + "volume_ring_last_audible",
					devicePrefixes[0] + "volume_music_last_audible",
					devicePrefixes[0] + "volume_alarm_last_audible",
					devicePrefixes[0] + "volume_notification_last_audible",
					devicePrefixes[0] + "mode_ringer",

					// multimedia volumes
					devicePrefixes[1] + "volume_voice",
					devicePrefixes[1] + "volume_system",
					devicePrefixes[1] + "volume_ring",
					devicePrefixes[1] + "volume_music",
					devicePrefixes[1] + "volume_alarm",
					devicePrefixes[1] + "volume_notification",
					devicePrefixes[1] + "volume_voice_last_audible",
					devicePrefixes[1] + "volume_system_last_audible",
					devicePrefixes[1] + "volume_ring_last_audible",
					devicePrefixes[1] + "volume_music_last_audible",
					devicePrefixes[1] + "volume_alarm_last_audible",
					devicePrefixes[1] + "volume_notification_last_audible",
					devicePrefixes[1] + "mode_ringer",

					"volume_dtmf_last_audible",
					"be_polite",
					"pocket_mode",
					"flip_to_speaker",
					// window animation
					"window_animation_scale",
					// transition animation
					"transition_animation_scale",
					"silent_mode",
					"FOTA_periodic_checkin",
					// roaming ringing on
					"roaming_ringtone_on",
					"sd_card_notifications",
					"psaver_enable",
					"psaver_schedule",
					"htc_application_automatic_startup",
					"htc_application_notification",
					"htc_wireless_sleep_mode_enabled",
					"htc_wireless_sleep_start_time",
					"htc_wireless_sleep_end_time",
					// charm notifications
					"charm_message_notification",
					"charm_phone_notification",
					"charm_voice_mail_notification",
					"charm_message_received_notification",
					"charm_indicator_supported",
					"htcspeak_default_lang",
					"enable_power_efficiency",
					"set_powermode",
					"powersaver_enable",
					"htc_app_storage_loc_backup",
					"htc_gestures_enabled",
					"htc_animation_enabled",
					"htc_window_animation_scale",
					"htc_transition_animation_scale",
					"htc_font_size",
					"compass_warning",
					"date_format_short",
					"accelerometer_rotation",
					"htc_magnifier_setting",
					"bluetooth_name",
					"bt_ftp_enable",
					"bt_map_enable",
					"vibrate_on",
					"htc_pull_to_fresh_sound_enabled",
					"emergency_tone",
					"htc_dnd_auto_turn_off_enabled",
					"htc_dnd_auto_turn_off_minutes",
					"htc_dnd_play_sound_enabled",
					"notifications_use_ring_volume"
				});

	/**
	 * Serializes the global switch and every map entry into the stored string; e.g. true with
	 * {a:false, b:true} gives "true;a:false;b:true;", with entries in the map's iteration order,
	 * which is not fixed. The map must already be loaded.
	 */
	private static void saveQuickTipState(ContentResolver cr) {
		if (SettingsUtil.debug)
			SettingsUtil.log("saveQuickTipState()");

		StringBuilder sb = new StringBuilder();

		// The global switch must come first, because loadQuickTipState reads index 0 as the
		// switch and every later field as a pkg:flag pair.
		sb.append(allEnabled).append(';');

		// Each entry ends with ';', which leaves a trailing separator that String.split drops on
		// load.
		for (Map.Entry<String, Boolean> pair : quickTips.entrySet())
			sb.append(pair.getKey()).append(':').append(pair.getValue())
					.append(';');

		// Overwrites the whole setting in one write, replacing any state stored by others since
		// the last load.
		Settings.System.putString(cr, "show_all_quick_tips", sb.toString());
	}

	/**
	 * Answers from freshly read settings, not from earlier cached state. E.g. stored
	 * "true;a:false;" gives false for a and true for b, and a stored switch of false gives false
	 * for every package.
	 */
	public static boolean isQuickTipEnabled(ContentResolver cr, String pkg) {
		// Reloads on every call, so a change written to the settings provider elsewhere is seen on
		// the next query.
		loadQuickTipState(cr);

		// A package with no entry is treated as enabled, so only an explicit false hides its tips.
		Boolean appQuickTipFlag = quickTips.get(pkg);
		if (appQuickTipFlag == null)
			appQuickTipFlag = true;

		// Logging also reads the setting again through logQuickTipState.
		if (SettingsUtil.debug) {
			SettingsUtil.log("package name: " + pkg);
			SettingsUtil.log("appQuickTipFlag: " + appQuickTipFlag);
			logQuickTipState(cr);
		}

		// Both values come from the reload above; the Boolean is unboxed here.
		return allEnabled && appQuickTipFlag;
	}

	/** @hide Load the stored state: "all;pkg:flag;pkg:flag;..." */
	private static void loadQuickTipState(ContentResolver cr) {
		if (SettingsUtil.debug)
			SettingsUtil.log("loadQuickTipState()");
		// Starts from an empty map each time, so packages absent from the stored string are
		// dropped from memory and default to enabled.
		quickTips = new ConcurrentHashMap<String, Boolean>();
		// A missing setting leaves the map empty and skips parsing, so allEnabled keeps whatever
		// value it already had.
		String prefs = Settings.System.getString(cr, "show_all_quick_tips");
		if (prefs != null) {
			// Splitting "false;a:false;b:true;" gives [false, a:false, b:true]; split removes
			// trailing empty fields.
			String[] pairs = prefs.split(";");
			for (int i = 0; i < pairs.length; i++) {
				if (SettingsUtil.debug)
					SettingsUtil.log("QuickTip[" + i + "]=" + pairs[i]);
				// The index separates the leading global flag from the per-package pairs that
				// follow it.
				switch (i) {
				case 0:
					// Boolean.valueOf yields true only for "true" ignoring case, so any other text
					// turns the switch off.
					allEnabled = Boolean.valueOf(pairs[0]);
					break;
				default:
					// Each later field must hold a colon with a value after it, or pair[1] throws
					// ArrayIndexOutOfBoundsException. Package names containing ':' or ';' are
					// split wrongly, and a repeated package keeps its last flag.
					String[] pair = pairs[i].split(":");
					quickTips.put(pair[0], Boolean.valueOf(pair[1]));
					break;
				}
			}
			// Logged only when a stored string was found.
			if (SettingsUtil.debug)
				logQuickTipState(cr);
		}
	}

	/** @hide Disable the tip of package. */
	public static void disableQuickTip(ContentResolver cr, String pkg) {
		// Load from DB.
		loadQuickTipState(cr);
		// Loading first keeps the other packages' flags, since the save writes the whole map; the
		// new false entry replaces any earlier flag for pkg.
		quickTips.put(pkg, false);
		// Saving keeps the global switch as loaded, so other packages' tips stay on.
		saveQuickTipState(cr);

		if (SettingsUtil.debug)
			logQuickTipState(cr);
	}

	/**
	 * Debug helper that prints the in-memory map beside a fresh read of the stored string, so a
	 * log can compare the two; it needs the map already loaded.
	 */
	private static void logQuickTipState(ContentResolver cr) {
		SettingsUtil.log("quick-tip-set: " + quickTips
				+ ", show_all_quick_tips: "
				+ Settings.System.getString(cr, "show_all_quick_tips"));
	}

}
