/*
 * Mutable record for one shortcut; its count and update time start at zero.
 */
package com.htc.AutoMotive.carousel;

public class ShortcutInfo {
	String label;
	String target;
	int count;
	boolean enabled;
	
	long lastUpdated;
	
	ShortcutInfo () {
		count = 0;
		lastUpdated = 0;
	}
}
