/*
 * Hosts the car-mode settings screen: it builds an action bar and a list backed by the main page
 * list provider and its adapter, and keeps the list current as Bluetooth connection state and
 * dialogs change. Resources are paired across lifecycle calls. The exit-car-mode receiver is
 * registered in onCreate and removed in onDestroy. The Bluetooth monitor and the click listener
 * are attached in onResume and removed in onPause. The one open dialog lives in a static field
 * shared with the back-button and item-click listeners. Each of those paths dismisses it and sets
 * it to null, so at most one dialog is tracked at a time.
 */
package com.htc.AutoMotive.setting;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.setting.settingitem.BluetoothStateMonitor;
import com.htc.AutoMotive.setting.settingitem.SettingListProvider;
import com.htc.AutoMotive.setting.settingitem.StateCallback;
import com.htc.AutoMotive.util.ColorThemeBaseActivity;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.AutoMotive.util.Utils;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarText;
import com.htc.lib1.cc.widget.HtcListView;

public class AutoMotiveSettings extends ColorThemeBaseActivity implements DialogInterface.OnDismissListener {
    /**
     * Static so that the listener classes can reach it. It is set by the item click listener and
     * cleared on back, pause or the action bar's back button.
     */
    static Dialog currentDialog = null;
    /**
     * Created in onCreate as a MainPageList; refreshSpeakState casts it back to that type.
     */
    SettingListProvider defaultList = null;
    SettingListAdapter listAdapter = null;
    private HtcListView listView = null;
    private AdapterView.OnItemClickListener itemClickListener;
    private ActionBarText actionBarText = null;
    private ActionBarContainer actionBarContainer = null;
    private BluetoothStateMonitor connectionState = null;
    /**
     * Rewrites the device rows of defaultList whenever the monitor reports a connection change.
     */
    StateCallback bluetoothListener = new BluetoothStateHandler(this);
    /**
     * Non-null exactly while the receiver is registered, so it guards against registering or
     * unregistering twice.
     */
    private IntentFilter exitCarModeFilter = null;
    private BroadcastReceiver exitCarModeReceiver = new ExitCarModeReceiver(this);

    /**
     * Builds the action bar in code and inserts it at child index 0 of the page layout, so it sits
     * above the list declared in the layout.
     */
    private void initActionBar() {
        LinearLayout baseLayout = (LinearLayout) findViewById(R.id.settings_home_page);
        actionBarContainer = new ActionBarContainer(this);
        actionBarContainer.setSupportMode(2);
        actionBarText = new ActionBarText(this, 2);
        actionBarText.setPrimaryText(this.getString(R.string.common_nn_settings));
        actionBarText.setSecondaryVisibility(View.GONE);
        actionBarContainer.addCenterView(actionBarText);
        actionBarContainer.setProgressVisibility(View.GONE);
        actionBarContainer.setBackUpEnabled(true);
        actionBarContainer.setBackUpOnClickListener(new ActionBarBackListener(this));
        baseLayout.addView(actionBarContainer, 0);
    }

    /**
     * The click listener is created here but only attached in onResume, so rows cannot open
     * dialogs while the activity is paused.
     */
    private void initListView() {
        listView = (HtcListView)findViewById(R.id.title_list);
        listView.setAdapter(listAdapter);
        listView.setCacheColorHint(Color.TRANSPARENT);
        Utils.enablePageScroll(listView);
        itemClickListener = new ListItemClickListener(this);
    }

    /**
     * Lets the screen turn on and appear over the keyguard when the activity starts.
     */
    private void initWindowFlags() {
        Window window = getWindow();
        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    /**
     * Enables the speak preview only when both the speaker package is present and the feature is
     * supported; otherwise it disables it. The adapter is refreshed only when the enable or
     * disable call returns true.
     */
    private void refreshSpeakState() {
        CustomizationSettings settings = CustomizationSettings.getInstance(this);
        boolean needEnable = settings.hasHtcSpeakerPackage() && settings.isHfmSupported();
        if (needEnable) {
            DebugLog.debug("AutoMotiveSettings_Main", "Check HtcSpeak State is supported");
            if(((MainPageList)defaultList).enableSpeakPreview()) {
                listAdapter.notifyDataSetChanged();
            }
        } else {
            DebugLog.warn("AutoMotiveSettings_Main", "Check HtcSpeak State is unsupported");
            if(((MainPageList)defaultList).disableSpeakPreview()) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back dismisses an open dialog on key-up only, so a single press does not act twice. The
     * event is still passed to the superclass in every case.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (currentDialog != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String LOG_TAG = "AutoMotiveSettings_Main";
        Log.d(LOG_TAG, "OnCreate+");
        initWindowFlags();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.specific_settings_list_view);
        // The provider and adapter must exist before initListView, which hands the adapter to the
        // list view.
        defaultList = MainPageList.getInstance(this);
        listAdapter = new SettingListAdapter(this, defaultList);
        connectionState = new BluetoothStateMonitor();
        // The null check keeps a second onCreate on this instance from registering the receiver
        // again.
        if (exitCarModeFilter == null) {
            exitCarModeFilter = new IntentFilter(UiModeManager.ACTION_EXIT_CAR_MODE);
            registerReceiver(exitCarModeReceiver, exitCarModeFilter);
        }
        initActionBar();
        initListView();
        Log.d(LOG_TAG, "OnCreate-");
    }

    /**
     * Closes the main list, then drops every cached list singleton, so the next launch rebuilds
     * them from fresh state and preferences.
     */
    @Override
    protected void onDestroy() {
        Log.d("AutoMotiveSettings_Main", "onDestroy()+");
        if (exitCarModeFilter != null) {
            unregisterReceiver(exitCarModeReceiver);
            exitCarModeFilter = null;
        }
        defaultList.onClose();
        DefaultA2dpList.clearInstance();
        DefaultNavigationList.clearInstance();
        DefaultPhoneList.clearInstance();
        DefaultEmptyList.clearInstance();
        MainPageList.resetInstance();
        Log.d("AutoMotiveSettings_Main", "onDestroy()-");
        super.onDestroy();
    }

    /**
     * Redraws all rows when a dialog reports its dismissal to this listener, so changed values
     * show up.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        Log.d("AutoMotiveSettings_Main", "onPause()+");
        // Detached first, so no new dialog can be opened while the screen is being paused.
        listView.setOnItemClickListener(null);
        if(currentDialog != null) {
            // dismiss can throw if the dialog's window is already detached. The failure is logged
            // and the reference is dropped all the same.
            try {
                currentDialog.dismiss();
                currentDialog = null;
            } catch(Exception e) {
                DebugLog.debug("AutoMotiveSettings_Main", "view not attached to window");
                e.printStackTrace();
                currentDialog = null;
            }
        }
        // Mirrors onResume: the monitor is registered there and unregistered here, so callbacks
        // arrive only while the screen is in the foreground.
        connectionState.unregisterReceiver(this);
        defaultList.onDestroy();
        Log.d("AutoMotiveSettings_Main", "onPause()-");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("AutoMotiveSettings_Main", "onResume()+");
        // refreshSpeakState runs before the Bluetooth monitor is registered, so the row set is up
        // to date before any state callback arrives.
        listView.setOnItemClickListener(itemClickListener);
        refreshSpeakState();
        connectionState.registerReceiver(this, bluetoothListener);
        defaultList.onResume();
        Log.d("AutoMotiveSettings_Main", "onResume()-");
        super.onResume();
    }
}
