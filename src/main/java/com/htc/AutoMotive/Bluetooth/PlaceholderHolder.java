/*
 * Declares an empty package-private class with no members.
 */
package com.htc.AutoMotive.Bluetooth;

class PlaceholderHolder {
	
}
