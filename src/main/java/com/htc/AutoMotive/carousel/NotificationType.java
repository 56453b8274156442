package com.htc.AutoMotive.carousel;

/**
 * The kinds of notification the car screens list.
 */
public enum NotificationType {
	EN_SMS, EN_MISSCALL, EN_VOICEMAIL, EN_BATTERY, EN_WEATHER
}
