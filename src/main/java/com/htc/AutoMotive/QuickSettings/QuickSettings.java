/*
 * Activity that lists four quick setting rows in this order: Wi-Fi, mobile data, GPS and network
 * location. onCreate builds and starts each item, wraps them in ItemAdapter and wires taps through
 * ItemClickListener. It closes on leaving car mode or on the back-up control. onDestroy
 * unregisters the exit receiver and stops every item, undoing each start.
 */
package com.htc.AutoMotive.QuickSettings;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.util.ColorThemeBaseActivity;
import com.htc.AutoMotive.util.Utils;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarText;
import com.htc.lib1.cc.widget.HtcListView;

import java.util.ArrayList;

public class QuickSettings extends ColorThemeBaseActivity {
    private HtcListView listView = null;
    private ActionBarText titleText = null;
    private ActionBarContainer actionBar = null;
    
    /**
     * Package-visible because ItemClickListener calls notifyDataSetChanged on it after a toggle.
     */
    ItemAdapter adapter = null;
    private ArrayList<SettingItem> items = null;
    private WifiItem wifiItem = null;
    private MobileDataItem mobileDataItem = null;
    private GpsItem gpsItem = null;
    private NetworkItem networkItem = null;
    private IntentFilter filter = null;

    /**
     * Each row gets its own inflated copy of the same layout, because each item keeps its view for
     * good. Every item is started here, before it is added to the list.
     */
    private ArrayList<SettingItem> createItems() {
        ArrayList<SettingItem> list = new ArrayList<SettingItem>();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.specific_setting_main_list_item, null);
        wifiItem = new WifiItem(this, root);
        root = inflater.inflate(R.layout.specific_setting_main_list_item, null);
        mobileDataItem = new MobileDataItem(this, root);
        root = inflater.inflate(R.layout.specific_setting_main_list_item, null);
        gpsItem = new GpsItem(this, root);
        root = inflater.inflate(R.layout.specific_setting_main_list_item, null);
        networkItem = new NetworkItem(this, root);
        wifiItem.start();
        mobileDataItem.start();
        gpsItem.start();
        networkItem.start();
        list.add(wifiItem);
        list.add(mobileDataItem);
        list.add(gpsItem);
        list.add(networkItem);
        return list;
    }

    private void setupActionBar() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.settings_home_page);
        actionBar = new ActionBarContainer(this);
        // Both here and in the ActionBarText constructor the mode value 2 is passed to the widget
        // library as it stands.
        actionBar.setSupportMode(2);
        titleText = new ActionBarText(this, 2);
        titleText.setPrimaryText(getString(R.string.common_nn_settings));
        titleText.setSecondaryVisibility(View.GONE);
        actionBar.addCenterView(titleText);
        actionBar.setProgressVisibility(View.GONE);
        actionBar.setBackUpEnabled(true);
        actionBar.setClickable(true);
        actionBar.setBackUpOnClickListener(new FinishOnClickListener(this));

        // Index 0 puts the action bar above the list in the page layout.
        ll.addView(actionBar, 0);
    }

    private void setupList() {
        listView = (HtcListView) findViewById(R.id.title_list);
        // adapter must already exist, so onCreate builds it before calling setupList.
        listView.setAdapter(adapter);
        // A cache color hint of 0 is transparent, so the list draws over its own background while
        // scrolling.
        listView.setCacheColorHint(0);
        Utils.enablePageScroll(listView);

        ItemClickListener itemClickListener = new ItemClickListener(this);

        listView.setOnItemClickListener(itemClickListener);
    }

    private void setWindowFlags() {
        Window window = getWindow();
        if (window != null) {
            // Lets the screen turn on and skip the keyguard when this activity is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    @Override
    public void onCreate(Bundle bundle ) {
        DebugLog.debug("AutoMotiveSettings_Main", "OnCreate+");
        super.onCreate(bundle);
        setWindowFlags();
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.specific_settings_list_view);
        // Builds the shared labels with this activity's context before any item asks for them.
        StringProvider.getInstance(this);
        items = createItems();
        adapter = new ItemAdapter(this, items);
        // The filter doubles as a flag that the exit receiver is registered, so onDestroy
        // unregisters it only once.
        if (filter == null) {
            filter = new IntentFilter(UiModeManager.ACTION_EXIT_CAR_MODE);
            this.registerReceiver(exitReceiver, filter);
        }
        setupActionBar();
        setupList();
        DebugLog.debug("AutoMotiveSettings_Main", "OnCreate-");
    }

    /**
     * Field initializers run at construction, so the receiver exists before onCreate registers it.
     */
    private BroadcastReceiver exitReceiver = new FinishReceiver(this);

    @Override
    protected void onDestroy() {
        if (filter != null) {
            this.unregisterReceiver(exitReceiver);
            filter = null;
        }
        // stop undoes start on each item; MobileDataItem and WifiItem unregister receivers that
        // start registered.
        wifiItem.stop();
        mobileDataItem.stop();
        gpsItem.stop();
        networkItem.stop();
        super.onDestroy();
    }

}
