/*
 * Handles taps on shortcut views by reading the ShortcutItem from the view's tag and launching
 * what it stands for. itemType 3 is checked first, then predefinedType picks a built-in action
 * such as navigation, dialer, contacts or settings, and any other item launches its own intent.
 * Launches go through Utils.startActivitySafely or owner.activity.startActivityForResult with
 * request code 1; owner supplies the context, the activity and the shared carouselHost dialog.
 */
package com.htc.AutoMotive.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.carousel.WarningDialogFragment;
import com.htc.AutoMotive.ongoing.PhoneStateMonitor;
import com.htc.AutoMotive.setting.DefaultNavigationList;
import com.htc.AutoMotive.shortcut.ShortcutItem;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.AutoMotive.util.Utils;

class ShortcutClickListener implements View.OnClickListener {
    final ShortcutItemLayout owner;

    ShortcutClickListener(ShortcutItemLayout layout) {
        this.owner = layout;
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a ShortcutItem are ignored.
        Object tag = v.getTag();
        if (tag instanceof ShortcutItem) {
            ShortcutItem shortcutItem = (ShortcutItem) tag;
            // itemType 3 wins over any predefinedType and ends car mode; owner.activity must be a
            // MainActivity or the cast throws.
            if (shortcutItem.itemType == 3) {
                ((MainActivity) this.owner.activity).leaveCarMode();
                return;
            }
            if (shortcutItem.predefinedType == 2) {
                // Selected navigation 0 opens the fixed maps activity named here; any other choice
                // uses the item's own intent.
                if (DefaultNavigationList.getInstance(this.owner.context).getSelectedNavigation() == 0) {
                    Intent intent = new Intent();
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    try {
                        this.owner.activity.startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Utils.startActivitySafely(this.owner.getContext(), shortcutItem.intent);
            } else if (shortcutItem.predefinedType == 0) {
                TelecomManager tm = (TelecomManager) this.owner.context.getSystemService(Context.TELECOM_SERVICE);
                // An ongoing call takes priority: the in-call screen is shown, with its dialpad,
                // instead of the dialer.
                if (tm.isInCall()) {
                    Log.d("ShortcutItemLayout", "in call, show incall screen");
                    tm.showInCallScreen(true);
                    return;
                }
                Log.d("ShortcutItemLayout", "not in call, launch dialer");
                Intent dialerIntent = new Intent();
                // Dialer package and class come from Utils at click time rather than from the
                // item.
                String dialerPkg = Utils.getHtcDialerPackageName(this.owner.context);
                String dialerClassName = Utils.getHtcDialerClassName();
                Log.d("ShortcutItemLayout", "dialerPkg = " + dialerPkg + " dialerClassName =" + dialerClassName);
                dialerIntent.setComponent(new ComponentName(dialerPkg, dialerClassName));
                Utils.startActivitySafely(this.owner.getContext(), dialerIntent);
            } else if (shortcutItem.predefinedType == 6) {
                Intent intent = new Intent();
                String contactPackageName = Utils.getHtcContactPackageName(this.owner.context);
                // The target activity is built from the contacts package name plus a fixed suffix.
                intent.setComponent(new ComponentName(contactPackageName, contactPackageName + ".carmode.AutomotiveHomeActivity"));
                Utils.startActivitySafely(this.owner.getContext(), intent);
            } else if (shortcutItem.predefinedType == 4) {
                boolean isInCall = false;
                PhoneStateMonitor monitor = PhoneStateMonitor.getInstance(this.owner.context);
                // A null monitor counts as not in call.
                if (monitor != null && monitor.isInCall()) {
                    isInCall = true;
                }
                // During a call nothing is launched; the click is only logged.
                if (isInCall) {
                    Log.d("ShortcutItemLayout", "InCall!, stop launch speak");
                } else if (CustomizationSettings.getInstance(this.owner.context).isHfmSupported()) {
                    try {
                        Log.d("ShortcutItemLayout", "getHfmLocaleSupportedStatus() : " + CustomizationSettings.getInstance(this.owner.context).getHfmLocaleStatus(MainActivity.getCurrentLocale()));
                        // The locale status is logged and then read again; status 4 shows warning
                        // dialog 1244 instead of launching.
                        if (4 == CustomizationSettings.getInstance(this.owner.context).getHfmLocaleStatus(MainActivity.getCurrentLocale())) {
                            WarningDialogFragment.newInstance(1244).show(((MainActivity) this.owner.activity).getFragmentManager(), "Car mode");
                        } else {
                            this.owner.activity.startActivityForResult(shortcutItem.intent, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Dialog 1242 is created once and kept in owner.carouselHost; that field is
                    // shared with DrivingClickListener, so whichever listener creates it first
                    // decides which dialog later clicks show.
                    if (this.owner.carouselHost == null) {
                        this.owner.carouselHost = WarningDialogFragment.newInstance(1242);
                    }
                    this.owner.carouselHost.show(this.owner.activity.getFragmentManager(), "driving");
                }
            } else if (shortcutItem.predefinedType == 5) {
                Intent intent = new Intent();
                // Opens this app's own settings activity in a new task.
                intent.setComponent(new ComponentName(this.owner.context.getPackageName(), this.owner.context.getPackageName() + ".setting.AutoMotiveSettings"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Utils.startActivitySafely(this.owner.getContext(), intent);
            } else if (shortcutItem.itemType != 0) {
                Utils.startActivitySafely(this.owner.getContext(), shortcutItem.intent);
            } else {
                try {
                    this.owner.activity.startActivityForResult(shortcutItem.intent, 1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
