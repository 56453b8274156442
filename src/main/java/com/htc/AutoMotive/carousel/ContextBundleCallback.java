package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.os.Bundle;

public interface ContextBundleCallback {
	/**
	   * This method must be implemented to handle the bundle.
	   * 
	   * @param context
	   * @param bundle
	   */
	   void process(Context context, Bundle bundle);
}
