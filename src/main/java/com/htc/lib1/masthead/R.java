package com.htc.lib1.masthead;

/**
 * The masthead library's resource ids.
 */
public final class R {

	/**
	 * Holds the ids of raw audio resources, all in the 0x7f07 type block, so each value must stay
	 * unique within that block.
	 */
	public static final class raw {

		public static final int fallbackring_htc = 0x7f070000;
		public static final int pulldown = 0x7f070002;
		public static final int sound_clouds = 0x7f070003;
		public static final int sound_cold = 0x7f070004;
		public static final int sound_fog = 0x7f070005;
		public static final int sound_hot = 0x7f070006;
		public static final int sound_showers = 0x7f070007;
		public static final int sound_snow = 0x7f070008;
		public static final int sound_sunny = 0x7f070009;
		public static final int sound_thunder = 0x7f07000a;
		public static final int sound_windy = 0x7f07000b;
		public static final int updating = 0x7f07000c;
	}

	/**
	 * Holds the ids of string resources, all in the 0x7f09 type block. The entries are listed by name,
	 * not by value.
	 */
	public static final class string {

		public static final int accessibility_tap_action = 0x7f090019;
		public static final int add_comments = 0x7f09001b;
		public static final int am = 0x7f09001c;
		public static final int app_name_htccalendarframwork = 0x7f09001e;
		public static final int button_hide_caption = 0x7f09002a;
		public static final int button_hide_description = 0x7f09002b;
		public static final int button_show_caption = 0x7f09002c;
		public static final int button_show_description = 0x7f09002d;
		public static final int carousel_title = 0x7f09002e;
		/**
		 * comma, dash and switch_on/off sit above 0x7f090100, out of name order. Uniqueness has to be
		 * checked by value, not by position in this list.
		 */
		public static final int comma = 0x7f090103;
		public static final int common_string_hint_search_people = 0x7f09003c;
		public static final int common_string_open_contact = 0x7f09003d;
		public static final int common_string_save_to_existing_contact = 0x7f09003e;
		public static final int common_string_save_to_people = 0x7f09003f;
		public static final int common_string_share_title = 0x7f090040;
		public static final int dash = 0x7f090104;
		public static final int done = 0x7f09005b;
		public static final int every_weekday = 0x7f090068;
		public static final int htc_private_app = 0x7f090109;
		public static final int htc_private_app_weather = 0x7f09010a;
		public static final int label_day = 0x7f090073;
		public static final int label_hour = 0x7f090074;
		public static final int label_minute = 0x7f090075;
		public static final int label_month = 0x7f090076;
		public static final int label_second = 0x7f090077;
		public static final int label_year = 0x7f090078;
		public static final int ls_add_to_bookmark = 0x7f09007c;
		public static final int ls_doubletap_drag = 0x7f09007d;
		public static final int ls_edit_number_before_calling = 0x7f09007e;
		public static final int ls_open_in_map = 0x7f09007f;
		public static final int ls_tablet_storage_error = 0x7f090080;
		/**
		 * The masthead_st_ fields have no initializer on their declaration, so they are not
		 * compile-time constants. Code that reads them therefore looks up the value at run time
		 * instead of copying the number in at build time. Because of this, these fields cannot be used
		 * as case labels in a switch.
		 */
		public static final int masthead_st_am;
		public static final int masthead_st_auto_sync_off;
		public static final int masthead_st_current_location;
		public static final int masthead_st_location_service_off;
		public static final int masthead_st_pm;
		public static final int masthead_st_weather_unavailable;
		public static final int menu_crop = 0x7f090087;
		public static final int menu_delete = 0x7f090088;
		public static final int menu_properties = 0x7f090089;
		public static final int menu_protect_info = 0x7f09008a;
		public static final int menu_save_to_my_favorite = 0x7f09008b;
		public static final int menu_send_photo_link_by_email = 0x7f09008c;
		public static final int menu_set_as = 0x7f09008d;
		public static final int menu_settings = 0x7f09008e;
		public static final int menu_share = 0x7f09008f;
		public static final int menu_show_on_map = 0x7f090090;
		public static final int menu_slideshow = 0x7f090091;
		public static final int menu_view_full = 0x7f090092;
		public static final int menu_view_video = 0x7f090093;
		public static final int meun_rotate = 0x7f090094;
		public static final int monthly = 0x7f090096;
		public static final int monthly_on_day_count = 0x7f090097;
		public static final int nn_unknown_error = 0x7f09009f;
		public static final int no = 0x7f0900a0;
		public static final int pm = 0x7f0900b9;
		public static final int quickselection_share = 0x7f0900be;
		public static final int refresh = 0x7f0900c2;
		public static final int reminderview_common_unlock_hint_icon = 0x7f0900c3;
		public static final int reminderview_common_unlock_hint_up = 0x7f0900c4;
		public static final int st_action_bar_pull_down = 0x7f0900d0;
		public static final int st_action_bar_updating = 0x7f0900d1;
		public static final int st_draggable_item = 0x7f0900d2;
		public static final int st_loading = 0x7f0900d3;
		public static final int st_more = 0x7f0900d4;
		public static final int st_pull_down_refresh = 0x7f0900d5;
		public static final int switch_off = 0x7f090101;
		public static final int switch_on = 0x7f090102;
		public static final int tab_remove_dialog_message = 0x7f0900df;
		public static final int temp_degree = 0x7f090112;
		public static final int tm_daily = 0x7f0900e2;
		public static final int unremovable_warning_text = 0x7f0900e3;
		public static final int va_back = 0x7f0900e4;
		public static final int va_call = 0x7f0900e5;
		public static final int va_cancel = 0x7f0900e6;
		public static final int va_clear = 0x7f0900e7;
		public static final int va_close = 0x7f0900e8;
		public static final int va_copy = 0x7f0900e9;
		public static final int va_download = 0x7f0900ea;
		public static final int va_downloading = 0x7f0900eb;
		public static final int va_finish = 0x7f0900ec;
		public static final int va_hide = 0x7f0900ed;
		public static final int va_move_above = 0x7f0900ee;
		public static final int va_move_below = 0x7f0900ef;
		public static final int va_next = 0x7f0900f0;
		public static final int va_ok = 0x7f0900f1;
		public static final int va_open = 0x7f0900f2;
		public static final int va_reset = 0x7f0900f3;
		public static final int va_send_mail = 0x7f0900f4;
		public static final int va_send_message = 0x7f0900f5;
		public static final int va_show_all = 0x7f0900f6;
		public static final int yearly_plain = 0x7f0900fb;
		public static final int yes = 0x7f0900fc;
		public static final int zero_dummy_string = 0x7f0900fe;

		static {
			// These six ids run in order from 0x7f090081 to 0x7f090086. They fill the gap between
			// ls_tablet_storage_error (0x7f090080) and menu_crop (0x7f090087), so a changed value must
			// not collide with either neighbour.
			masthead_st_am = 0x7f090081;
			masthead_st_auto_sync_off = 0x7f090082;
			masthead_st_current_location = 0x7f090083;
			masthead_st_location_service_off = 0x7f090084;
			masthead_st_pm = 0x7f090085;
			masthead_st_weather_unavailable = 0x7f090086;
		}
	}
}
