/*
 * Shows a full-screen emergency mode prompt with yes and no buttons, an action bar with a back
 * control, and a running timer. onCreate first adds window flags and builds the action bar and
 * buttons, then registers a receiver for leaving car mode, and last starts a one-second countdown
 * that begins from a start time read through the telephony manager. Button clicks, touches, focus
 * changes and the back control are all handled by helper objects that receive this activity. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package com.htc.AutoMotive.carousel;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.util.ColorThemeBaseActivity;
import com.htc.AutoMotive.util.Utils;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarText;

import java.text.SimpleDateFormat;

public class EmergencyModeActivity extends ColorThemeBaseActivity {

	com.htc.AutoMotive.view.PressScaleHelper touchHelper;
	private ImageView statusIcon;
	private TextView statusSubject;
	TextView statusDetail;
	private FrameLayout leftButton;
	private FrameLayout rightButton;
	private TextView leftButtonText;
	private TextView rightButtonText;

	private BroadcastReceiver exitReceiver;

	/**
	 * Set to this in onCreate before initUI runs; initUI reads resources through it, so the order
	 * matters.
	 */
	Context context = null;

	private LinearLayout notificationContainer = null;
	private ActionBarContainer actionBarContainer = null;
	protected ActionBarText actionBarText = null;

	/**
	 * Must run after setContentView and after context is set, otherwise the lookups and resource
	 * reads fail.
	 */
	private void initUI() {
		Log.w("EmergencyModeActivity", "initUI()");

		statusIcon = (ImageView) findViewById(R.id.from_status);
		statusSubject = (TextView) findViewById(R.id.status_subject);
		statusDetail = (TextView) findViewById(R.id.status_detail);
		leftButton = (FrameLayout) findViewById(R.id.btn_left);
		rightButton = (FrameLayout) findViewById(R.id.btn_right);

		Utils.resizeAssetView(context, statusIcon);

		leftButtonText = (TextView) leftButton.findViewById(R.id.btn_left_text);
		rightButtonText = (TextView) rightButton
				.findViewById(R.id.btn_right_text);
		// Both labels are upper-cased for the current locale; the left button shows the no string
		// and the right button the yes string.
		leftButtonText.setText(Utils.toUpperCaseForLocale(context.getResources().getString(R.string.common_va_no), this));
		leftButton.setVisibility(View.VISIBLE);
		rightButtonText.setText(Utils.toUpperCaseForLocale(context.getResources().getString(R.string.common_va_yes), this));
		rightButton.setVisibility(View.VISIBLE);
		statusSubject.setText(context.getResources().getString(
				R.string.emergency_mode));

		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);

		// The original text colors are captured before any focus change, so the focus listener
		// gets the unfocused colors.
		applyFocusHighlight(leftButtonText);
		applyFocusHighlight(rightButtonText);

		rightButton.setOnTouchListener(new EmergencyModeTouchListener(this));
		leftButton.setOnTouchListener(new EmergencyModeTouchDelegate(this));
	}

	/**
	 * The view must be a TextView, since the cast fails for any other type.
	 */
	private void applyFocusHighlight(View view) {
		ColorStateList originalColor = ((TextView) view).getTextColors();
		view.setOnFocusChangeListener(new EmergencyModeFocusListener(this, view, originalColor));
	}

	/**
	 * Formatting in UTC keeps a duration from being shifted by the local zone offset, so 90,500 ms
	 * prints as 01:30. With no hour field, 3,700,000 ms prints as 01:40.
	 */
	private void startCountdown() {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		long start = loadEmergencyStartTime();
		new EmergencyCountdownTimer(this, start, 1000L, sdf).start();
	}

	/**
	 * Returns -1 when the telephony lookup throws or when the bundle has no value for the key.
	 */
	private long loadEmergencyStartTime() {
		long start;
		try {
			start = com.htc.lib3.phonecontacts.telephony.HtcTelephonyManager.getInstance()
					.generalGetter("isEnterCDMAEmergencyMode", null)
					.getLong("isEnterCDMAEmergencyMode", -1L);
		} catch (Exception e) {
			e.printStackTrace();
			start = -1L;
		}
		return start;
	}

	/**
	 * Any exception is printed and swallowed, so callers cannot tell whether the exit request
	 * reached the telephony layer.
	 */
	final void exitEmergencyMode() {
		try {
			com.htc.lib3.phonecontacts.telephony.HtcTelephonyManager.getInstance().generalGetter("ExitCDMAEmergencyMode", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This registration is paired with the unregister in onDestroy.
	 */
	private void registerExitReceiver() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UiModeManager.ACTION_EXIT_CAR_MODE);
		exitReceiver = new EmergencyExitReceiver(this);
		registerReceiver(exitReceiver, intentFilter);
	}

	/**
	 * Both listeners are created during construction with this activity, but they are attached to
	 * the buttons only in initUI.
	 */
	private View.OnClickListener leftClickListener = new EmergencyCloseListener(this);
	private View.OnClickListener rightClickListener = new EmergencyExitEcmListener(this);

	/**
	 * These flags let the window appear over the keyguard and wake the screen; a null window is
	 * skipped.
	 */
	private void addWindowFlags() {
		final Window window = this.getWindow();
		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	/**
	 * The action bar is built in code and inserted at index 0, so it sits above the layout's other
	 * children. The title view is created only while actionBarText is null.
	 */
	private void setupActionBar() {
		Log.w("EmergencyModeActivity", "setActionBar()");
		notificationContainer = (LinearLayout) findViewById(R.id.notification_container_tts);

		actionBarContainer = new ActionBarContainer(this);
		actionBarContainer.setSupportMode(2);
		actionBarContainer.setBackUpEnabled(true);
		actionBarContainer
				.setBackUpOnClickListener(new ActionBarBackListener(this));
		actionBarContainer.setClickable(true);

		if (actionBarText == null) {
			actionBarText = new ActionBarText(this, 2);
			actionBarText
					.setPrimaryText(R.string.common_nn_notifications);
			actionBarText.setSecondaryVisibility(View.GONE);
			actionBarContainer.addCenterView(actionBarText);
		}

		notificationContainer.addView(actionBarContainer, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("EmergencyModeActivity", "onCreate");
		// requestWindowFeature must come before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specific_emergency_notification);
		context = this;

		// set the flags of window
		addWindowFlags();

		setupActionBar();

		// init UI
		initUI();
		registerExitReceiver();
		startCountdown();
		touchHelper = new com.htc.AutoMotive.view.PressScaleHelper(
				this);
	}

	@Override
	public void onDestroy() {
		Log.w("EmergencyModeActivity", "onDestroy");
		unregisterReceiver(exitReceiver);
		exitReceiver = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.w("EmergencyModeActivity", "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.w("EmergencyModeActivity", "onResume");
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.w("EmergencyModeActivity", "onStop");
		super.onStop();
	}

}
