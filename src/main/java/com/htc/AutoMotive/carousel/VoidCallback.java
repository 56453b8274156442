/*
 * Callback that takes no arguments and returns nothing, run through invoke().
 */
package com.htc.AutoMotive.carousel;

public interface VoidCallback {
	void invoke();
}
