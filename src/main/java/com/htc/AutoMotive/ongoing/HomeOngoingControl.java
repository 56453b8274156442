/*
 * Drives the home screen's "ongoing" panel, which shows either the active phone call or the
 * current music track and opens the matching full screen when clicked. initWithActivity binds the
 * views, starts a background HandlerThread with a NonUiHandler, subscribes the music and phone
 * monitors to that handler, registers a play-state receiver and loads the last-played flag.
 * Monitor events reach the uiHandler, which calls back into methods such as updateView,
 * refreshMusicTime and showElapsedTime. onResume reconnects the monitors and onPause disconnects
 * them; release tears down the receiver, monitors, thread and call timer. updateView records which
 * panel is showing in currentShowingView, and launchSecondLayer reads it on click.
 */
package com.htc.AutoMotive.ongoing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.ContextBundleCallback;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.setting.FmPreferences;
import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.util.Utils;
import com.htc.AutoMotive.view.PressScaleHelper;
import com.htc.lib3.phonecontacts.telephony.HtcTelephonyManager;

public final class HomeOngoingControl {
    private static final String TAG = "HomeOngoingControl";

    /**
     * Static, so every instance shares it. It is -1 until it is loaded from the "latest_played"
     * preference, and it becomes 1 once music is seen playing. Autoplay only proceeds when it is
     * 1.
     */
    public static int latestPlayed = -1;

    Activity activity;

    // /----------------------------------------------------------------------
    // // Member variables
    // /----------------------------------------------------------------------
    Context context;
    HomeMusicMonitor musicMonitor = null;
    private PhoneStateMonitor phoneMonitor = null;
    MusicInfo musicInfo = null;

    /**
     * checkIfMonitorReady posts its display message only when both of these are true, unless a
     * call is active.
     */
    boolean isPhoneReady;
    boolean isMusicReady;

    private int musicWidth = 0;
    private int musicHeight = 0;

    public int errorCode;
    public int retryCount;
    public boolean launchAndPlay;
    /**
     * Restored from saved state, or set from vehicle mode on first launch. updateMusicLayout tries
     * autoplay only while this is true, and it is cleared once autoplay succeeds or is no longer
     * possible.
     */
    boolean isFirstAutoPlay;
    boolean isFirstBtAutoPlay;
    public int lastState;
    public int updateMode;
    private long lastElapsed = 0;

    private boolean isReceiverRegistered = false;


    /**
     * "NONE" until updateView first runs, and launchSecondLayer does nothing in that state.
     */
    String currentShowingView = "NONE";
    /**
     * Chooses which viewer launchSecondLayer opens: the browse viewer when false, the playback
     * viewer when true.
     */
    private boolean hasMusicInfo;

    private View rootView;
    private View homeContainer;
    private View playingContainer;
    private View playingContainerView;

    ImageView albumImage = null;
    private ImageView hdVoiceIcon = null;
    private TextView firstLineText = null;
    private TextView secondLineText = null;
    private TextView thirdLineText = null;

    ImageView focusedOverlay = null;
    /**
     * Set only when the playback viewer is launched. onPause resumes playback only when this and
     * launchAndPlay are both true.
     */
    private boolean playbackLaunched;
    PressScaleHelper pressScaleHelper;

    private HandlerThread infoThread = null;
    private NonUiHandler infoHandler = null;

    private boolean isInitDone = false;
    boolean isResumed;

    private CallTimer callTimer = null;

    final Handler uiHandler = new UiHandler(this);

    private TimeListener callTimerListener = new HomeCallTimeListener(this);
    private Runnable refreshTask = new MusicMonitorDisconnectTask(this);
    private BroadcastReceiver playStateReceiver = new LatestPlayReceiver(this);
    private ContextBundleCallback musicBrowseCallback = new HomeSaveStateListener(this);

    /**
     * Builds "position / duration" from millisecond values converted to seconds. For example, a
     * position of 65000 and a duration of 180000 become formatTime(65) + " / " + formatTime(180).
     * It returns null if either value is negative. musicInfo must be non-null because its duration
     * is read first.
     */
    private String formatTimeLabel(long playerPosition) {
        String ret = null;
        long duration = musicInfo.getDuration();
        if ((playerPosition >= 0) && (duration >= 0)) {
            String playerPos = MusicUtils.formatTime(context, playerPosition / 1000);
            String musicDur = MusicUtils.formatTime(context, duration / 1000);
            ret = playerPos + " / " + musicDur;
        }
        return ret;
    }

    /**
     * Decides whether the pending first autoplay should still happen. During a call, or when
     * nothing was played before or the autoplay preference is off, the flag is dropped. Only a
     * caller passing 1 while latestPlayed is 1 actually tries playback. The flag is cleared only
     * if playback starts, so a failed attempt can be retried on a later update.
     */
    private void checkAutoPlay(int updateByWhom) {

        Log.d(TAG, "checkAutoPlay updateByWhom = " + updateByWhom);

        // Fetches the shared phone monitor again if deInitMonitors cleared it, and subscribes the
        // background handler so that call-state events still arrive.
        if (phoneMonitor == null) {
            phoneMonitor = PhoneStateMonitor.getInstance(context);
            phoneMonitor.addListener(infoHandler);
        }

        if ((phoneMonitor != null) && phoneMonitor.isInCall()) {
            isFirstAutoPlay = false;
        } else {
            if ((latestPlayed == -1) || !FmPreferences.isAutoPlayEnabled(context)) {
                isFirstAutoPlay = false;
            }

            if ((updateByWhom == 1) && (latestPlayed == 1)) {
                if (musicMonitor != null) {
                    if (autoPlayMusic()) {
                        isFirstAutoPlay = false;
                    }
                }

            }
        }
    }

    private void dispatchIntent(Intent intent) {
        Utils.startActivitySafely(context, intent);
    }

    /**
     * Replaces musicInfo with one sized to the album image dimensions from bindView. The previous
     * value is kept when there is no monitor.
     */
    void refreshMusicInfo(Message msg) {
        if (musicMonitor != null) {
            musicInfo = musicMonitor.getMusicInfo(musicWidth, musicHeight);
        }
    }

    /**
     * DateUtils.formatElapsedTime takes seconds, so 75 becomes "01:15". A zero value leaves the
     * second line as it was.
     */
    void showElapsedTime(long elapseTime) {
        if (0 != elapseTime) {
            String time = DateUtils.formatElapsedTime(elapseTime);
            secondLineText.setText(time);
            secondLineText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A call always takes priority over music. When no call is active, any running call timer is
     * stopped and the HD icon is hidden before the music layout is drawn.
     */
    void updateView(Message msg) {
        boolean isIncall = false;
        boolean isPlayingMusic = false;
        final boolean bHasMusic = (musicInfo != null)
                && (musicInfo.getPlayState() == 0);

        if (phoneMonitor != null) {
            isIncall = phoneMonitor.isInCall();
        }

        if (musicMonitor != null) {
            isPlayingMusic = musicMonitor.isPlaying();
        }

        Log.i(TAG, "updateView: isIncall " + isIncall);
        Log.i(TAG, "updateView: isPlayingMusic " + isPlayingMusic + " bHasMusic " + bHasMusic);
        Log.i(TAG, "updateView: mLatestPlayed " + latestPlayed);

        if (isIncall) {
            Log.i(TAG, "updateView: show phone");
            updatePhoneView();
            currentShowingView = "PHONE";
        } else {
            Log.i(TAG, "updateView: mCallTime.cancelTimer()");
            // The timer is stopped but kept, so updatePhoneView reuses the same instance on the
            // next call.
            if (callTimer != null) {
                Log.i(TAG, "updateView: mCallTime.cancelTimer() != null");
                callTimer.stop();
                hdVoiceIcon.setVisibility(View.INVISIBLE);
            }

            Log.i(TAG, "updateView show music");
            updateMusicLayout();
            currentShowingView = "MUSIC";
        }
    }

    /**
     * Shows the player position in the third line. While music plays, message 26 is re-posted
     * after 1000 ms, so the updates repeat each second and stop when playback stops. A position of
     * -1 leaves the line unchanged. Auto-hide is rescheduled on every call.
     */
    void refreshMusicTime() {
        if (musicMonitor != null) {
            final long pos = musicMonitor.getCurrentMusicPosition();
            if (pos != -1) {
                thirdLineText.setVisibility(View.VISIBLE);
                thirdLineText.setText(formatTimeLabel(pos));
                if (musicMonitor.isPlaying()) {
                    uiHandler.sendEmptyMessageDelayed(26, 1000);

                }
            }
        }

        scheduleAutoHide();
    }

    /**
     * Returns false only when no call is active and the two monitors are not both ready. During a
     * call it posts message 24; when both are ready it posts message 31.
     */
    boolean checkIfMonitorReady() {
        boolean ret = true;
        if (isPhoneReady && phoneMonitor != null && phoneMonitor.isInCall()) {
            Message showMusic = uiHandler.obtainMessage(24);
            uiHandler.sendMessage(showMusic);
        } else {
            Log.i(TAG, "checkIfMonitorReady: mIsMusicReady = " + isMusicReady);
            Log.i(TAG, "checkIfMonitorReady: mIsPhoneReady = " + isPhoneReady);
            if (isMusicReady && isPhoneReady) {
                Message showMusic = uiHandler.obtainMessage(31);
                uiHandler.sendMessage(showMusic);
            } else {
                Log.i(TAG, "checkIfMonitorReady: not ready");
                ret = false;
            }
        }
        return ret;
    }

    void showPhoneView() {
        Log.i(TAG, "updateView: show phone");
        updatePhoneView();
    }

    void showMusicView() {
        updateMusicLayout();
    }

    /**
     * Fills the panel from the phone monitor's state bundle. It creates the call timer on first
     * use and starts it from "start_time", which defaults to 0. The first line uses the first
     * available of: the conference-call label, the contact name, the formatted number, or the
     * unknown-caller string.
     */
    private void updatePhoneView() {
        boolean isIncall = false;
        if (phoneMonitor != null) {
            isIncall = phoneMonitor.isInCall();
        }

        Log.d(TAG, "updatePhoneView: isIncall " + isIncall);

        Log.d(TAG, "updatePhoneLayout");

        if (isIncall && phoneMonitor != null) {
            final Bundle phoneState = phoneMonitor.getPhoneState();
            if (callTimer == null) {
                callTimer = new CallTimer(callTimerListener, context);
            }

            callTimer.setMode(1);
            callTimer.resync();

            final long startTime = phoneState.getLong("start_time", 0);
            callTimer.setStartElapsedTime(startTime);
            callTimer.start();

            final boolean isHDCall = phoneState.getBoolean("hd_voice");
            Log.d(TAG, "bIsHDCall = " + isHDCall);
            if (hdVoiceIcon != null) {
                final int visibility = isHDCall ? View.VISIBLE : View.INVISIBLE;
                hdVoiceIcon.setVisibility(visibility);
            }

            final String name = phoneState.getString("display_name", null);
            final Bitmap bitmap = phoneState.getParcelable("photo");

            final String displayNumber = phoneState.getString(
                    "display_number", null);
            final String phoneNumber = phoneState.getString("number",
                    null);

            // TextUtils.isEmpty treats "" like null, so an empty display number falls back to the
            // raw number.
            String number = !TextUtils.isEmpty(displayNumber) ? displayNumber : phoneNumber;

            // Conference calls always get the generic phone icon, even when a photo is present.
            if (bitmap != null && !(phoneMonitor != null && phoneMonitor.isMultiParty())) {
                albumImage.setImageBitmap(bitmap);
            } else {
                albumImage.setImageResource(R.drawable.automotive_notification_phone);
            }

            // showElapsedTime makes this line visible again once it receives a nonzero time.
            secondLineText.setVisibility(View.GONE);

            if (phoneMonitor != null && phoneMonitor.isMultiParty()) {
                firstLineText.setText(R.string.conference_call);
            } else {
                if (name != null) {
                    firstLineText.setText(name);
                } else {
                    if (number != null) {
                        number = Utils.formatPhoneNumber(number);
                        firstLineText.setText(number);
                    } else {
                        firstLineText.setText(context.getResources().getString(
                                R.string.common_st_unknown));
                    }
                }
            }
            thirdLineText.setVisibility(View.GONE);
        }
    }

    /*
     * Reschedules refreshTask to run after five seconds.
     */
    private void scheduleAutoHide() {
        // Removing the task first keeps at most one pending refreshTask, so each call pushes the
        // deadline back. Where isNotScreen1920 is false, the pending task is only removed and
        // nothing new is posted.
        if (infoHandler != null) {
            infoHandler.removeCallbacks(refreshTask);

            if (Utils.isNotScreen1920(context)) {
                infoHandler.postDelayed(refreshTask, 5000);
            }
        }
    }

    /**
     * Has three outcomes. With no monitor or no info, or with a play state other than 0, it shows
     * the "no music found" text, drops autoplay and schedules auto-hide. With play state 0 it
     * shows artist and album and starts the position updates. Seeing playback also stores
     * latestPlayed = 1 in preferences.
     */
    private void updateMusicLayout() {
        boolean isPlaying = false;
        Log.d(TAG, "updateMusicLayout");
        if ((musicMonitor != null) && (musicInfo != null)) {
            isPlaying = musicMonitor.isPlaying();
            if (isPlaying) {
                latestPlayed = 1;
                PreferenceHelper.getInstance(context).putInt("latest_played",
                        latestPlayed);
            }
        } else {
            Log.i(TAG, "updateMusicLayout: mMusicMonitor == null || mMusicMonitor == null");
            resetMusicInfo();

            firstLineText.setText(context.getResources().getString(R.string.no_music_found));
            secondLineText.setVisibility(View.GONE);
            thirdLineText.setVisibility(View.GONE);
            hasMusicInfo = false;
            isFirstAutoPlay = false;
            scheduleAutoHide();
            return;
        }

        if (musicInfo.getPlayState() == 0) {
            Log.i(TAG, "updateMusicLayout: STATE_OK");

            musicInfo.getSourceId();

            resetMusicInfo();

            final String artistName = musicInfo.getArtist();
            firstLineText.setText(artistName);

            final String albumName = musicInfo.getAlbumName();
            secondLineText.setText(albumName);
            secondLineText.setVisibility(View.VISIBLE);

            thirdLineText.setVisibility(View.VISIBLE);
            // Removing before sending keeps a single pending message 26, so the per-second updates
            // never run twice in parallel.
            uiHandler.removeMessages(26);
            uiHandler.sendEmptyMessage(26);

            final boolean isPlayQueueEmpty = (musicMonitor.getQueueSize() == 0);
            Log.i(TAG, "updateMusicLayout: isPlayQueueEmpty = " + isPlayQueueEmpty);
            Log.i(TAG, "updateMusicLayout: mMusicMonitor.getIsPlaying() = "
                    + musicMonitor.isPlaying());
            Log.i(TAG, "updateMusicLayout: mLatestPlayed = " + latestPlayed);
            Log.i(TAG, "updateMusicLayout: isPlayQueueEmpty = " + isPlayQueueEmpty);
            Log.i(TAG, "updateMusicLayout: mIsFirstAutoPlay = " + isFirstAutoPlay);
            // Autoplay is attempted only while nothing plays, the first autoplay is still pending
            // and the play queue has items.
            if (!musicMonitor.isPlaying() && isFirstAutoPlay) {
                if (!isPlayQueueEmpty) {
                    checkAutoPlay(1);
                }
            }
            // Once music is playing, or the queue is empty, after a previous play, the first
            // autoplay no longer applies.
            if ((musicMonitor.isPlaying() || isPlayQueueEmpty) && (latestPlayed == 1)) {
                isFirstAutoPlay = false;
            }

            hasMusicInfo = true;
        } else {
            Log.i(TAG, "updateMusicLayout: !bHasMusicInfo");
            resetMusicInfo();

            firstLineText.setText(context.getResources().getString(R.string.no_music_found));
            secondLineText.setVisibility(View.GONE);
            thirdLineText.setVisibility(View.GONE);
            hasMusicInfo = false;
            isFirstAutoPlay = false;
            scheduleAutoHide();
        }
    }

    /**
     * Drops any queued message 30 before posting a new one, so several resets in a row collapse
     * into one.
     */
    private void resetMusicInfo() {
        uiHandler.removeMessages(30);
        final Message vrrMessage = uiHandler.obtainMessage();
        vrrMessage.what = 30;
        uiHandler.sendMessage(vrrMessage);
    }

    private static boolean isAutoPlayAllowed() {
        boolean isAllow = true;
        return isAllow;
    }

    /**
     * isAutoPlayAllowed returns true, so the autoplay preference alone decides. The result is
     * whatever playMusic(-1) reports.
     */
    private boolean autoPlayMusic() {
        boolean bIsPlay = false;
        Log.d(TAG, "autoPlayMusic");
        if (isAutoPlayAllowed() && FmPreferences.isAutoPlayEnabled(context)) {
            bIsPlay = musicMonitor.playMusic(-1);
        }
        return bIsPlay;
    }

    /**
     * Both monitors report to infoHandler, so that handler must exist first; initWithActivity
     * creates it before calling this.
     */
    private void initMonitors() {
        Log.d(TAG, "initMonitor()");
        musicMonitor = new HomeMusicMonitor(context, musicWidth, musicHeight);
        musicMonitor.addHandler(infoHandler);

        phoneMonitor = PhoneStateMonitor.getInstance(context);
        phoneMonitor.addListener(infoHandler);
    }

    /**
     * The handler is unsubscribed before the instance is cleared. The fields are then nulled, so
     * checkAutoPlay fetches a fresh phone monitor if it runs later.
     */
    private void deInitMonitors() {
        Log.d(TAG, "deInitMonitor()");
        if (musicMonitor != null) {
            musicMonitor.removeHandler(infoHandler);
            musicMonitor.clearInstance();
            musicMonitor = null;
        }

        if (phoneMonitor != null) {
            phoneMonitor.clearInstance();
            phoneMonitor = null;
        }
    }

    private void connectMonitors() {
        Log.d(TAG, "connectMonitors()");
        connectMusicMonitor();
        if (phoneMonitor != null) {
            phoneMonitor.startMonitoring();
        }
    }

    /**
     * If the service is already bound, it skips reconnecting: it clears everything queued on the
     * background handler and sends message 23 instead.
     */
    void connectMusicMonitor() {
        Log.d(TAG, "connectMusicMonitor()");
        if (musicMonitor != null) {
            if (musicMonitor.isServiceConnected()) {
                if (infoHandler != null) {
                    infoHandler.removeCallbacksAndMessages(null);
                    infoHandler.sendEmptyMessage(23);
                }
            } else {
                Log.d(TAG, "connect music monitor");
                musicMonitor.connect();
            }
        }
    }

    /**
     * The monitor objects are kept, so onResume can reconnect them; only deInitMonitors drops
     * them.
     */
    private void disconnectMonitors() {
        Log.d(TAG, "disconnectMonitors()");
        if (musicMonitor != null) {
            musicMonitor.release();
        }
        if (phoneMonitor != null) {
            phoneMonitor.stopMonitoring();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Needs context to be set, since it reads dimensions and colours. It runs again on
     * configuration change to attach to the new view hierarchy, and it replaces the old view
     * references and listeners.
     */
    public void bindView(View root) {
        rootView = root;
        homeContainer = rootView.findViewById(R.id.home_ongoing_container);
        homeContainer.setVisibility(View.VISIBLE);

        playingContainerView = root.findViewById(R.id.playing_container);
        playingContainer = playingContainerView;
        playingContainer.setVisibility(View.VISIBLE);

        // Making the container focusable lets it receive focus, which FocusChangeListener shows
        // through the overlay.
        playingContainer.setFocusable(true);
        playingContainer.setOnFocusChangeListener(new FocusChangeListener(this));
        playingContainer.setOnTouchListener(new TouchListener(this));
        playingContainer.setOnClickListener(new ClickListener(this));

        albumImage = (ImageView) playingContainer.findViewById(R.id.ongoning_album);
        albumImage.setVisibility(View.VISIBLE);

        hdVoiceIcon = (ImageView) playingContainer.findViewById(R.id.hd_voice_icon);
        hdVoiceIcon.setImageResource(R.drawable.hd_rev_rgb);
        hdVoiceIcon.setVisibility(View.INVISIBLE);

        firstLineText = (TextView) playingContainer.findViewById(R.id.ongoning_first_line);
        secondLineText = (TextView) playingContainer.findViewById(R.id.ongoning_second_line);
        thirdLineText = (TextView) playingContainer.findViewById(R.id.ongoning_third_line);

        musicWidth = (int) context.getResources().getDimension(R.dimen.ongoing_music_width);
        musicHeight = (int) context.getResources().getDimension(R.dimen.ongoing_music_height);

        focusedOverlay = (ImageView) playingContainer.findViewById(R.id.focused_overlay);
        // SRC_ATOP draws the overlay colour only where the background drawable is opaque, so the
        // tint keeps the drawable's shape.
        focusedOverlay.getBackground().setColorFilter(
                new PorterDuffColorFilter(context.getResources().getColor(
                        R.color.overlay_color), PorterDuff.Mode.SRC_ATOP));

    }

    /**
     * Must be the first call: it sets activity and context, which everything else reads. The
     * activity must be a MainActivity, because it is cast to one. The steps run in a fixed order:
     * views, saved flags, background thread, monitors, receiver, preference.
     */
    public void initWithActivity(View view, Activity activity) {
        this.activity = activity;
        context = activity.getBaseContext();

        bindView(view);

        updateMode = 0;
        retryCount = 0;
        errorCode = 0;
        lastState = 0;

        Log.d(TAG, "startSaveInstanceMonitor");
        // note: set sate callback to restore page state.
        ((MainActivity) this.activity).setStateCallback(context, musicBrowseCallback);
        Bundle bundle = ((MainActivity) this.activity).getSavedState();
        if (bundle != null) {
            // RESTORE: restore isFirstAutoPlay & isFirstBtAutoPlay
            isFirstAutoPlay = bundle.getBoolean("FIRST_PLAY");
            isFirstBtAutoPlay = bundle.getBoolean("FIRST_BT_PLAY");
            Log.d(TAG, "Got restore bundle. FirstAutoPlay = " + isFirstAutoPlay
                    + ", FirstA2DPAutoPlay = " + isFirstBtAutoPlay);
        } else {
            // DEFAULT: set isFirstAutoPlay & isFirstBtAutoPlay
            Log.d(TAG, "First Launch.");
            isFirstAutoPlay = ((MainActivity) this.activity).isVehicleMode();
            isFirstBtAutoPlay = true;
        }

        isReceiverRegistered = false;

        launchAndPlay = false;
        hasMusicInfo = false;
        musicWidth = (int) context.getResources().getDimension(R.dimen.ongoing_music_width);
        musicHeight = (int) context.getResources().getDimension(R.dimen.ongoing_music_height);

        // The thread and handler are created only once and reused if this method runs again.
        if (infoThread == null) {
            infoThread = new HandlerThread("OnGoingGetInfo");
            infoThread.start();
        }
        if (infoHandler == null) {
            infoHandler = new NonUiHandler(this, infoThread.getLooper());
        }

        initMonitors();

        final IntentFilter intentFilter = new IntentFilter(
                "com.htc.music.playstatechanged");
        // Because a broadcast permission is passed, only senders holding
        // com.htc.permission.APP_MEDIA can deliver the play-state broadcast.
        context.registerReceiver(playStateReceiver, intentFilter, "com.htc.permission.APP_MEDIA", null);
        isReceiverRegistered = true;

        // Get latest played from preference
        latestPlayed = PreferenceHelper.getInstance(context).getInt("latest_played", -1);

        // Until this is set, onResume skips reconnecting.
        isInitDone = true;

        pressScaleHelper = new PressScaleHelper(context, 60L);
    }

    /**
     * Clears queued work on both handlers, so the position updates and auto-hide stop. If the
     * click opened the playback viewer, playback is started before the monitors disconnect.
     * launchAndPlay is then reset so it applies to one pause only.
     */
    public void onPause() {
        Log.i(TAG, "onDoPause");

        isResumed = false;

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (infoHandler != null) {
            infoHandler.removeCallbacksAndMessages(null);
        }

        Log.d(TAG, "onDoPause bIsLaunchAndPlay = " + launchAndPlay);
        if (launchAndPlay && playbackLaunched) {
            musicMonitor.playMusic(-1);
        }

        launchAndPlay = false;

        disconnectMonitors();
    }

    /**
     * Only rebinds views. Monitors, thread and receiver stay as they are.
     */
    public void onConfigChange(View view, Activity activity) {
        Log.d(TAG, "initForConfigChange.");
        bindView(view);
    }

    /**
     * Resets the per-session flags. With isPhoneReady true and isMusicReady false,
     * checkIfMonitorReady reports not ready until isMusicReady turns true, unless a call is
     * active.
     */
    public void onResume() {
        Log.i(TAG, "onDoResume");
        Log.i(TAG, "onDoResume: bIsDoneInit = " + isInitDone);
        isResumed = true;

        if (isInitDone) {
            launchAndPlay = false;
            playbackLaunched = false;
            isMusicReady = false;
            isPhoneReady = true;

            uiHandler.removeCallbacksAndMessages(null);
            connectMonitors();
        }
    }

    /**
     * Refreshes and redraws only when the music service is already bound. Otherwise it starts
     * connecting and leaves drawing for later.
     */
    public void onResumeForConfigChange() {
        Log.i(TAG, "onDoResumeForConfigChange");
        if (musicMonitor != null) {
            if (musicMonitor.isServiceConnected()) {
                refreshMusicInfo(null);
            } else {
                musicMonitor.connect();
            }
        }

        if (musicMonitor != null && musicMonitor.isServiceConnected()) {
            updateView(null);
        }
    }

    /**
     * Tears down in order: receiver, monitors, background handler, then thread. quitSafely lets
     * messages that are already due finish first. The registration flag keeps unregisterReceiver
     * from running twice, which would throw IllegalArgumentException.
     */
    public void release() {
        Log.i(TAG, "finalizer");

        if (isReceiverRegistered) {
            context.unregisterReceiver(playStateReceiver);
            isReceiverRegistered = false;
            playStateReceiver = null;
        }

        deInitMonitors();

        if (infoHandler != null) {
            infoHandler.removeCallbacksAndMessages(null);
            infoHandler = null;
        }

        if (infoThread != null) {
            infoThread.getLooper().quitSafely();
            infoThread = null;
        }

        if (musicInfo != null) {
            musicInfo.reset();
        }

        if (callTimer != null) {
            callTimer.destroy();
        }
    }

    /**
     * Acts on the panel last drawn by updateView. For a call it opens the in-call screen, printing
     * and swallowing any exception. For music without info it opens the browse viewer. Otherwise
     * it opens the playback viewer and sets the flags that make onPause start playback.
     */
    public void launchSecondLayer() {

        Log.i(TAG, "launchSecondLayer");
        Log.i(TAG, "launchSecondLayer mCurrentShowingView = " + currentShowingView);
        if (currentShowingView.equals("PHONE")) {
            try {
                HtcTelephonyManager.getInstance().showIncallScreen();
            } catch (final Exception e) {
                e.printStackTrace();
            }

        } else if (currentShowingView.equals("MUSIC")) {
            final Intent intent = new Intent();
            if (!hasMusicInfo) {
                playbackLaunched = false;
                intent.setAction("com.htc.music.carmode.BROWSE_VIEWER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                launchAndPlay = true;
                playbackLaunched = true;
                intent.setAction("com.htc.music.carmode.PLAYBACK_VIEWER");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

            }
            dispatchIntent(intent);
        }

    }

    /**
     * dimContainer and restoreContainerAlpha switch the container between 60% and full opacity.
     */
    public void dimContainer() {
        homeContainer.setAlpha(0.6f);
    }

    public void restoreContainerAlpha() {
        homeContainer.setAlpha(1f);
    }

    public View getContainerView() {
        return homeContainer;
    }

    /**
     * Looked up from rootView on every call, so the result follows the most recent bindView.
     */
    public View getShortcutList() {
        return rootView.findViewById(R.id.home_shortcut_list);
    }

}
