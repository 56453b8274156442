package com.htc.AutoMotive.TTS;

import android.app.Activity;
import android.view.View;

import com.htc.AutoMotive.view.PressScaleHelper;

/**
 * What the incoming-message screens share with their button touch listeners: the press effect
 * and the frames of the two buttons it scales.
 */
abstract class MessageScreen extends Activity {
	View leftButtonFrame;
	View rightButtonFrame;
	PressScaleHelper viewController;
}
