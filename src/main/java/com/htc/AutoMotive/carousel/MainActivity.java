/*
 * Runs the car-mode home screen. onCreate builds a vertical pager of home pages on a drag layer,
 * starts a background HandlerThread whose NonUiHandler takes numbered messages, binds the
 * MirrorLink common API service and registers receivers for driving mode, restricted apps,
 * gestures and car-mode exit. enterCarMode and exitCarMode are paired sequences that switch system
 * state on and off: the sticky drive-mode broadcast, UI mode, music volume, status bar lock, SMS
 * app op and the LockHomeActivity component. Static fields such as carModeActive, autoModeActive
 * and currentPage hold state that can be read without an instance. carModeFinishing, set only by
 * leaveCarMode, decides whether onDestroy does the full teardown, so leaveCarMode must run before
 * the activity finishes for its resources to be released.
 */
package com.htc.AutoMotive.carousel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.Bluetooth.BluetoothServiceController;
import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.ongoing.HomeOngoingControl;
import com.htc.AutoMotive.ongoing.NotificationListener;
import com.htc.AutoMotive.setting.DefaultNavigationList;
import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;
import com.htc.AutoMotive.util.ColorThemeBaseActivity;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.AutoMotive.util.ProcessWhiteList;
import com.htc.AutoMotive.util.StatusHelper;
import com.htc.AutoMotive.util.Utils;
import com.htc.AutoMotive.view.DragAction;
import com.htc.AutoMotive.view.DragControllButtonView;
import com.htc.AutoMotive.view.DragController;
import com.htc.AutoMotive.view.DragLayer;
import com.htc.AutoMotive.view.MainPageLayout;
import com.htc.AutoMotive.view.OnPageChangeListener;
import com.htc.AutoMotive.view.OnSizeChangedListener;
import com.htc.AutoMotive.view.ShortcutCellLayout;
import com.htc.AutoMotive.view.VerticalViewPager;
import com.htc.lib1.cc.widget.quicktips.QuickTipPopup;
import com.htc.lib1.masthead.view.Masthead;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Serves as the NotificationListener of the notification control, so that control can add or
 * remove its page, and as the OnPageChangeListener of the pager. Most receivers, runnables and
 * dialog listeners declared here are built with this activity passed to their constructors.
 */
public class MainActivity extends ColorThemeBaseActivity implements NotificationListener, OnPageChangeListener {
    /**
     * Locale the screen was last built for. onConfigurationChanged and disableCarUiMode compare
     * the configuration locale with it to detect a language change.
     */
    static Locale currentLocale;
    /**
     * Cleared in onCreate and set only by leaveCarMode. onDestroy runs the full teardown only when
     * this is true; otherwise it just unlocks the status bar.
     */
    private static boolean carModeFinishing;
    /**
     * Assigned from getFragmentManager in onCreate, so it stays null until an instance has been
     * created.
     */
    public static FragmentManager fragmentManager;
    /**
     * Stays -1 until onCreate sets 0. After that it follows onPageSelected and is written to the
     * saved state under SAVE_PAGE_INDEX.
     */
    public static int currentPage = -1;
    /**
     * Set by enterCarMode and cleared by exitCarMode.
     */
    public static boolean carModeActive = false;
    /**
     * Written by setMirrorLinkConnected. While true, page sounds are muted, and in region code 3
     * the Bluetooth service is neither started nor stopped here.
     */
    static boolean autoModeActive = false;
    /** Drive mode as the MirrorLink service last reported it. */
    boolean driveModeActive = false;

    /**
     * Set as soon as a bind is attempted, whatever bindService returns. onDestroy unbinds and
     * clears it only while it is set.
     */
    private static boolean mirrorLinkBound = false;
    /**
     * Computed in onCreate as the stored show_disclaimer preference (default true) AND region code
     * 3. While it is true the notification view is neither resumed nor refreshed.
     */
    public static boolean showDisclaimer = false;

    // Views & its relative
    QuickTipPopup fingerTipPopup;
    private QuickTipPopup hintTipPopup;
    VerticalViewPager pageViewPager;
    private CarPagerAdapter pageAdapter;
    /**
     * Holds whichever warning dialog was shown last (disclaimer, leave or warning). Every later
     * dismiss or getDialog call acts on that one instance.
     */
    WarningDialogFragment dialogFragment;

    // Status
    boolean fingerTipShowing = false;
    boolean hintTipShowing = false;
    /**
     * Stops a second leave dialog from opening on repeated back presses. clearLeaveDialogFlag,
     * onNewIntent and showHfmMiniWarning reset it.
     */
    boolean leaveDialogShown;
    /**
     * Set on a back ACTION_DOWN, so only an ACTION_UP that follows a down seen by this activity
     * can act.
     */
    private boolean backKeyDown;
    private boolean pendingRestart;
    /**
     * Set only when initAudioEffect raised a muted music stream. Only in that case does
     * deInitAudioEffect try to restore the volume.
     */
    private boolean volumeModified;
    boolean disclaimerNeeded;
    boolean disclaimerShowing;
    boolean firstLaunch;
    /**
     * Music volume read on entry to car mode, restored on exit.
     */
    private int originalVolume;
    /**
     * Set by the show_quicktips intent and consumed at the next window focus, where the tips are
     * shown.
     */
    private boolean showQuickTipsPending = false;
    Context appContext;
    com.htc.lib1.speech.DownloadClient hfmLocaleDownloader;
    /**
     * Start point for the usage seconds reported in onDestroy.
     */
    private long startTimeNanos;
    private String usageTime;
    private int currentOrientation;
    private LayoutInflater layoutInflater;
    /**
     * Owns the looper of lifeCycleHandler. onDestroy quits it after the handler's queue is
     * cleared.
     */
    private HandlerThread lifeCycleThread;
    NonUiHandler lifeCycleHandler;
    AnimatorSet pageAnimatorSet;
    SoundPool soundPool;
    int soundId;
    /**
     * Pixel offset applied to the down button on every page but the first while editing.
     */
    private int bottomBarTranslateY;
    public LinearLayout headerDragPanel;
    public LinearLayout footerDragPanel;
    public DragControllButtonView upDragButton;
    public DragControllButtonView downDragButton;
    public DragControllButtonView removeDragButton;
    public DragControllButtonView cancelDragButton;
    public PageIndicator pageIndicator;

    // Internal
    public Masthead mastheadView;
    boolean homeVisible = false;
    boolean chargingState = false;
    /**
     * The PowerManager level of the lock held now, or -1 when none is held. acquireWakeLock
     * compares with it to avoid taking a lock it already holds.
     */
    private int currentWakeLockType = -1;
    private PowerManager.WakeLock wakeLock = null;
    private BroadcastReceiver screenReceiver = null;
    private BroadcastReceiver batteryReceiver = null;
    private BluetoothServiceController bluetoothController = null;
    public HomeNotificationControl notificationView;
    private Intent driveModeOnIntent = null;
    private Intent driveModeOffIntent = null;
    private boolean isWvgaDevice = false;
    boolean resumeInitialized = false;
    private MainPageLayout mainPageLayout = null;
    private boolean mirrorLinkReceiverRegistered = false;
    /**
     * Set when onNewIntent asks to return to page 0 while the pager is still scrolling, so the
     * jump can be made once scrolling ends.
     */
    boolean scrollPaddingPending = false;
    private boolean drivingReceiverRegistered = false;

    // Misc flags
    protected ContextBundleCallback stateCallback = null;
    public Bundle savedState = null;
    /**
     * True from onSaveInstanceState until the next onResume. onConfigurationChanged skips
     * dismissing the dialog during this window.
     */
    private boolean savingInstanceState = false;
    /**
     * Makes the first window focus send message 9790 after 500 ms instead of showing pending quick
     * tips.
     */
    private boolean firstResume = true;
    public HomeOngoingControl ongoingControl = null;
    public HomeShortcutControl shortcutManager = null;
    public boolean editMode;
    public DragLayer dragLayer = null;
    public DragController dragController = null;
    boolean wasHomeVisible = false;
    /**
     * Landscape scale passed to the masthead in onCreate and after each configuration change.
     */
    float mastheadScale = 0.861f;

    // MirrorLink
    /* package */
    boolean resetPending = false;
    /* package */
    boolean pageSoundReady = false;
    private boolean vehicleMode;
    boolean binderDisconnected = false;
    com.mirrorlink.api.common.CommonApiService mirrorLinkBinder = null;
    com.mirrorlink.api.common.ConnectionManager mirrorLinkConnectionManager = null;
    com.mirrorlink.api.common.DeviceInfoManager mirrorLinkDeviceInfoManager = null;
    com.mirrorlink.api.common.DeviceStatusManager mirrorLinkDeviceStatusManager = null;
    private RestrictedAppListReceiver restrictedAppReceiver = null;
    boolean skipDownloadChecked = false;

    /**
     * Posted 1500 ms after onCreate finishes building the pager.
     */
    Runnable delayedInitRunnable = new ShowViewRunnable(MainActivity.this);

    /**
     * Shared by the masthead slide and the notification grow animations.
     */
    private Interpolator pageInterpolator = new EaseInOutQuadInterpolator(this);

    private ServiceConnection carServiceConnection = new HtcSpeakServiceConnection(this);

    public DialogInterface.OnClickListener dialogClickListener = new LeaveConfirmListener(this);

    public DialogInterface.OnClickListener dialogSecondClickListener = new ResetFlagClickListener(this);

    public DialogInterface.OnKeyListener dialogKeyListener = new BackKeyDismissListener(this);

    /**
     * Handler on the main thread. UI updates from the notification callbacks, delayed orientation
     * release and the scroll demo are posted through it.
     */
    final Handler mainHandler = new CarHandler(this);

    /**
     * Builds the home pages in order: the masthead (landscape only), the notification page when
     * there is an unread count or any notification, then the ongoing container and the shortcut
     * list. In portrait with nothing to show, the ongoing container becomes the first page.
     */
    private void attachHomePages() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pageViewPager.addPageView(mastheadView);
        }
        if (HomeNotificationControl.unreadMsgCount != 0 || notificationView.hasNotifications()) {
            pageViewPager.addPageView(notificationView.getView());
        }
        pageViewPager.addPageView(ongoingControl.getContainerView());
        pageViewPager.addPageView(ongoingControl.getShortcutList());
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    public static boolean isAutoModeActive() {
        return autoModeActive;
    }

    /**
     * Binds the four drag buttons from the current layout, gives each its DragAction and registers
     * all four as drop targets. It reads dragController, so it must run after a new DragController
     * is attached to the drag layer, as onCreate and onConfigurationChanged both do.
     */
    private void initDragButtons() {
        bottomBarTranslateY = getResources().getDimensionPixelSize(R.dimen.edit_bottom_bar_translate_y);
        headerDragPanel = (LinearLayout) findViewById(R.id.header_drag_control_panel);
        footerDragPanel = (LinearLayout) findViewById(R.id.footer_drag_control_panel);

        upDragButton = (DragControllButtonView) headerDragPanel.findViewById(R.id.header_drag_control_up);
        // The up and down buttons carry an icon only. The remove and cancel buttons also get a
        // container and a label upper-cased for the current locale.
        upDragButton.setType(DragAction.UP);
        upDragButton.setIconViews((ImageView) upDragButton.findViewById(R.id.icon), null);
        removeDragButton = (DragControllButtonView) headerDragPanel.findViewById(R.id.header_drag_control_remove);
        removeDragButton.setType(DragAction.REMOVE);
        removeDragButton.setContentViews((ViewGroup) removeDragButton.findViewById(R.id.container), (ImageView) removeDragButton.findViewById(R.id.icon), (TextView) removeDragButton.findViewById(R.id.text));
        removeDragButton.setText(Utils.toUpperCaseForLocale(getResources().getString(R.string.common_va_remove), this));
        cancelDragButton = (DragControllButtonView) headerDragPanel.findViewById(R.id.header_drag_control_cancel);
        cancelDragButton.setType(DragAction.CANCEL);
        cancelDragButton.setContentViews((ViewGroup) cancelDragButton.findViewById(R.id.container), (ImageView) cancelDragButton.findViewById(R.id.icon), (TextView) cancelDragButton.findViewById(R.id.text));
        cancelDragButton.setText(Utils.toUpperCaseForLocale(getResources().getString(R.string.common_va_cancel), this));
        downDragButton = (DragControllButtonView) footerDragPanel.findViewById(R.id.footer_drag_control_down);
        downDragButton.setType(DragAction.DOWN);
        downDragButton.setIconViews((ImageView) downDragButton.findViewById(R.id.icon), null);

        // A button that is not added here never receives drops, even when it is visible in edit
        // mode.
        dragController.addDropTarget(upDragButton);
        dragController.addDropTarget(removeDragButton);
        dragController.addDropTarget(downDragButton);
        dragController.addDropTarget(cancelDragButton);
    }

    /**
     * Builds pageAnimatorSet. The masthead slides 316 px up over 660 ms; in parallel it fades over
     * 133 ms, and then the notification view grows from 0.4 to full scale and alpha over 430 ms.
     * That sequential branch ends at 563 ms, before the slide.
     */
    private void initPageAnimations() {
        pageAnimatorSet = new AnimatorSet();
        View view = notificationView.getView();
        // If either view is missing, the set stays empty, and starting it animates nothing.
        if (mastheadView != null && view != null) {
            LinearInterpolator interpolator = new LinearInterpolator();
            ObjectAnimator mastheadSlide = ObjectAnimator.ofFloat(mastheadView, "translationY", 0f, -316f);
            mastheadSlide.setDuration(660);
            mastheadSlide.setInterpolator(pageInterpolator);

            // The listener sits on the slide because, at 660 ms, the slide is the longest part, so
            // its end coincides with the end of the whole set.
            mastheadSlide.addListener(animatorListener);
            ObjectAnimator mastheadFade = ObjectAnimator.ofFloat(mastheadView, "alpha", 1f, 0f);
            mastheadFade.setDuration(133);
            mastheadFade.setInterpolator(interpolator);

            ObjectAnimator scaleXGrow = ObjectAnimator.ofFloat(view, "scaleX", 0.4f, 1f);
            scaleXGrow.setDuration(430);
            scaleXGrow.setInterpolator(pageInterpolator);

            ObjectAnimator scaleYGrow = ObjectAnimator.ofFloat(view, "scaleY", 0.4f, 1f);
            scaleYGrow.setDuration(430);
            scaleYGrow.setInterpolator(pageInterpolator);

            ObjectAnimator alphaGrow = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1f);
            alphaGrow.setDuration(430);
            alphaGrow.setInterpolator(interpolator);

            AnimatorSet grow = new AnimatorSet();
            grow.playTogether(scaleXGrow, scaleYGrow, alphaGrow);
            AnimatorSet fadeThenGrow = new AnimatorSet();
            fadeThenGrow.playSequentially(mastheadFade, grow);
            pageAnimatorSet.playTogether(mastheadSlide, fadeThenGrow);
        }
    }

    /**
     * Battery-changed is a sticky broadcast, so registering delivers the current battery state to
     * BatteryReceiver at once.
     */
    final void registerBatteryReceiver() {
        IntentFilter iBatteryStatusFilter = new IntentFilter();
        iBatteryStatusFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver(this);
        registerReceiver(batteryReceiver, iBatteryStatusFilter);
    }

    /**
     * Exceptions are only logged, and the field is cleared, so a second call does nothing.
     */
    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                DebugLog.debug("CarMainActivity", "unregisterBatteryChargingReceiver exception = " + e.getMessage());
            }
            batteryReceiver = null;
        }
    }

    /**
     * Acts only on a held lock. Resetting the type to -1 makes the next acquireWakeLock create a
     * new lock even for the same level.
     */
    final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.d("CarMainActivity", "releaseWakeLock: " + currentWakeLockType);
            currentWakeLockType = -1;
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Registering a null receiver returns the last sticky mode-change broadcast without
     * subscribing. This returns its AutoMotive_Current_Mode extra, or -1 when no such broadcast
     * exists.
     */
    final int getAutomotiveMode() {
        int nMode = -1;
        Intent state = registerReceiver(null, new IntentFilter("com.htc.AutoMotive.Service.ModeChange"), "com.htc.permission.APP_DEFAULT", null);

        if (state != null) {
            nMode = state.getIntExtra("AutoMotive_Current_Mode", -1);
        }
        DebugLog.debug("CarMainActivity", "getAutomotiveState: nMode=" + nMode);
        return nMode;
    }

    final void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver(this);
        registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * The field is not cleared here, so a second call would unregister the same receiver again.
     */
    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    private void registerExitCarModeReceiver() {
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(UiModeManager.ACTION_EXIT_CAR_MODE);
        registerReceiver(exitCarModeReceiver, exitFilter);
    }

    private void registerUserBackgroundReceiver() {
        Log.d("CarMainActivity", "registry MultiUserChange Receiver");
        IntentFilter userFilter = new IntentFilter();
        userFilter.addAction(Intent.ACTION_USER_BACKGROUND);
        registerReceiver(userBackgroundReceiver, userFilter);
    }

    /**
     * Clears disclaimerNeeded and marks the disclaimer as showing before show is called, so a
     * failed show is logged and the SHOW_DISCLAIMER broadcast is still sent. onPause and onResume
     * use disclaimerShowing to dismiss and re-show the dialog.
     */
    final void showDisclaimerDialog() {
        disclaimerNeeded = false;
        DebugLog.debug("CarMainActivity", "showDisclaimer:");
        disclaimerShowing = true;
        dialogFragment = WarningDialogFragment.newInstance(1234);
        try {
            dialogFragment.show(getFragmentManager(), "disclaimer");
        } catch (Exception e) {
            DebugLog.debug("CarMainActivity", "show disclaimer exception: " + e.getMessage());
        }
        DebugLog.debug("CarMainActivity", "sendBroadcast showDisclaimer: com.htc.automotive.SHOW_DISCLAIMER");
        sendBroadcast(new Intent("com.htc.automotive.SHOW_DISCLAIMER"));
    }

    private void deInitBluetoothService() {
        Log.d("CarMainActivity", "+deInitBluetoothService");
        if (bluetoothController != null) {
            bluetoothController.stop();
        }
        Log.d("CarMainActivity", "-deInitBluetoothService");
    }

    /**
     * Builds the mode-change intents: mode 0 marks car mode on and mode 1 off.
     * FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that were never started still get them.
     * These intents exist only after enterCarMode has called this.
     */
    private void initModeIntents() {
        driveModeOnIntent = new Intent();
        driveModeOnIntent.setAction("com.htc.AutoMotive.Service.ModeChange");
        driveModeOnIntent.putExtra("AutoMotive_Current_Mode", 0x00);
        driveModeOnIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        driveModeOffIntent = new Intent();
        driveModeOffIntent.setAction("com.htc.AutoMotive.Service.ModeChange");
        driveModeOffIntent.putExtra("AutoMotive_Current_Mode", 0x01);
        driveModeOffIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    }

    private void prepareCarMode() {
    }

    private void releaseCarMode() {
    }

    /**
     * Raises a muted music stream so car sounds are audible. For example, with a maximum of 15 the
     * volume goes from 0 to (int)(15 * 0.8) = 12. A nonzero volume is left alone, and
     * volumeModified records which case applied.
     */
    private void initAudioEffect() {
        originalVolume = -1;

        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        originalVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("CarMainActivity", "initAudioEffect: mOriginVolume = " + originalVolume);
        if (originalVolume == 0) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8), 0);
            Log.d("CarMainActivity", "initAudioEffect: adjust to 80% = " + am.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeModified = true;
        } else {
            volumeModified = false;
        }
    }

    /**
     * Restores the saved volume only if the stream is still at the exact 80% value set on entry.
     * With a maximum of 15, a stream still at 12 goes back to 0, while a user-chosen 9 is kept.
     */
    private void deInitAudioEffect() {
        Log.d("CarMainActivity", "deInitAudioEffect: bIsModifiedMuteVolume = " + volumeModified);
        if (volumeModified) {
            AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
            int nFixedVolume = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.8);
            Log.d("CarMainActivity", "deInitAudioEffect: modified volume = " + nFixedVolume);
            Log.d("CarMainActivity", "deInitAudioEffect: current volume = " + am.getStreamVolume(AudioManager.STREAM_MUSIC));
            if (nFixedVolume == am.getStreamVolume(AudioManager.STREAM_MUSIC)) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            }
        }
    }

    /**
     * One stream on the system channel. load returns an id at once, but the sample is playable
     * only after SoundLoadListener is told that loading finished.
     */
    private void initSoundPool() {
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        soundId = soundPool.load(this, R.raw.htc_s6_drive_pagination, 0);
    }

    /**
     * The user has seen the speak tip or the next-page tip named by the key, so it is not shown
     * again.
     */
    void showSpeakUI(String tipKey) {
        writeSystemSetting(tipKey);
    }

    /**
     * Makes sure a downloader listens for the language-pack download that the download dialog
     * reports, so it is released when the download completes.
     */
    void prepareDownloadDialog() {
        if (hfmLocaleDownloader == null) {
            hfmLocaleDownloader = new com.htc.lib1.speech.DownloadClient(appContext, hfmDownloadListener);
            hfmLocaleDownloader.init();
        }
    }

    /**
     * Disables the quick tip under this key in system settings. These are the same keys that
     * showQuickTips checks with isQuickTipEnabled.
     */
    private void writeSystemSetting(final String settingName) {
        com.htc.lib1.settings.QuickTipManager.disableQuickTip(getContentResolver(), settingName);
    }

    /**
     * Reads AppOpsManager.OP_WRITE_SMS by reflection and returns it. If the field cannot be read,
     * the literal default 15 is returned.
     */
    private int getSmsOpCode() {
        int nTmpOpCode = 15;

        try {
            Class<?> appOps = AppOpsManager.class;
            Field field = appOps.getDeclaredField("OP_WRITE_SMS");
            int op = (int) field.get(null);
            nTmpOpCode = op;
            Log.d("CarAppOps", "op: " + op);
        } catch (Exception e) {
            Log.d("CarAppOps", "getSMSOpCode exception: " + e.getMessage());
            e.printStackTrace();
        }
        return nTmpOpCode;

    }

    /**
     * Binds the common API service in its explicit package with BIND_AUTO_CREATE. When a binder is
     * already held it reports true without binding. onCreate falls back to listening for
     * connection-state broadcasts when this returns false.
     */
    private boolean connectMirrorLinkService() {
        Log.d("CarMainActivity", "connectMirrorLinkService");
        boolean isBinded = false;
        if (mirrorLinkBinder == null) {
            Log.d("CarMainActivity", "bindService mService = " + mirrorLinkConnection.hashCode());
            final Intent mlService = new Intent("com.mirrorlink.android.service.BIND");
            mlService.setPackage("com.htc.mirrorlinkserver");
            isBinded = appContext.bindService(mlService, mirrorLinkConnection, Context.BIND_AUTO_CREATE);
            mirrorLinkBound = true;
            DebugLog.debug("CarMainActivity", "connectMirrorLinkService ret = " + isBinded);
        } else {
            Log.d("CarMainActivity", "mBinder is not null");
            isBinded = true;
        }
        return isBinded;
    }

    private com.htc.lib1.speech.DownloadListener hfmDownloadListener = new LocaleDownloadListener(this);

    /**
     * Makes sure the download client exists, then shows the language download dialog unless the
     * current locale was already stored as skipped. In the skipped case it goes straight to the
     * Bluetooth start that checkLocaleSupport would otherwise do.
     */
    private void showHfmLocaleDownloadDialog() {
        Log.w("CarMainActivity", "+showHfmLocaleDownloadDialog");
        if (hfmLocaleDownloader == null) {
            hfmLocaleDownloader = new com.htc.lib1.speech.DownloadClient(appContext, hfmDownloadListener);
            hfmLocaleDownloader.init();
        }

        DialogInterface.OnClickListener downLoadSkipClickListener = new PositiveClickListener(this);

        DialogInterface.OnClickListener downLoadCancelDialogClickListener = new NegativeClickListener(this);

        DialogInterface.OnCancelListener downCancelListener = new DialogCancelListener(this);

        final CheckedChangeListener downLoadCheckedListener = new CheckedChangeListener(this);
        final String preferenceLocale = PreferenceHelper.getInstance(appContext).getString("speaker_locale_download_skip", "");

        Log.d("CarMainActivity", "preference Locale: " + preferenceLocale + " current locale: " + currentLocale.toString());
        // Show the dialog only when the current locale was not skipped before
        int bFlag = preferenceLocale.equals(currentLocale.toString()) ? 0 : 1;

        if (bFlag == 1) {
            int result = WarningDialogFragment.showHfmDownloadDialog(
                    MainActivity.this,
                    getResources().getString(R.string.app_name),
                    downLoadCancelDialogClickListener,
                    downLoadSkipClickListener,
                    downCancelListener,
                    downLoadCheckedListener, false);

            // A result of 0 means the dialog was shown; any other value is only logged.
            if (result == 0) {
                Log.d("CarMainActivity", "showDownloadDialog Success");
            } else {
                Log.d("CarMainActivity", "showDownloadDialog fail :" + result);
            }

            Log.w("CarMainActivity", "-showHfmLocaleDownloadDialog");

        } else {
            // The Bluetooth service starts unless region code is 3 while auto mode is active.
            // leaveCarMode uses the same test to stop it.
            if (3 != CustomizationSettings.getInstance(appContext).getRegionCode() ||
                !autoModeActive) {
                initBluetoothService();
            }
            Log.d("CarMainActivity", "No need to show dialog up");
        }
    }

    /**
     * Replaces the whole decor-view visibility bitmask rather than adding bits. Does nothing when
     * there is no window or decor view.
     */
    private void setSystemUiFlags(int uNewVal) {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(uNewVal);
            }
        }
    }

    /**
     * Grants or revokes the SMS write op for this app by calling AppOpsManager.setMode
     * reflectively with the op code, this app's uid and package, and a mode. If setMode cannot be
     * found, nothing is changed and only the stack trace is logged.
     */
    private void setSmsAppOpsMode(boolean bEnable) {
        // setMode is looked up by reflection
        Method method = null;

        try {
            Class<?> appOps = AppOpsManager.class;
            method = appOps.getMethod("setMode", int.class, int.class, String.class, int.class);
        } catch (NoSuchMethodException e) {
            Log.d("CarAppOps", "getMethod exception: " + e.getMessage());
            e.printStackTrace();
        }

        int nOp = getSmsOpCode();
        int nUid = getApplicationInfo().uid;
        String packageName = getApplicationInfo().packageName;
        int nMode = getAppOpsEnableMode(bEnable);

        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (method != null) {
            try {
                method.invoke(appOpsManager, nOp, nUid, packageName, nMode);
            } catch (Exception e) {
                Log.d("CarAppOps", "invoke exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds a screen-bright lock while charging and a screen-dim lock otherwise, releasing the
     * other level first. For example, a dim lock followed by a charging call swaps to bright,
     * while a second charging call finds the type already bright and does nothing. The whole
     * method is skipped when customization says to skip the wake lock.
     */
    final void acquireWakeLock(boolean isCharging) {
        if (!CustomizationSettings.getInstance(this).isSkipHoldWakelock()) {
            Log.d("CarMainActivity", "acquireWakeLock, isCharging = " + isCharging);
            Log.d("CarMainActivity", "acquireWakeLock, mCurrentWakelock = " + currentWakeLockType);
            if (isCharging) {
                if (currentWakeLockType != PowerManager.SCREEN_BRIGHT_WAKE_LOCK) {
                    releaseWakeLock();
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    currentWakeLockType = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "inCarModeCharging_0");
                    wakeLock.acquire();
                }
            } else {
                if (currentWakeLockType != PowerManager.SCREEN_DIM_WAKE_LOCK) {
                    releaseWakeLock();
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    currentWakeLockType = PowerManager.SCREEN_DIM_WAKE_LOCK;
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "inCarMode_0");
                    wakeLock.acquire();
                }
            }
        }
    }

    /**
     * On enable, sends the mode-0 intent as a sticky broadcast, which getAutomotiveMode later
     * reads. On disable, removes that sticky and sends the mode-1 intent, but only if
     * initModeIntents has run, which happens only through enterCarMode.
     */
    private void sendDriveModeBroadcast(boolean isEnabled) {
        if (isEnabled) {
            sendStickyBroadcast(driveModeOnIntent);
        } else {
            if (driveModeOnIntent != null) {
                removeStickyBroadcast(driveModeOnIntent);
                sendBroadcast(driveModeOffIntent);
            }
        }
    }

    /**
     * Tells the contacts presence receiver whether the "Car" status applies to this package.
     */
    private void sendContactsPresence(boolean isCarModeAvailable) {
        Intent statusIntent = new Intent("com.htc.contacts.presence.ACTION_SET_STATUS");
        statusIntent.putExtra("mode", "Car");
        statusIntent.putExtra("enable", isCarModeAvailable);
        statusIntent.putExtra("package_name", getPackageName());
        sendBroadcast(statusIntent);
    }

    /**
     * Reflectively reads flag constants from the status bar service class and passes them to its
     * disable(int) method. Locking combines DISABLE_EXPAND and DISABLE_RECENT; unlocking passes
     * DISABLE_NONE. Any reflection failure leaves the status bar as it was and is only logged.
     */
    private void setStatusBarLocked(boolean isLock) {
        Log.d("CarMainActivity", "+setStatusBarLocked isLock = " + isLock);

        Object statusBarService = getSystemService("statusbar");
        if (statusBarService != null) {
            Class<?> statusbarCls = statusBarService.getClass();
            int nFlag = 0x00000000;
            try {
                if (isLock) {
                    Field disable = statusbarCls.getField("DISABLE_EXPAND");
                    Field disableRecent = statusbarCls.getField("DISABLE_RECENT");
                    nFlag = disable.getInt(statusBarService);
                    nFlag = nFlag | disableRecent.getInt(statusBarService);
                } else {
                    Field disableNone = statusbarCls.getField("DISABLE_NONE");
                    nFlag = disableNone.getInt(statusBarService);
                }
                Log.d("CarMainActivity", "setStatusBarLocked disable nFlag =  " + nFlag);
                Method expand = statusbarCls.getDeclaredMethod("disable", int.class);
                expand.invoke(statusBarService, nFlag);
            }
            catch(Exception e) {
                e.printStackTrace();
                Log.d("CarMainActivity", "setStatusBarLocked exception =  " + e.toString());
            }
        }

        Log.d("CarMainActivity", "-setStatusBarLocked ");
    }

    /**
     * Sends the EULA status as the string "accepted" or "rejected" on the SETTINGS_SET action.
     */
    final void sendNuanceEula(boolean isAccepted) {
        Intent eulaIntent = new Intent("com.nuance.android.intent.action.SETTINGS_SET");
        if (isAccepted) {
            eulaIntent.putExtra("com.nuance.android.intent.extra.EULA_STATUS", "accepted");
        } else {
            eulaIntent.putExtra("com.nuance.android.intent.extra.EULA_STATUS", "rejected");
        }
        sendBroadcast(eulaIntent);
    }

    /**
     * Applies the flag both to ProcessWhiteList, which enterEditMode checks, and to the shortcut
     * control.
     */
    final void setDrivingModeEnabled(boolean drivingModeEnabled) {
        Log.d("CarMainActivity", "setDrivingModeEnabled: " + drivingModeEnabled);
        ProcessWhiteList.setEnabled(drivingModeEnabled);
        shortcutManager.setDrivingModeEnabled(drivingModeEnabled);
    }

    final void setMirrorLinkConnected(boolean isConnected) {
        Log.d("CarMainActivity", "setMirrorLinkConnected: " + isConnected);
        autoModeActive = isConnected;
    }

    /**
     * Edit mode always adds SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar. Outside edit
     * mode, passing true keeps only the stable full-screen layout flags.
     */
    private void updateSystemUi(boolean showFullScreen) {
        setSystemUiFlags(showFullScreen && !editMode ?
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN :
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Looks up MODE_ALLOWED or MODE_IGNORED by name through reflection. If that fails, it uses the
     * public constants of the same names.
     */
    private int getAppOpsEnableMode(boolean bEnable) {
        int nTmpMode = AppOpsManager.MODE_ALLOWED;

        try {
            String strEnableMode = (bEnable) ? "MODE_ALLOWED" : "MODE_IGNORED";
            Class<?> appOps = AppOpsManager.class;
            Field field = appOps.getDeclaredField(strEnableMode);
            int mode = (int) field.get(null);
            nTmpMode = mode;
            Log.d("CarAppOps", "mode: " + mode);
        } catch (Exception e) {
            Log.d("CarAppOps", "getAppOpsEnableMode exception: " + e.getMessage());
            nTmpMode = bEnable ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED;
            e.printStackTrace();
        }
        return nTmpMode;
    }

    public com.htc.lib1.speech.DownloadClient getHfmDownloader() {
        return hfmLocaleDownloader;
    }

    public void resumeNotificationView() {
        Log.d("CarMainActivity", "+resumeNotificationViewByChinaSku");
        if (notificationView != null) {
            notificationView.resume();
        }
        Log.d("CarMainActivity", "-resumeNotificationViewByChinaSku");
    }

    public boolean isVehicleMode() {
        return vehicleMode;
    }

    /**
     * Turns a configuration orientation into a locked ActivityInfo orientation that matches the
     * current rotation. When the display is turned 90 or 270 degrees, the requested orientation is
     * swapped first. Landscape then adds 1 to the rotation index into the table.
     */
    public int getRotatedOrientation(int requestedOrientation) {
        Display display = getWindowManager().getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                break;

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                requestedOrientation = requestedOrientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
                break;

            default:
                requestedOrientation = Configuration.ORIENTATION_LANDSCAPE;
                break;
        }

        // Worked cases: rotation 0 with landscape gives index 1 (LANDSCAPE); rotation 90 with
        // landscape swaps to portrait and gives index 1 + 0 = 1 (LANDSCAPE); rotation 180 with
        // landscape gives index 2 + 1 = 3 (REVERSE_LANDSCAPE); rotation 270 with portrait swaps to
        // landscape and gives (3 + 1) % 4 = 0 (PORTRAIT).
        int orientationReversed = requestedOrientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        int[] ORIENTATIONS = { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE };
        return ORIENTATIONS[(display.getRotation() + orientationReversed) % 4];
    }

    public Bundle getSavedState() {
        return savedState;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Refreshes the adapter after the shortcut page count changes. With toExactPage true it jumps
     * without animation to the last page, index pageCount - 1. The indicator is resized in every
     * case.
     */
    public void snapToPage(boolean toExactPage) {
        pageAdapter.notifyDataSetChanged();
        if (toExactPage) {
            pageViewPager.setPage(HomeShortcutControl.pageCount - 1, false);
        }
        pageIndicator.setPageCount(HomeShortcutControl.pageCount);
    }

    /**
     * The stored callback runs in onSaveInstanceState before the page index is written to the
     * bundle.
     */
    public boolean setStateCallback(Context context, ContextBundleCallback contextBundleCallback) {
        stateCallback = contextBundleCallback;
        return true;
    }

    /**
     * The one path that ends car mode completely. It disables the lock home, runs exitCarMode,
     * announces the end, drops receivers, the Bluetooth service and notifications, then finishes.
     * The isFinishing check keeps a second call from repeating the teardown.
     */
    public void leaveCarMode() {
        Log.d("CarMainActivity", "+finishCarmode()");
        // Set before the isFinishing check, so onDestroy takes its full teardown path even when
        // the activity was already finishing.
        carModeFinishing = true;
        if (!isFinishing()) {
            Log.d("CarMainActivity", "finishCarmode(): isFinishing() == false");
            setLockHomeEnabled(false);
            exitCarMode();
            sendBroadcast(new Intent("com.htc.AutoMotive.action.end"), "htc.permission.AutoMotive.RECEIVE_BROADCAST");
            Log.d("CarMainActivity", "finishCarmode: broadcast sent");

            unregisterExitCarModeReceiver();
            unregisterUserBackgroundReceiver();

            if (3 != CustomizationSettings.getInstance(appContext).getRegionCode() ||
                !autoModeActive) {
                deInitBluetoothService();
            }

            DefaultNavigationList.clearInstance();

            notificationView.pause();
            notificationView.destroy();

            // Cleared after unregistering, so a second pass cannot unregister it twice.
            if (restrictedAppReceiver != null) {
                unregisterReceiver(restrictedAppReceiver);
                restrictedAppReceiver = null;
            }

            // The gesture receiver is unregistered inside the same try, so an exception there is
            // logged together with any popup dismiss failure.
            try {
                if (fingerTipPopup != null && fingerTipPopup.isShowing()) {
                    fingerTipPopup.dismiss();
                }
                if (hintTipPopup != null && hintTipPopup.isShowing()) {
                    hintTipPopup.dismiss();
                }
                unregisterReceiver(gestureReceiver);
            } catch (Exception e) {
                Log.d("CarMainActivity", "dimiss quicktips exception: " + e.getMessage());
            }
            Log.d("CarMainActivity", ">>>finish");
            finish();
            Log.d("CarMainActivity", "<<<finish");
        } else {
            Log.d("CarMainActivity", "finishCarmode(): isFinishing() == true");
        }
        Log.d("CarMainActivity", "-finishCarmode()");
    }

    public void setDisclaimerShowing(boolean newValue) {
        disclaimerShowing = newValue;
    }

    /**
     * Exceptions are only logged and the field is nulled, so later calls, including the one from
     * leaveCarMode, are no-ops.
     */
    public void unregisterExitCarModeReceiver() {
        if (exitCarModeReceiver != null) {
            try {
                unregisterReceiver(exitCarModeReceiver);
            } catch (Exception e) {
                DebugLog.debug("CarMainActivity", "unResitryCarReceiver() " + e.getMessage());
            }
            exitCarModeReceiver = null;
        }
    }

    /**
     * Tracks the current page, then plays the page sound, updates tip popups and edit-mode
     * buttons, and manages message 9797 for the ongoing control.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("CarMainActivity", "current page is = " + position);
        currentPage = position;

        // The sound is posted to the background handler, and only after the sample has loaded and
        // while auto mode is off.
        if (pageSoundReady && !autoModeActive) {
            lifeCycleHandler.post(new PlaySoundRunnable(this));
        }
        // Leaving page 0 closes both tips. Closing the next-page tip also records it as seen, so
        // it does not return.
        if (currentPage != 0) {
            if (fingerTipPopup != null && fingerTipPopup.isShowing()) {
                fingerTipPopup.dismiss();
            }
            if (hintTipPopup != null && hintTipPopup.isShowing()) {
                hintTipPopup.dismiss();
                hintTipShowing = false;
                writeSystemSetting("com.htc.AutoMotive.NextPage");
            }
        } else {
            if (fingerTipShowing) {
                lifeCycleHandler.sendEmptyMessageDelayed(9790, 100);
            }
        }

        // Example with pageCount 4: on page 0 the up target is disabled; on page 3 the down target
        // is disabled; on page 2 the down target is disabled only if the last page holds nothing
        // but the add item.
        if (editMode) {
            if (currentPage == 0) {
                upDragButton.setIsDropEnable(false);
            } else {
                upDragButton.setIsDropEnable(true);
            }
            if (currentPage == HomeShortcutControl.pageCount - 1) {
                downDragButton.setIsDropEnable(false);
            } else if (currentPage == HomeShortcutControl.pageCount - 2 && shortcutManager.checkIfLastPageOnlyAddItem()) {
                downDragButton.setIsDropEnable(false);
            } else {
                downDragButton.setIsDropEnable(true);
            }
            if (currentPage == 0) {
                downDragButton.setTranslationY(0.0F);
            } else {
                downDragButton.setTranslationY(bottomBarTranslateY);
            }
            // Pending message 9793 is removed unless a drag is currently over the down button.
            if (!downDragButton.isDragEntered()) {
                mainHandler.removeMessages(9793);
            }
        }

        // Applies only when Utils.isNotScreen1920 is false. Leaving page 0 rearms message 9797 for
        // 5 seconds, while returning to page 0 cancels it and resumes the ongoing control
        // directly.
        if (!Utils.isNotScreen1920(this)) {
            // logic for notify item
            if (currentPage == 0) {
                lifeCycleHandler.removeMessages(9797);
                ongoingControl.onResume();
            } else {
                lifeCycleHandler.removeMessages(9797);
                lifeCycleHandler.sendEmptyMessageDelayed(9797, 5000);
            }
        }
    }

    /**
     * Enables or disables LockHomeActivity as a component. DONT_KILL_APP keeps this process alive
     * while the change is applied.
     */
    public void setLockHomeEnabled(boolean isEnabled) {
        PackageManager packageManager = getPackageManager();
        if (isEnabled) {
            packageManager.setComponentEnabledSetting(new ComponentName(this, LockHomeActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            packageManager.setComponentEnabledSetting(new ComponentName(this, LockHomeActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public void unregisterUserBackgroundReceiver() {
        Log.d("CarMainActivity", "unregistry MultiUserChange Receiver");
        if (userBackgroundReceiver != null) {
            try {
                unregisterReceiver(userBackgroundReceiver);
            } catch (Exception e) {
                DebugLog.debug("CarMainActivity", "unregistryMultiUserChangeReceiver() " + e.getMessage());
            }
            userBackgroundReceiver = null;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    public void setDisclaimerNeeded(boolean newValue) {
        disclaimerNeeded = newValue;
    }

    /**
     * Consumes every back event, with or without action. Back on any page but 0 returns to page 0.
     * On page 0 it opens the leave dialog once, until leaveDialogShown is cleared. Other keys go
     * to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                DebugLog.debug("CarMainActivity", "dispatchKeyEvent KeyEvent.KEYCODE_BACK");
                DebugLog.debug("CarMainActivity", "dispatchKeyEvent KeyEvent.getAction " + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    backKeyDown = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && backKeyDown) {
                    backKeyDown = false;
                    DebugLog.debug("CarMainActivity", "back key, mCurrentPage = " + currentPage);
                    if (currentPage == 0) {
                        if (!leaveDialogShown) {
                            DebugLog.debug("CarMainActivity", "dispatchKeyEvent show leave dialog");
                            leaveDialogShown = true;
                            try {
                                // A failed show is only logged, and leaveDialogShown remains true.
                                dialogFragment = WarningDialogFragment.newInstance(1235);
                                dialogFragment.show(getFragmentManager(), "leave");
                            } catch (Exception e) {
                                Log.w("CarMainActivity", "The MainActivity has been destroyed!");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DebugLog.debug("CarMainActivity", "back key, snap to home");
                        pageViewPager.setCurrentItem(0);
                    }
                }
                break;

            default:
                res = super.dispatchKeyEvent(event);
                break;
        }
        return res;
    }

    public void clearLeaveDialogFlag() {
        leaveDialogShown = false;
    }

    /**
     * Clears the orientation lock set by updateRequestedOrientation, either at once or 500 ms
     * later through the main handler.
     */
    public void releaseOrientation(boolean immediately) {
        if (immediately) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            mainHandler.postDelayed(new OrientationResetRunnable(this), 500);
        }
    }

    public void enableCarUiMode() {
        Log.d("CarMainActivity", "start get UiModeManager");
        UiModeManager manager = (UiModeManager) this.getSystemService("uimode");
        Log.d("CarMainActivity", "start invoke UiModeManager's enableUiMode api");
        manager.enableCarMode(0);
        Log.d("CarMainActivity", "end invoke UiModeManager's enableUiMode api");
    }

    /**
     * When the locale is unchanged and home is visible, starts the default home in a new task
     * before leaving car UI mode. After a locale change it only leaves car mode and records the
     * new locale.
     */
    public void disableCarUiMode() {
        Configuration config = getResources().getConfiguration();
        Log.d("CarMainActivity", "[disableUiMode] config.locale = " + config.locale);
        Log.d("CarMainActivity", "[disableUiMode] mCurrentLocale = " + currentLocale);
        UiModeManager manager = (UiModeManager) this.getSystemService("uimode");
        if (config.locale.equals(currentLocale)) {
            if (homeVisible) {
                Log.d("CarMainActivity", "Launch default home");
                Intent startNewAppIntent = new Intent(Intent.ACTION_MAIN);
                startNewAppIntent.addCategory("android.intent.category.HOME");
                startNewAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(startNewAppIntent);
                } catch (Exception e) {
                    Log.d("CarMainActivity", "Leave car home start default home appear exception");
                    e.printStackTrace();
                }
            }
            manager.disableCarMode(0);
        } else {
            manager.disableCarMode(0);
            currentLocale = config.locale;
        }
    }

    /**
     * Reuses an existing controller, but calls start on every invocation.
     */
    public void initBluetoothService() {
        Log.d("CarMainActivity", "initBluetoothService:  mBtServiceController = " + bluetoothController);
        if (bluetoothController == null) {
            bluetoothController = new BluetoothServiceController(this);
        }
        bluetoothController.start();
    }

    /**
     * initModeIntents must run before sendDriveModeBroadcast(true), which sends the intent it
     * builds. The remaining steps enable the presence status, car UI mode, volume adjustment,
     * status bar lock and SMS op, then register the user-background receiver and enable the lock
     * home.
     */
    public void enterCarMode() {
        carModeActive = true;

        initModeIntents();
        sendDriveModeBroadcast(true);
        prepareCarMode();
        sendContactsPresence(true);
        enableCarUiMode();
        initAudioEffect();
        setStatusBarLocked(true);
        setSmsAppOpsMode(true);
        registerUserBackgroundReceiver();
        setLockHomeEnabled(true);
    }

    /**
     * Reverses enterCarMode's system changes. The user-background receiver and lock home are left
     * for leaveCarMode to undo.
     */
    public void exitCarMode() {
        carModeActive = false;
        releaseCarMode();
        disableCarUiMode();
        deInitAudioEffect();
        sendDriveModeBroadcast(false);
        sendContactsPresence(false);
        setStatusBarLocked(false);
        setSmsAppOpsMode(false);
    }

    /**
     * Shows at most one tip per call. The finger tip wins when its key is enabled and the required
     * speaker package is present; otherwise the next-page tip is shown if its key is enabled.
     * Popups are centred on the decor view and get fresh dismiss listeners on every show.
     */
    public void showQuickTips() {
        ContentResolver contentResolver = getContentResolver();
        Resources resources = getResources();
        boolean bShowFingerTips = false;

        if (com.htc.lib1.settings.QuickTipManager.isQuickTipEnabled(contentResolver, "com.htc.AutoMotive.LaunchSpeak") &&
                CustomizationSettings.getInstance(this).hasHtcSpeakerPackage()) {
            bShowFingerTips = true;
        }
        boolean bShowHintTips = com.htc.lib1.settings.QuickTipManager.isQuickTipEnabled(contentResolver, "com.htc.AutoMotive.NextPage");

        if (bShowFingerTips) {
            if (fingerTipPopup == null) {
                fingerTipPopup = new QuickTipPopup(this);
                fingerTipPopup.setImage(resources.getDrawable(R.drawable.autimotive_tips_finger_tap));
                fingerTipPopup.setText(resources.getString(R.string.quick_tips_1));
                fingerTipPopup.setBackgroundColor(com.htc.lib1.cc.c.e.b(appContext, 6));
            }
            fingerTipPopup.setOnUserDismissListener(new PopupDismissSpeakListener(this));
            fingerTipShowing = true;
            fingerTipPopup.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else if (bShowHintTips) {
            if (hintTipPopup == null) {
                hintTipPopup = new QuickTipPopup(this);
                hintTipPopup.setImage(null);
                hintTipPopup.setText(resources.getString(R.string.quick_tips_2));
                hintTipPopup.setBackgroundColor(com.htc.lib1.cc.c.e.b(appContext, 6));
            }
            hintTipPopup.setOnUserDismissListener(new PopupDismissNextPageListener(this));
            hintTipShowing = true;
            hintTipPopup.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Sends message 9788 to the background handler.
     */
    public void requestPageRefresh() {
        lifeCycleHandler.sendEmptyMessage(9788);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Derives the scroll step from the pager height with integer division. A height of 1776 gives
     * 1776 / 300 = 5, then 5 * 16 = 80 px; any height under 300 gives 0. The first step is posted
     * after 300 ms.
     */
    public void startScrollDemo() {
        maxScrollHeight = pageViewPager.getMeasuredHeight();
        scrollOffset = (maxScrollHeight / 300) * 16;
        Log.i("CarMainActivity", "scrollDemo maxHeight = " + maxScrollHeight);
        Log.i("CarMainActivity", "scrollDemo offset = " + scrollOffset);
        mainHandler.postDelayed(new EmptyRunnable(this), 300);
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    /**
     * Only request code 1 with RESULT_OK and non-null data is passed to the shortcut control as an
     * add request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CarMainActivity", "onActivityResult with request = " + requestCode + " and result = " + resultCode);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            shortcutManager.sendAddIntentMessage(data);
        }
    }

    /**
     * When orientation or locale differs from the stored values, rebuilds the whole view tree.
     * That means a new drag layer and controller, drag buttons, a freshly inflated home page
     * handed to the ongoing, shortcut and notification controls, a new masthead, animations, pager
     * adapter and indicator. The current page is kept.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.debug("CarMainActivity", "onConfigurationChanged: current orientation = " + newConfig.orientation);
        if (newConfig.orientation != currentOrientation || !newConfig.locale.equals(currentLocale)) {
            // The leave dialog is dismissed only while state is not being saved, because
            // dismissing a DialogFragment after onSaveInstanceState throws an exception.
            if (!savingInstanceState && leaveDialogShown) {
                dialogFragment.dismiss();
            }
            currentOrientation = newConfig.orientation;
            currentLocale = newConfig.locale;
            setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setContentView(R.layout.specific_activity_main);
            dragLayer = (DragLayer) findViewById(R.id.root_drag_layer);
            dragController = new DragController(this);
            dragLayer.setDragController(dragController);
            initDragButtons();
            View view = layoutInflater.inflate(R.layout.specific_home_main, null, false);
            ongoingControl.onConfigChange(view, this);
            shortcutManager.resetCellLayouts(this);
            shortcutManager.attachCellLayout((ShortcutCellLayout) view.findViewById(R.id.home_shortcut_list), 0);
            shortcutManager.attachItemView(view.findViewById(R.id.edit_mode_rectangle), 0);
            shortcutManager.onConfigChanged();
            notificationView.setContainer(view.findViewById(R.id.home_notification_container));
            if (!showDisclaimer) {
                notificationView.refresh();
            }
            // The old masthead is detached from the listener and stopped before the new one from
            // the fresh layout replaces it.
            if (mastheadView != null) {
                mastheadView.removeOnAttachStateChangeListener(mastheadAttachListener);
            }
            if (mastheadView != null) {
                mastheadView.stop();
                mastheadView = null;
            }
            mastheadView = (Masthead) view.findViewById(R.id.home_weather_clock_container);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mastheadView.setMastheadScale(mastheadScale, 4);
            } else {
                mastheadView.setDisplayMode(2);
            }
            mastheadView.setClickable(false);
            initPageAnimations();
            ongoingControl.onResumeForConfigChange();
            mastheadView.addOnAttachStateChangeListener(mastheadAttachListener);
            pageViewPager = (VerticalViewPager) findViewById(R.id.page_container);
            // If home was not visible before and there are no notifications, the masthead shows.
            // Otherwise the notification page is visible and added to the pager.
            if (!wasHomeVisible && !notificationView.hasNotifications()) {
                mastheadView.setVisibility(View.VISIBLE);
                notificationView.getView().setVisibility(View.INVISIBLE);
            } else {
                mastheadView.setVisibility(View.INVISIBLE);
                notificationView.getView().setVisibility(View.VISIBLE);
                pageViewPager.addPageView(notificationView.getView());
            }
            attachHomePages();
            pageAdapter = new CarPagerAdapter(this, this);
            pageViewPager.setAdapter(pageAdapter);
            pageViewPager.setOnPageChangeListener(this);
            pageViewPager.setPage(currentPage, false);
            pageIndicator.snapToPage(currentPage);

            if (sizeChangeCallback != null) {
                pageViewPager.setCallback(sizeChangeCallback);
            }
            pageIndicator = new PageIndicator(dragLayer);
            pageViewPager.setPageIndicator(pageIndicator);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A PowerOff action only disables the lock home and finishes. Otherwise the order matters:
     * content view, drag layer and controller before initDragButtons; the background thread before
     * any handler message; the controls before the pager pages that come from them; and the pager
     * before its indicator.
     */
    @Override
    public void onCreate(Bundle savedState) {
        DebugLog.debug("CarMainActivity", "onCreate: ");
        super.onCreate(savedState);
        Intent thisIntent = getIntent();
        String action = thisIntent.getAction();
        if (action != null && action.equals("com.htc.AutoMotive.PowerOff")) {
            DebugLog.debug("CarMainActivity", "Create Car Home by power off");
            setLockHomeEnabled(false);
            finish();
        } else {
            usageTime = "0";
            startTimeNanos = System.nanoTime();
            currentLocale = getResources().getConfiguration().locale;
            currentOrientation = getResources().getConfiguration().orientation;
            appContext = getBaseContext();
            showDisclaimer = PreferenceHelper.getInstance(this).getBoolean("show_disclaimer", true) &&
                    3 == CustomizationSettings.getInstance(appContext).getRegionCode();

            // Until device setup is finished the activity closes at once, before any receiver,
            // thread or binding is created.
            if (!StatusHelper.isOobeFinished(appContext)) {
                Log.e("CarMainActivity", "OOBE does not finish");
                finish();
                return;
            }

            fragmentManager = getFragmentManager();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.specific_activity_main);
            setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            dragLayer = (DragLayer) findViewById(R.id.root_drag_layer);
            dragController = new DragController(this);
            dragLayer.setDragController(dragController);
            int nMode = getAutomotiveMode();
            // True when no mode-change sticky exists (-1) or the last one carried mode 1, the
            // value driveModeOffIntent sends.
            vehicleMode = (nMode == -1) || (nMode == 0x01);
            initDragButtons();
            editMode = false;
            window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }

            isWvgaDevice = Utils.isFwvgaScreen(appContext);
            DebugLog.debug("CarMainActivity", "bIsWVGADevice = " + isWvgaDevice);
            initSoundPool();
            pendingRestart = false;
            disclaimerNeeded = true;
            leaveDialogShown = false;
            disclaimerShowing = false;
            firstLaunch = true;
            firstResume = true;

            // The background looper must exist before NonUiHandler is built on it. Message 9786 is
            // its first message.
            lifeCycleThread = new HandlerThread("LifeCycleThread");
            lifeCycleThread.start();
            lifeCycleHandler = new NonUiHandler(MainActivity.this, lifeCycleThread.getLooper());
            lifeCycleHandler.sendEmptyMessage(9786);
            registerExitCarModeReceiver();
            sendBroadcast(new Intent("com.htc.AutoMotive.action.begin"), "htc.permission.AutoMotive.RECEIVE_BROADCAST");
            layoutInflater = getLayoutInflater();

            shortcutManager = new HomeShortcutControl();
            ongoingControl = new HomeOngoingControl();

            DebugLog.debug("CarMainActivity", "onCreate: mShortcutSize = " + HomeShortcutControl.shortcutCount);
            DebugLog.debug("CarMainActivity", "onCreate: mPageSize = " + HomeShortcutControl.pageCount);

            View mainpageView = layoutInflater.inflate(R.layout.specific_home_main, null, false);
            mainPageLayout = (MainPageLayout) mainpageView.findViewById(R.id.mainpage_layout);

            ongoingControl.initWithActivity(mainpageView, this);
            shortcutManager.init(this);
            shortcutManager.attachCellLayout((ShortcutCellLayout) mainpageView.findViewById(R.id.home_shortcut_list), 0);
            shortcutManager.attachItemView(mainpageView.findViewById(R.id.edit_mode_rectangle), 0);
            shortcutManager.requestLayoutRefresh();

            notificationView = new HomeNotificationControl();
            notificationView.init(mainpageView.findViewById(R.id.home_notification_container), this);
            notificationView.setListener(this);

            mastheadView = (Masthead) mainpageView.findViewById(R.id.home_weather_clock_container);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mastheadView.setMastheadScale(mastheadScale, 4);
            } else {
                mastheadView.setDisplayMode(2);
            }
            mastheadView.setClickable(false);

            // If the service bind fails, connection-state broadcasts are watched instead, and
            // onDestroy unregisters them through mirrorLinkReceiverRegistered.
            if (!connectMirrorLinkService()) {
                registerReceiver(mirrorLinkReceiver, new IntentFilter("com.htc.HTCMirrorLinkServer.CONNECTION_STATE"), "com.htc.permission.APP_DEFAULT", null);
                mirrorLinkReceiverRegistered = true;
            }

            // The masthead and notification views start invisible.
            mastheadView.setVisibility(View.INVISIBLE);
            notificationView.getView().setVisibility(View.INVISIBLE);
            initPageAnimations();
            mastheadView.addOnAttachStateChangeListener(mastheadAttachListener);
            pageViewPager = (VerticalViewPager) findViewById(R.id.page_container);

            if (sizeChangeCallback != null) {
                pageViewPager.setCallback(sizeChangeCallback);
            }

            attachHomePages();

            pageAdapter = new CarPagerAdapter(this, this);
            pageViewPager.setAdapter(pageAdapter);
            pageViewPager.setOnPageChangeListener(this);
            currentPage = 0;
            pageViewPager.setPage(0, false);
            pageIndicator = new PageIndicator(dragLayer);
            pageViewPager.setPageIndicator(pageIndicator);

            mainHandler.postDelayed(delayedInitRunnable, 1500);

            carModeFinishing = false;
            // Registering returns the last sticky driving-mode broadcast. Its IsDrivingMode extra
            // initialises driving mode at once, defaulting to false when there is none.
            if (!drivingReceiverRegistered) {
                Intent lastStickyMirrorLinkState = registerReceiver(drivingModeReceiver, new IntentFilter("com.htc.HTCMirrorLinkServer.DRIVING_MODE"), "com.htc.permission.APP_DEFAULT", null);
                setDrivingModeEnabled(lastStickyMirrorLinkState != null && lastStickyMirrorLinkState.getBooleanExtra("IsDrivingMode", false));
                drivingReceiverRegistered = true;
            }

            IntentFilter restrictedAppFilter = new IntentFilter();
            restrictedAppFilter.addAction("com.htc.HTCMirrorLinkServer.RESTRICTEDAPPLIST_UPDATE");
            restrictedAppReceiver = new RestrictedAppListReceiver(this);
            registerReceiver(restrictedAppReceiver, restrictedAppFilter);

            registerReceiver(gestureReceiver, new IntentFilter("com.htc.action.GestureClick"));
        }
    }

    private BroadcastReceiver exitCarModeReceiver = new ExitCarModeReceiver(this);

    private BroadcastReceiver userBackgroundReceiver = new UserBackgroundReceiver(this);

    /**
     * Full teardown runs only after leaveCarMode has set carModeFinishing. Any other destroy just
     * unlocks the status bar.
     */
    @Override
    protected void onDestroy() {
        com.mirrorlink.api.common.CommonApiService tempBinder;
        Log.d("CarMainActivity", "onDestroy:");
        if (!carModeFinishing) {
            Log.d("CarMainActivity", "unexpected onDestroy(), ignore");
            setStatusBarLocked(false);
            super.onDestroy();
        } else {
            if (mainPageLayout != null) {
                DebugLog.debug("CarMainActivity", "Main Page Layout setCallback to null ");
            }

            if (pageViewPager != null) {
                pageViewPager.setCallback(null);
            }

            if (soundPool != null) {
                soundPool.release();
            }

            if (mastheadView != null) {
                mastheadView.removeOnAttachStateChangeListener(mastheadAttachListener);
                mastheadView.stop();
            }

            // Pending messages are removed before the looper quits. quitSafely still delivers
            // messages already due.
            if (lifeCycleHandler != null) {
                lifeCycleHandler.removeCallbacksAndMessages(null);
                lifeCycleHandler = null;
            }

            if (lifeCycleThread != null) {
                lifeCycleThread.getLooper().quitSafely();
                lifeCycleThread = null;
            }

            // Ongoing release

            if (ongoingControl != null) {
                ongoingControl.release();
            }

            if (shortcutManager != null) {
                shortcutManager.release();
            }

            // Customization release

            CustomizationSettings.getInstance(appContext).release();

            // MirrorLink unbind

            Log.d("CarMainActivity", "mContext = " + appContext + " mBinder = " + mirrorLinkBinder);

            // Unregisters the three MirrorLink managers and drops their listeners. A
            // RemoteException from any one skips the rest and is logged.
            try {
                if (mirrorLinkConnectionManager != null) {
                    mirrorLinkConnectionManager.unregister();
                    mirrorLinkListener = null;
                }
                if (mirrorLinkDeviceInfoManager != null) {
                    mirrorLinkDeviceInfoManager.unregister();
                    mirrorLinkSessionListener = null;
                }
                if (mirrorLinkDeviceStatusManager != null) {
                    mirrorLinkDeviceStatusManager.unregister();
                    mirrorLinkStateListener = null;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // The binder is taken and cleared under the appContext lock, so code that checks
            // mirrorLinkBinder on the same lock sees it gone with binderDisconnected set. The
            // local copy is then used to notify the service.
            if (appContext != null) {
                synchronized (appContext) {
                    tempBinder = mirrorLinkBinder;
                    mirrorLinkBinder = null;
                    binderDisconnected = true;
                }
            } else {
                tempBinder = null;
            }
            Log.d("CarMainActivity", "binder = " + tempBinder);

            // Unbinds only when a bind was attempted, then tells the service this package is
            // stopping through the binder taken above.
            if (mirrorLinkBound) {
                Log.d("CarMainActivity", "unbindService mService = " + mirrorLinkConnection.hashCode());
                mirrorLinkBound = false;
                if (appContext != null) {
                    appContext.unbindService(mirrorLinkConnection);
                }
                if (tempBinder != null) {
                    try {
                        tempBinder.applicationStopping(appContext.getPackageName());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d("CarMainActivity", "binder is null");
            }

            unregisterScreenReceiver();
            unregisterBatteryReceiver();

            if (drivingReceiverRegistered) {
                unregisterReceiver(drivingModeReceiver);
                drivingReceiverRegistered = false;
            }

            if (mirrorLinkReceiverRegistered) {
                if (mirrorLinkReceiver == null) {
                    DebugLog.debug("CarMainActivity", "MirrorLinkReceiver == null");
                } else {
                    DebugLog.debug("CarMainActivity", "MirrorLink receiver unregister");
                    unregisterReceiver(mirrorLinkReceiver);
                }
            }

            releaseWakeLock();

            if (appContext != null) {
                // Usage is whole seconds: 125,400,000,000 ns elapsed gives 125, which is reported
                // as "125".
                usageTime = Long.toString((System.nanoTime() - startTimeNanos) / 1000000000L);
                DebugLog.debug("CarMainActivity", "[Data Point] Autmotive usage time : " + usageTime);
                com.htc.lib1.e.k.a(appContext).a("com.htc.AutoMotive", "usage_time", "duration", usageTime, -1);
            }

            // Exceptions from the superclass's destroy are logged rather than rethrown.
            try {
                super.onDestroy();
            } catch (Exception e2) {
                Log.d("CarMainActivity", e2.getMessage());
            }
        }
    }

    /**
     * Runs when home is relaunched while already open. show_quicktips jumps to page 0 and defers
     * the tips to the next window focus. Any open dialog other than the disclaimer is dismissed.
     * Unless reset_to_main_page is false, the pager returns to page 0, or marks
     * scrollPaddingPending if a scroll is in progress.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.debug("CarMainActivity", "onNewIntent: ");
        setIntent(intent);
        final String stringAction = intent.getAction();
        if (TextUtils.equals(stringAction, "com.htc.AutoMotive.show_quicktips")) {
            pageViewPager.setPage(0, false);
            showQuickTipsPending = true;
        }

        if (dialogFragment != null) {
            DebugLog.debug("CarMainActivity", "dispatchKeyEvent disable dialog");
            if (!disclaimerShowing) {
                dialogFragment.dismiss();
            }
            if (leaveDialogShown) {
                leaveDialogShown = false;
            }
        }

        DebugLog.debug("CarMainActivity", "onNewIntent aleady on Home.");
        if (currentPage != 0 && intent.getBooleanExtra("reset_to_main_page", true)) {
            if (!pageViewPager.isScrolling()) {
                pageViewPager.setCurrentItem(0);
                mastheadView.start();
            } else {
                scrollPaddingPending = true;
                Log.d("CarMainActivity", "Scroll padding = " + scrollPaddingPending);
            }
        }
        if (pendingRestart) {
            pendingRestart = false;
        }
    }

    /**
     * A showing disclaimer is dismissed, and its wake lock released, when home leaves the
     * foreground. onResume re-shows it, because disclaimerShowing stays true.
     */
    @Override
    protected void onPause() {
        DebugLog.debug("CarMainActivity", "onPause: ");
        ongoingControl.onPause();
        notificationView.pause();
        if (disclaimerShowing) {
            dialogFragment.dismiss();
            // remove wakelock keep on
            if (wakeLock != null) {
                releaseWakeLock();
            }
            Utils.sendModeChangeBroadcast(this);
        }
        homeVisible = false;
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d("CarMainActivity", "onRestoreInstanceState: ");
        savedState = savedInstanceState;
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * PowerOff and TERMINATE intents end car mode here. Otherwise a disclaimer whose dialog is
     * gone is shown again and its wake lock re-acquired with the last charging state, controls are
     * resumed, and the visible and binder flags are reset.
     */
    @Override
    protected void onResume() {
        Dialog disclaimerDialog;
        DebugLog.debug("CarMainActivity", "onResume: ");
        super.onResume();

        Intent leaveCarIntent = getIntent();
        String action = leaveCarIntent.getAction();
        if (action != null && action.equals("com.htc.AutoMotive.PowerOff")) {
            DebugLog.debug("CarMainActivity", "Reveive: com.htc.AutoMotive.PowerOff");
            leaveCarMode();
        } else if (action != null && action.equals("com.mirrorlink.android.app.TERMINATE")) {
            DebugLog.debug("CarMainActivity", "Receive com.mirrorlink.android.app.TERMINATE ");
            leaveCarMode();
        } else {
            if (action != null && action.equals("com.mirrorlink.android.app.LAUNCH")) {
                DebugLog.debug("CarMainActivity", "Receive com.mirrorlink.android.app.LAUNCH ");
            }
            if (disclaimerShowing) {
                disclaimerDialog = dialogFragment.getDialog();
                if (disclaimerDialog == null || !disclaimerDialog.isShowing()) {
                    dialogFragment = WarningDialogFragment.newInstance(1234);
                    dialogFragment.show(getFragmentManager(), "disclaimer");
                    DebugLog.debug("CarMainActivity", "sendBroadcast onResume: com.htc.automotive.SHOW_DISCLAIMER");
                    sendBroadcast(new Intent("com.htc.automotive.SHOW_DISCLAIMER"));
                }
                if (wakeLock == null) {
                    acquireWakeLock(chargingState);
                }
            }

            // The ongoing control is resumed only on page 0, unless isNotScreen1920 is true, which
            // matches the handling in onPageSelected.
            if (Utils.isNotScreen1920(this) || currentPage == 0) {
                ongoingControl.onResume();
            }
            if (!showDisclaimer) {
                notificationView.resume();
            }
            savingInstanceState = false;
            homeVisible = true;
            binderDisconnected = false;
        }
    }

    /**
     * Marks state as saved, which holds until the next onResume, so onConfigurationChanged does
     * not dismiss a dialog in between.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.debug("CarMainActivity", "onSaveInstanceState: mCurrentPage=" + currentPage);
        if (stateCallback != null) {
            stateCallback.process(this, outState);
        } else {
            Log.d("CarMainActivity", "The Callback is null");
        }
        outState.putInt("SAVE_PAGE_INDEX", currentPage);
        savingInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * The first focus sends message 9790 after 500 ms. Later focuses show tips requested by
     * onNewIntent. The warning dialog is shown whenever the Bluetooth controller reports its mini
     * device connected and car mode is not ending.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugLog.debug("CarMainActivity", "onWindowFocusChanged(): " + hasFocus);
        if (hasFocus) {
            if (firstResume) {
                DebugLog.debug("CarMainActivity", "first on resume");
                lifeCycleHandler.sendEmptyMessageDelayed(9790, 500);
                firstResume = false;
            } else if (showQuickTipsPending) {
                showQuickTipsPending = false;
                showQuickTips();
            }

            if (bluetoothController != null && bluetoothController.isHtcMiniConnected() && !carModeFinishing) {
                showHfmMiniWarning();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Removes the notification page, then updates views on the main thread.
     */
    @Override
    public void clearNotifications() {
        pageViewPager.removePageView(notificationView.getView());
        mainHandler.post(new ShowNothingRunnable(this));
    }

    /**
     * Adds the notification page back, then posts the view update.
     */
    @Override
    public void refreshNotifications() {
        pageViewPager.addPageView(notificationView.getView());
        mainHandler.post(new ShowNotificationRunnable(this));
    }

    @Override
    public void updateLayout() {
        pageViewPager.addPageView(notificationView.getView());
        mainHandler.post(new HideMastheadRunnable(this));
    }

    /**
     * Refused while ProcessWhiteList is enabled. Otherwise it hides the status bar, locks the
     * current orientation, dims the pages and shows the drag panels. The up and down targets
     * follow the same page rules as in onPageSelected.
     */
    public void enterEditMode() {
        if (ProcessWhiteList.isEnabled(this)) {
            return;
        }
        editMode = true;
        updateSystemUi(false);
        updateRequestedOrientation();
        shortcutManager.applyPageScale(currentPage);
        notificationView.enterEditMode();
        ongoingControl.dimContainer();
        mastheadView.setAlpha(0.6f);
        headerDragPanel.setVisibility(View.VISIBLE);
        footerDragPanel.setVisibility(View.VISIBLE);

        if (currentPage == 0) {
            upDragButton.setIsDropEnable(false);
        } else {
            upDragButton.setIsDropEnable(true);
        }

        if (currentPage == HomeShortcutControl.pageCount - 1) {
            downDragButton.setIsDropEnable(false);
        } else if (currentPage == HomeShortcutControl.pageCount - 2 && shortcutManager.checkIfLastPageOnlyAddItem()) {
            downDragButton.setIsDropEnable(false);
        } else {
            downDragButton.setIsDropEnable(true);
        }

        if (currentPage == 0) {
            downDragButton.setTranslationY(0.0F);
        } else {
            downDragButton.setTranslationY(bottomBarTranslateY);
        }
    }

    /**
     * The orientation lock is released after 500 ms rather than at once.
     */
    public void exitEditMode() {
        editMode = false;
        updateSystemUi(true);
        releaseOrientation(false);
        shortcutManager.resetPageStates();
        notificationView.exitEditMode();
        ongoingControl.restoreContainerAlpha();
        mastheadView.setAlpha(1.0F);
        headerDragPanel.setVisibility(View.GONE);
        footerDragPanel.setVisibility(View.GONE);
    }

    /**
     * Locks the screen to its current physical orientation through getRotatedOrientation.
     */
    public void updateRequestedOrientation() {
        setRequestedOrientation(getRotatedOrientation(getResources().getConfiguration().orientation));
    }

    public DragController getDragController() {
        return dragController;
    }

    private OnSizeChangedListener sizeChangeCallback = new SizeChangeListener(this);

    ServiceConnection mirrorLinkConnection = new CommonApiServiceConnection(this);

    com.mirrorlink.api.common.MirrorLinkCallback mirrorLinkListener = new RemoteDisplayCallback(this);

    com.mirrorlink.android.commonapi.DeviceInfoListenerStub mirrorLinkSessionListener = new DeviceInfoCallback(this);

    com.mirrorlink.android.commonapi.DeviceStatusListenerStub mirrorLinkStateListener = new DriveModeCallback(this);

    private BroadcastReceiver drivingModeReceiver = new DrivingModeReceiver(this);

    private BroadcastReceiver mirrorLinkReceiver = new MirrorLinkConnectionReceiver(this);

    public BluetoothServiceController getBluetoothController() {
        return bluetoothController;
    }

    /**
     * Does nothing while home is not visible. Any other dialog that is showing is closed, and the
     * leave flag cleared, before the warning replaces it. A warning that is already the current
     * dialog is not shown twice.
     */
    public void showHfmMiniWarning() {
        if (homeVisible) {
            if (dialogFragment != null) {
                String tag = dialogFragment.getTag();
                if (!"htc_mini_warning_dialog".equals(tag)) {
                    Dialog dialog = dialogFragment.getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        clearLeaveDialogFlag();
                        dialog.dismiss();
                    }
                    dialogFragment = WarningDialogFragment.newInstance(1240);
                    dialogFragment.show(getFragmentManager(), "htc_mini_warning_dialog");
                }
            } else {
                dialogFragment = WarningDialogFragment.newInstance(1240);
                dialogFragment.show(getFragmentManager(), "htc_mini_warning_dialog");
            }
        }
    }

    /**
     * Dismisses the current dialog only if it is showing and was shown under the warning tag.
     */
    public void dismissMiniWarningDialog() {
        if (dialogFragment != null) {
            Dialog dialog = dialogFragment.getDialog();
            if (dialog != null && dialog.isShowing()) {
                String tag = dialogFragment.getTag();
                if (tag.equals("htc_mini_warning_dialog")) {
                    dialogFragment.dismiss();
                }
            }
        }
    }

    /**
     * Locale status 1 or 3 leads to the download dialog. Any other value goes straight to the
     * Bluetooth start, under the same region-code rule.
     */
    public void checkLocaleSupport() {
        int nSupportedLocale = CustomizationSettings.getInstance(appContext).getHfmLocaleStatus(currentLocale);
        Log.w("CarMainActivity", " nSupportedLocale = " + nSupportedLocale);

        if ((1 == nSupportedLocale)
                || (3 == nSupportedLocale)) {
            showHfmLocaleDownloadDialog();
        } else {
            if (3 != CustomizationSettings.getInstance(appContext).getRegionCode() ||
                !autoModeActive) {
                initBluetoothService();
            }
        }
    }

    /**
     * Initial values for the scroll demo. startScrollDemo overwrites the height and step from the
     * measured pager.
     */
    int maxScrollHeight = 960;
    int scrollOffset = 30;
    boolean scrollEnabled = false;
    boolean scrollRunning = false;

    /**
     * Attached to the masthead slide, the longest animation in pageAnimatorSet.
     */
    private Animator.AnimatorListener animatorListener = new MastheadAnimatorListener(this);

    Runnable delayedShowRunnable = new ResetPageRunnable(this);

    /**
     * Removed from the old masthead and added to the new one on each rebuild, so only one masthead
     * holds it at a time.
     */
    private View.OnAttachStateChangeListener mastheadAttachListener = new MastheadAttachListener(this);
    private BroadcastReceiver gestureReceiver = new SpeakDismissReceiver(this);

    boolean restoreFlag = false;
}
