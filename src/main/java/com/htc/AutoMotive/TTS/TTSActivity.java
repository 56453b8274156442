/*
 * Shows one incoming message on a car-mode screen with Dismiss and Reply buttons. The message URI,
 * sender address, name, time and body come from the launching intent's extras. onCreate registers
 * three receivers, builds the action bar and views, and starts ContactPhotoTask, which fetches the
 * contact photo off the main thread and calls back into updateUi. The Dismiss, Reply and back-up
 * buttons, the call-out, panel-close and car-mode receivers, onResume and onStop all end in
 * sendBroadcastAndClose. That method marks the message read and may broadcast one of ACTIONS. The
 * listener and receiver classes share the package-private visible, callStarted, address and
 * context fields with this activity.
 */
package com.htc.AutoMotive.TTS;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.NotificationUtil;
import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.ongoing.MusicUtils;
import com.htc.AutoMotive.util.Utils;
import com.htc.AutoMotive.view.PressScaleHelper;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarText;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

public class TTSActivity extends MessageScreen {
	static final String LOG_TAG = "HtcAutomotive_TTSActivity";
	public static final String ACTION_CLOSE = "com.htc.AutoMotive.TTS_CLOSE_TTS_ACTIVITY";
	public static final String ACTION_DISMISS = "com.htc.AutoMotive.TTS_DISMISS";
	public static final String ACTION_CALL_START = "com.htc.AutoMotive.TTS_CALL_START";
	public static final String ACTION_CALL_END = "com.htc.AutoMotive.TTS_CALL_END";
	public static final String ACTION_REPLY = "com.htc.AutoMotive.TTS_REPLY";
	public static final String[] ACTIONS = new String[] { ACTION_CLOSE, ACTION_DISMISS, ACTION_CALL_START, ACTION_CALL_END, ACTION_REPLY };

	/**
	 * Assigned this in onCreate before initUi, which uses it for resources. updateUi,
	 * loadContactPhoto and CallOutReceiver also read it.
	 */
	Context context = null;

	private Uri messageUri = null;

	/**
	 * Sender's number. When it is null or empty, initUi disables Reply and getPersonId returns 0.
	 * CallOutReceiver dials only when it is non-null.
	 */
	String address = "";
	private String contactName = "";
	private String messageBody = "";
	private long timeMillis = 0;
	/**
	 * Set by CallOutReceiver before it starts the dialer. When the user returns, onResume sees it,
	 * broadcasts ACTION_CALL_END once and clears it.
	 */
	boolean callStarted = false;
	/**
	 * True from onResume until a button or receiver clears it just before closing. onStop sends
	 * ACTION_CLOSE only while it is still true, so an exit a button or receiver already handled is
	 * not closed a second time.
	 */
	boolean visible = false;

	// Main View
	private ImageView fromStatusImage;
	private ImageView lowResolutionPhoto;
	private View photoMask;
	private TextView subjectView;
	private TextView infoView;
	private TextView detailView;

	// button-1
	private View leftButton;
	private TextView leftButtonText;

	// button-2
	private View rightButton;
	private TextView rightButtonText;

	private BroadcastReceiver hfmCloseReceiver;
	private BroadcastReceiver callOutReceiver;
	private BroadcastReceiver carModeReceiver;

	private final int actionValue = 6;
	private final String callAction = "android.intent.action.CALL_PRIVILEGED";
	protected Calendar calendar = Calendar.getInstance();

	private ActionBarContainer actionBarContainer = null;
	private LinearLayout notificationContainer = null;

	private View.OnClickListener dismissListener = new DismissClickListener(this);
	private View.OnClickListener replyListener = new ReplyClickListener(this);

	/**
	 * Asks the window to dismiss the keyguard and turn the screen on when it is shown; onCreate
	 * calls this last.
	 */
	private void setWindowFlags() {
		Window window = getWindow();
		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	/**
	 * Runs on the main thread from ContactPhotoTask.onPostExecute. It sets the sender photo, or
	 * the default drawable when there is none, and sets the subject line to the contact name or
	 * else the address.
	 */
	final void updateUi(Bitmap photo) {
		Log.w(LOG_TAG, "updateUIData start");
		if (photo != null) {
			fromStatusImage.setImageBitmap(photo);
			Log.d(LOG_TAG, "contact photo width = " + photo.getWidth());
			int lowResolutionPhotoThreshold = context.getResources().getDimensionPixelSize(R.dimen.notification_photo_resolution_threshold);
			// A photo narrower or shorter than the threshold gets the mask and the low-resolution
			// view. With a threshold of 96 px, an 80x120 photo is masked and a 120x120 one is not.
			if (photo.getWidth() < lowResolutionPhotoThreshold || photo.getHeight() < lowResolutionPhotoThreshold) {
				photoMask.setVisibility(View.VISIBLE);
				lowResolutionPhoto.setImageBitmap(photo);
				lowResolutionPhoto.setVisibility(View.VISIBLE);
			} else {
				photoMask.setVisibility(View.INVISIBLE);
				lowResolutionPhoto.setVisibility(View.INVISIBLE);				
			}
		} else {
			fromStatusImage.setImageResource(R.drawable.automotive_people_photo);
		}

		// A launching intent without a "name" extra leaves contactName null: the address shows.
		if (TextUtils.isEmpty(contactName)) {
			subjectView.setText(address);
		} else {
			subjectView.setText(contactName);
		}
	}

	/**
	 * Updates the message row's read column asynchronously through a new ReadStateQueryHandler,
	 * which only logs the result. Passing true writes "1" and passing false writes "0".
	 */
	private void markMessageRead(Uri messageUri, boolean isIntentMessage) {
		AsyncQueryHandler handler = new ReadStateQueryHandler(this, getContentResolver());
		ContentValues values = new ContentValues(1); // UPDATE operation sets
		// one value
		values.put( 
				"read", 
				isIntentMessage? "1" : 
				    "0"
				);

		// Token 0 and a null cookie are passed. With a null selection, the update applies to the
		// row that messageUri itself names.
		handler.startUpdate(0, null, messageUri, values, null, null);
	}

	/**
	 * Finds the focused_indicator view inside the button's container and tints it.
	 * FocusIndicatorListener then shows it only while the button has focus.
	 */
	private void setupFocusIndicator(View button, View layout) {
		
		View focusIndicator = layout.findViewById(R.id.focused_indicator);
		// SRC_ATOP keeps the background's shape and paints overlay_color over its opaque pixels.
		focusIndicator.getBackground().setColorFilter(getResources().getColor(R.color.overlay_color), PorterDuff.Mode.SRC_ATOP);
		
		button.setOnFocusChangeListener(new FocusIndicatorListener(this, focusIndicator));
	}

	/**
	 * Common exit path. It always marks messageUri read. It broadcasts the action, with the URI in
	 * a messageID extra, only when sendIntent is true, and it finishes only for ACTION_CLOSE. For
	 * example, Dismiss broadcasts ACTION_DISMISS but leaves the activity open, while the
	 * panel-close receiver passes false with ACTION_CLOSE and so finishes without broadcasting.
	 */
	void sendBroadcastAndClose(final boolean sendIntent, final String action) {
		markMessageRead(messageUri, true);

		if (sendIntent) {
			Intent intent = new Intent(action);
			intent.putExtra("messageID", messageUri);
			sendBroadcast(intent);
			Log.d(LOG_TAG, "send close TTSActivity broadcast : " + action);
		}

		if (action.equals(ACTION_CLOSE)) {
			finish();
		}
	}

	/**
	 * Subscribes to leaving car mode; onDestroy unregisters this receiver.
	 */
	private void registerCarModeReceiver() {
		final IntentFilter ifilter = new IntentFilter();

		ifilter.addAction(UiModeManager.ACTION_EXIT_CAR_MODE);

		carModeReceiver = new CarModeReceiver(this);
		registerReceiver(carModeReceiver, ifilter);
	}

	/**
	 * Copies the launching intent's extras into the fields. With no extras, the defaults stay:
	 * empty strings, time 0 and a null URI. A missing string key gives null, not an empty string.
	 */
	private void readExtraData() {
		Log.w(LOG_TAG, "getExtraData()");

		Bundle bundle = getIntent().getExtras();

		if (null != bundle) {
			messageUri = (Uri) bundle.get("messageID");
			address = bundle.getString("address");
			contactName = bundle.getString("name");
			timeMillis = bundle.getLong("timeMillis");
			messageBody = bundle.getString("message_body");
		}
	}

	/**
	 * Zeroes the shared unread count in HomeNotificationControl, then requests cancellation of the
	 * message notification.
	 */
	private void resetNotificationCount() {
		HomeNotificationControl.unreadMsgCount = 0;
		removeMessageNotification();
	}

	/**
	 * Cancellation is requested by a broadcast carrying fixed id and FROM extras, not through
	 * NotificationManager.
	 */
	private void removeMessageNotification() {
		Log.d(LOG_TAG, "removeMessageNotification");

		final String exitNotificationIntent = "com.htc.mms.CANCEL_NOTIFICATION";
		Log.i(LOG_TAG, "removeMessageNotification : intent = " + exitNotificationIntent);
		Log.i(LOG_TAG, "removeMessageNotification : id = " + 123);
		Log.i(LOG_TAG, "removeMessageNotification : FROM = " + "com.htc.AutoMotive");
		final Intent intent = new Intent(exitNotificationIntent);
		intent.putExtra("id", 123);
		intent.putExtra("FROM", "com.htc.AutoMotive");
		sendBroadcast(intent);

	}

	/**
	 * Looks up every view in the current layout, fills texts and button state from the fields,
	 * attaches click, touch and focus listeners, and starts a fresh photo load. onCreate,
	 * onConfigurationChanged and onNewIntent all call it, so it rebinds everything each time.
	 * leftButtonFrame and rightButtonFrame are the MessageScreen fields that the touch listeners
	 * read.
	 */
	private void initUi() {
		Log.w(LOG_TAG, "initUI()");

		fromStatusImage = (ImageView) findViewById(R.id.from_status);
		lowResolutionPhoto = (ImageView) findViewById(R.id.low_resolution_photo);
		photoMask = (View) findViewById(R.id.photo_mask);
		subjectView = (TextView) findViewById(R.id.status_subject);
		infoView = (TextView) findViewById(R.id.status_info);
		detailView = (TextView) findViewById(R.id.status_detail);

		rightButton = (View) findViewById(R.id.btn_right);
		leftButton = (View) findViewById(R.id.btn_left);
		leftButtonText = (TextView) findViewById(R.id.btn_left_text);
		rightButtonText = (TextView) findViewById(R.id.btn_right_text);
		leftButtonFrame = (View) findViewById(R.id.btn_left_frame);
		rightButtonFrame = (View) findViewById(R.id.btn_right_frame);

		final View fromImage = (View) findViewById(R.id.people_photo);
		Utils.resizeAssetView(context, fromImage);

		// Set the text.
		rightButtonText.setText(Utils.toUpperCaseForLocale(getResources().getString(R.string.common_va_reply), this));
		rightButton.setVisibility(View.VISIBLE);

		leftButtonText.setText(Utils.toUpperCaseForLocale(getResources().getString(R.string.common_va_dismiss), this));
		leftButton.setVisibility(View.VISIBLE);
		if ( address==null || address.length()==0) {
		    // without an address there is nobody to reply to: disable and dim the "reply" button
            rightButton.setEnabled(false);
            rightButton.setFocusable(false);
			((View)rightButton.getParent()).setAlpha(.2f);
		} else {
			rightButton.setEnabled(true);
			rightButton.setFocusable(true);
			((View)rightButton.getParent()).setAlpha(1f);
		}

		// Show TAB focus indicator
		setupFocusIndicator(leftButton, (View) findViewById(R.id.btn_left_container));
		setupFocusIndicator(rightButton, (View) findViewById(R.id.btn_right_container));

		// The info line is the new-message label, " @ ", then the formatted timestamp. A time of 0
		// is formatted as well when the intent carried no time.
		infoView.setText(context.getResources().getString(R.string.common_va_new_message)+ 
			" @ "+NotificationUtil.formatMessageDate(this, this.timeMillis));
		detailView.setText(this.messageBody);
		
		rightButton.setOnClickListener(replyListener);
		leftButton.setOnClickListener(dismissListener);
		leftButton.setOnTouchListener(new LeftTouchListener(this));
		rightButton.setOnTouchListener(new RightTouchListener(this));

		// The default photo is set first so that a previous sender's photo is not left showing
		// while the new task runs.
		fromStatusImage.setImageResource(R.drawable.automotive_people_photo);
		new ContactPhotoTask(this).execute("");
	}

	/**
	 * Runs on ContactPhotoTask's worker thread. It resolves a contact id and opens that contact's
	 * photo stream, preferring the high-resolution photo. Id 0 (no address or no match) or a
	 * contact without a photo gives a null stream and so a null bitmap. An IOException also yields
	 * null, and try-with-resources closes the stream.
	 */
	final Bitmap loadContactPhoto() {
		final long id = getPersonId();
		final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri, true)) {
			return in != null ? BitmapFactory.decodeStream(in, null, MusicUtils.decodeOptions) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Get the contact id for the current address, preferring the first match that has a photo.
	 * 
	 * @return the contact id, or 0 if none is found
	 */
	private long getPersonId() {
		if (address == null || address.length() == 0)
			return 0;

		// PhoneLookup matches the number against contacts' phone numbers. Uri.encode keeps
		// characters such as + or # from breaking the path.
		Uri uri = Uri.withAppendedPath(android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		if (uri == null)
			return 0;

		long personId = 0;
		// Projection order matters here: index 1 is _ID and index 2 is PHOTO_ID.
		Cursor cursor = getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.TYPE, ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.PHOTO_ID },
				null, null, null);

		try {
			if ((cursor != null) && (cursor.getCount() > 0)) {
				// Each row overwrites personId, and the loop stops at the first row whose PHOTO_ID
				// is positive. Rows (id 5, photo 0), (id 9, photo 42), (id 11, photo 7) give 9. If
				// no row has a photo, the last row's id is returned.
				while (cursor.moveToNext()) {
					personId = cursor.getLong(1);
					if (cursor.getLong(2) > 0) {
						break;
					}
				}
			}
		} catch (Exception e) {
			// A query failure is logged, and the id found so far, or 0, is returned.
			Log.d(LOG_TAG, "getPersonId() " + e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Log.d(LOG_TAG, "getPersonId() " + e.getMessage());
				}
			}
		}
		return personId;
	}

	/**
	 * Registered with a broadcast permission, so only senders holding
	 * com.htc.permission.APP_DEFAULT are delivered. The null scheduler means onReceive runs on the
	 * main thread.
	 */
	private void registerHfmCloseReceiver() {
		final IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("com.htc.mms.hfm.CLOSE_NOTIFICATION_PANEL"); // MESSAGE
		ifilter.addAction("com.htc.mms.hfm.VOICE_INPUT_START");
		hfmCloseReceiver = new HfmCloseReceiver(this);
		registerReceiver(hfmCloseReceiver, ifilter, "com.htc.permission.APP_DEFAULT", null);
	}

	private void registerCallOutReceiver() {
		final IntentFilter ifilterCall = new IntentFilter();

		ifilterCall.addAction("com.htc.mms.hfm.CALL_OUT");
		callOutReceiver = new CallOutReceiver(this);
		registerReceiver(callOutReceiver, ifilterCall, "com.htc.permission.APP_DEFAULT", null);
	}

	/**
	 * Builds the action bar in code, and its back-up button closes the screen through
	 * BackUpClickListener. It must run after setContentView, because it looks up
	 * notification_container_tts in the current layout.
	 */
	private void setUpActionBar() {
		Log.w(LOG_TAG, "setUpHtcActionBar()");
		notificationContainer = (LinearLayout) findViewById(R.id.notification_container_tts);
		actionBarContainer = new ActionBarContainer(this);
		actionBarContainer.setSupportMode(2);
		actionBarContainer.setBackUpEnabled(true);
		actionBarContainer.setBackUpOnClickListener(new BackUpClickListener(this));
		ActionBarText actionBarText = new ActionBarText(this, 2);
		actionBarText.setPrimaryText(R.string.common_nn_notification);
		actionBarText.setSecondaryVisibility(View.GONE);
		actionBarContainer.addCenterView(actionBarText);
		// Index 0 places the bar above the message views already in the container.
		notificationContainer.addView(actionBarContainer, 0);
	}

	/**
	 * Rebuilds the whole screen for the new configuration. A new layout means new views, so the
	 * action bar and every listener are attached again, while the message fields are kept.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.w(LOG_TAG, "onConfigurationChanged");
		setContentView(R.layout.specific_frag_notification_ex);
		setUpActionBar();
		initUi();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w(LOG_TAG, "onCreate");

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.specific_frag_notification_ex);

		resetNotificationCount();

		// Extras must be read before initUi, which uses address, timeMillis and messageBody.
		readExtraData();

		registerHfmCloseReceiver();

		registerCallOutReceiver();

		registerCarModeReceiver();

		// context must be set before initUi and the photo load read it.
		context = this;
		setUpActionBar();
		// The touch listeners call viewController, so it is created before initUi attaches them.
		viewController = new PressScaleHelper(this);
		initUi();
		setWindowFlags();
	}

	@Override
	public void onDestroy() {
		// Unregisters the three receivers registered in onCreate, then drops the references.
		Log.w(LOG_TAG, "onDestroy");

		super.onDestroy();

		// Unregister broadcast receiver
		unregisterReceiver(hfmCloseReceiver);
		unregisterReceiver(callOutReceiver);
		unregisterReceiver(carModeReceiver);

		hfmCloseReceiver = null;
		callOutReceiver = null;
		carModeReceiver = null;
	}

	/*
	 * handle volume
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume keys adjust the Bluetooth SCO stream when SCO audio is on and the notification
		// stream otherwise, showing the system volume UI. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			Log.d(LOG_TAG, "onKeyDown: KEYCODE_VOLUME_DOWN");

			AudioManager audioManager = (AudioManager) 
					getSystemService(Context.AUDIO_SERVICE);

			HashMap<String, Byte> map = new HashMap<String, Byte>();

			// volume panel options
			map.put("volumepanel_alias_title_from", (byte) 1);

			map.put("volumepanel_no_title", (byte) 1);

			map.put("volumepanel_no_setting", (byte) 1);

			if (audioManager.isBluetoothScoOn()) {

				map.put("volumepanel_alias_icon_from", (byte) 3);

				// 6: Bluetooth SCO stream
				audioManager.adjustStreamVolume(6, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			} else {
				audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			Log.d(LOG_TAG, "onKeyDown: KEYCODE_VOLUME_UP");

			AudioManager audioManager = (AudioManager) 
					getSystemService(Context.AUDIO_SERVICE);

			HashMap<String, Byte> map = new HashMap<String, Byte>();

			// volume panel options
			map.put("volumepanel_alias_title_from", (byte) 1);

			map.put("volumepanel_no_title", (byte) 1);

			map.put("volumepanel_no_setting", (byte) 1);

			if (audioManager.isBluetoothScoOn()) {

				map.put("volumepanel_alias_icon_from", (byte) 3);

				// 6: Bluetooth SCO stream
				audioManager.adjustStreamVolume(6, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			} else {
				audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			}
			return true;
		}
		// All other keys, Back included, get the default handling. Back finishes the activity, and
		// onStop then sends ACTION_CLOSE because visible is still true.
		return super.onKeyDown(keyCode, event);
	} 

	/*
	 * for a new message arriving while this activity is shown
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.w(LOG_TAG, "onNewIntent(Intent intent)");

		// The message being replaced is marked read before its URI is overwritten.
		if (messageUri != null) {
			markMessageRead(messageUri, true);
		}

		// Makes later getIntent calls return the new intent.
		setIntent(intent);

		Bundle bundle = getIntent().getExtras();

		// Without extras, the old message stays on screen and its fields are unchanged.
		if (null != bundle) {
			messageUri = (Uri) bundle.get("messageID");
			address = bundle.getString("address");
			contactName = bundle.getString("name");
			timeMillis = bundle.getLong("timeMillis");
			messageBody = bundle.getString("message_body");

			// Rebinds the views and starts a photo load for the new sender.
			initUi();
		}
	}

	@Override
	public void onPause() {
		Log.w(LOG_TAG, "onPause");

		super.onPause();
	}

	@Override
	public void onResume() {
		Log.w(LOG_TAG, "onResume");

		super.onResume();
		
		// Marks the screen as shown, which arms the ACTION_CLOSE in onStop.
		visible = true;

		// On return from a call that CallOutReceiver placed, ACTION_CALL_END is announced once.
		// That action does not finish, so the screen stays.
		if (callStarted == true) {
			Log.w(LOG_TAG, "call end");

			sendBroadcastAndClose(true, ACTION_CALL_END);
			callStarted = false;
		}
	}

	@Override
	public void onStop() {
		Log.w(LOG_TAG, "onStop");
		super.onStop();
		// Leaving by Home or Back, with no button or receiver involved, still marks the message
		// read, broadcasts ACTION_CLOSE and finishes.
		if (visible)
			sendBroadcastAndClose(true, ACTION_CLOSE);
	}

}
