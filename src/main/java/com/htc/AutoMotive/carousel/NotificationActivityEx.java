/*
 * Shows message notifications one per page in a ViewPager, with an action bar whose secondary text
 * is a page label of the form current/total. onCreate creates the query handler, a background
 * worker thread, the notification manager and two receivers, then builds the action bar and the
 * pager. Each onResume reads the notification id from the launching intent and starts a loading
 * task. prepareNotifyData copies notifyItems into fragItems and refreshes the adapter and the
 * label. updateNotifyInfoToRead marks an SMS read through the query handler, and onDestroy clears
 * the lists, stops the worker thread and unregisters both receivers.
 */
package com.htc.AutoMotive.carousel;

import android.app.NotificationManager;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.util.ColorThemeBaseActivity;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarText;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationActivityEx extends ColorThemeBaseActivity {

	/**
	 * The lists and calendar exist from construction, before onCreate, and stay non-null until
	 * onDestroy sets the lists to null.
	 */
	public NotificationActivityEx() {
		notifyItems = new ArrayList<NotificationItem>();
		fragItems = new ArrayList<NotificationItem>();
		calendar = Calendar.getInstance();
	}

	private static final Uri INBOX_URI =
			Uri.parse("content://mms-sms-v2/inbox?category=0");



	private static final String[] RECIPIENT_PROJECTION =
			{"recipient_address"};
	private static final String[] MESSAGE_PROJECTION =
			{
					"_id",
					"address",
					"date2",
					"read",
					"body",
					"transport_type",
					"thread_id"};

	protected ContentResolver contentResolver;
	/**
	 * Runs content writes asynchronously; onResume creates it again if it is null.
	 */
	protected ActivityQueryHandler updateHandler;

	private NotificationManager notificationManager;
	private LinearLayout mainContainer = null;
	private ActionBarContainer actionBarContainer = null;
	protected ActionBarText actionBarText = null;

	NotificationPagerAdapter pagerAdapter;
	ViewPager viewPager;

	/**
	 * Page label shown in the action bar, for example 1/3; it is empty until prepareNotifyData
	 * first runs.
	 */
	String pageText = "";
	int fragCount = 0;
	int currentPage = 0;
	int lastPosition = -99;
	boolean newMessageArrived = false;
	/**
	 * Expected form is kind;id, for example sms;42; updateNotifyInfoToRead consumes it and resets
	 * it to null.
	 */
	String readyToUpdateId = null;

	Context context = null;
	private BroadcastReceiver exitReceiver;
	private BroadcastReceiver updateReceiver;

	/**
	 * Runs on its own HandlerThread; its looper is quit in onDestroy.
	 */
	NotificationWorkerHandler workerHandler = null;

	String notifyId = "";

	private static final String CANCEL_RICHNOTIFY_ACTION = "com.htc.mms.CANCEL_NOTIFICATION";
	private static final String EXTRA_ID_KEY = "id";

	/**
	 * Source list that prepareNotifyData copies into fragItems, which is the list the pager
	 * adapter displays.
	 */
	ArrayList<NotificationItem> notifyItems;
	private ArrayList<NotificationItem> fragItems;
	protected final boolean readOnly = false;
	protected Calendar calendar;

	private void addWindowFlags() {
		final Window window = this.getWindow();
		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	private void registerExitReceiver() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UiModeManager.ACTION_EXIT_CAR_MODE);
		exitReceiver = new CarModeExitReceiver(this);
		registerReceiver(exitReceiver, intentFilter);
	}

	private void registerUpdateReceiver() {
		final IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.htc.AutoMotive.Notification_Update");
		updateReceiver = new NotificationUpdateReceiver(this);
		// Only broadcasters holding the named permission can deliver the update action to this
		// receiver.
		registerReceiver(updateReceiver, updateFilter,
				"com.htc.permission.APP_DEFAULT", null);
	}

	private void setupActionBar() {
		Log.w("HtcAutomotive_Notification", "setActionBar()");
		mainContainer = (LinearLayout) findViewById(R.id.notification_main_container);
		actionBarContainer = new ActionBarContainer(this);
		actionBarContainer.setSupportMode(2);
		actionBarContainer.setBackUpEnabled(true);
		actionBarContainer.setBackUpOnClickListener(new BackClickListener(this));

		if (actionBarText == null) {
			actionBarText = new ActionBarText(this, 2);
			actionBarText
					.setPrimaryText(R.string.common_nn_notifications);
			// The secondary text starts as the current pageText, which is empty on first creation.
			actionBarText.setSecondaryText(pageText);
			actionBarContainer.addCenterView(actionBarText);
		}
		mainContainer.addView(actionBarContainer, 0);
	}

	private void setupViewPager() {
		pagerAdapter = new NotificationPagerAdapter(this, context,
				R.layout.specific_frag_notification_ex);
		// The adapter gets the same fragItems list that prepareNotifyData later clears and refills
		// before calling notifyDataSetChanged.
		pagerAdapter.setNotifications(fragItems);
		viewPager = (ViewPager) findViewById(R.id.page_container);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0, false);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setOnPageChangeListener(new NotificationPageListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("HtcAutomotive_Notification", "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specific_notification_main);
		context = this;

		contentResolver = context.getContentResolver();
		if (updateHandler == null) {
			updateHandler = new ActivityQueryHandler(this, contentResolver);
		}

		if (workerHandler == null) {
			// The thread is named after the runtime class and runs at background priority; it is
			// started before getLooper is called so that a looper exists.
			HandlerThread workerThread =
					new HandlerThread("NotificationActivity(" + this.getClass().getSimpleName() + ")",
							android.os.Process.THREAD_PRIORITY_BACKGROUND);
			workerThread.start();
			workerHandler = new NotificationWorkerHandler(this,
					workerThread.getLooper());
		}
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		registerExitReceiver();
		registerUpdateReceiver();
		// The action bar is built before the pager, so actionBarText is already set when
		// prepareNotifyData writes the page label.
		setupActionBar();
		setupViewPager();
		addWindowFlags();
	}

	@Override
	protected void onDestroy() {
		if (fragItems != null) {
			fragItems.clear();
		}
		// After this, finishIfEmpty treats the null list as empty, and prepareNotifyData would
		// create a fresh list.
		fragItems = null;

		if (notifyItems != null) {
			notifyItems.clear();
		}
		notifyItems = null;

		if (workerHandler != null) {
			Looper workerLooper = workerHandler.getLooper();
			if (workerLooper != null) {
				// Quitting the looper ends the worker thread; messages still queued are not
				// delivered.
				workerLooper.quit();
			}
			workerHandler = null;
		}

		if (notificationManager != null) {
			notificationManager = null;
		}

		// These calls match the two registrations in onCreate.
		unregisterReceiver(exitReceiver);
		unregisterReceiver(updateReceiver);
		exitReceiver = null;
		updateReceiver = null;

		Log.i("HtcAutomotive_Notification", "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("HtcAutomotive_Notification", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("HtcAutomotive_Notification", "onResume");

		// for dual sim mode
		if (PhoneUtil.dualSimMode) {
			PhoneUtil.detectSimState(this);
		}

		if (updateHandler == null) {
			updateHandler = new ActivityQueryHandler(this, contentResolver);
		}

		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Without extras the previous notifyId is kept; with extras but no such key, getString
			// yields null.
			notifyId = data.getString("notifyID");
		}

		// prepare data
		loadNotifyData();

		// Cleared on every resume; nothing in this class sets the flag back.
		HomeNotificationControl.notificationsEnabled = false;
	}

	final void loadNotifyData() {
		// A new task is started on every call, so each resume triggers a fresh load.
		new LoadContactsTask(this).execute("");
	}

	// ////////////////////////////////////////////////////////////
	// message lifecycle methods
	// ////////////////////////////////////////////////////////////
	final void removeMessageNotification() {
		// Sends the cancel broadcast with fixed id and source extras and then clears the shared
		// shown flag; the flag is cleared whether or not any receiver handles the broadcast.
		final String action = CANCEL_RICHNOTIFY_ACTION;
		final String extraIdKey = EXTRA_ID_KEY;
		final int extraValue = 123;
		final String extraExtra = "com.htc.AutoMotive";

		Log.i("HtcAutomotive_Notification", "removeMessageNotification : intent = "
				+ action);
		Log.i("HtcAutomotive_Notification", "removeMessageNotification : id = "
				+ extraValue);
		Log.i("HtcAutomotive_Notification", "removeMessageNotification : FROM = "
				+ extraExtra);

		Intent intent = new Intent(action);
		intent.putExtra(extraIdKey, extraValue);
		intent.putExtra("FROM", extraExtra);

		context.sendBroadcast(intent);

		HomeNotificationControl.messageNotificationShown = false;
	}

	final void finishIfEmpty() {
		// A null list counts as empty, which is the state onDestroy leaves behind.
		if (notifyItems == null || notifyItems.size() == 0) {
			Log.i("HtcAutomotive_Notification", "finishNotificationActivity()");
			finish();
		}
	}

	final void prepareNotifyData() {
		if (fragItems == null) {
			fragItems = new ArrayList<NotificationItem>();
		} else {
			fragItems.clear();
		}
		if (notifyItems != null) {
			for (NotificationItem item : notifyItems) {
				fragItems.add(item);
			}
		}

		Log.i("HtcAutomotive_Notification", "prepareNotifyData() : mFragArray.size() = "
				+ fragItems.size());

		if (pagerAdapter != null) {
			fragCount = fragItems.size();
			// A page of 0 is treated as the first page, so the first load of 3 items shows 1/3.
			if (currentPage == 0) {
				currentPage = 1;
			}
			pageText = currentPage + "/" + fragCount;
			actionBarText.setSecondaryText(pageText);

			pagerAdapter.setNotifications(fragItems);
			pagerAdapter.notifyDataSetChanged();
		}
	}

	protected void updateNotifyInfoToRead(
			NotificationType notificationEventType) {
		Log.i("HtcAutomotive_Notification", "updateNotifyInfo2Read() start : "
				+ notificationEventType);

		// Only SMS events with a pending id are handled; the id must contain a semicolon,
		// otherwise reading ids[1] throws.
		if (notificationEventType == NotificationType.EN_SMS && readyToUpdateId != null) {
			// the id has the form "<kind>;<message id>"
			String ids[] = readyToUpdateId.split(";");
			// For sms;42 the keyword is sms and row 42 is updated; any other keyword only adds its
			// id to HomeNotificationControl.unreadMsgIds.
			String keyword = ids[0];
			String updateId = ids[1];

			Log.i("HtcAutomotive_Notification", "updateNotifyInfo2Read() start : "
					+ notificationEventType
					+ ", mReady2UpdateNotifyID = "
					+ readyToUpdateId);
			if (keyword.equals("sms")) {
				ContentValues values = new ContentValues(1);
				values.put("read", "1");
				Uri tempUri = Telephony.Sms.CONTENT_URI;

				// The read=0 condition leaves rows that are already read untouched; the update
				// completes asynchronously on the handler.
				updateHandler.startUpdate(
						500,
						null,
						tempUri, values,
						"_id = " +
								updateId + " AND " +
								"read" + "=0"
						, null);
			} else {
				HomeNotificationControl.unreadMsgIds.add(updateId);
			}

			// Cleared so that the same id is not processed twice.
			readyToUpdateId = null;
		}
	}
}
