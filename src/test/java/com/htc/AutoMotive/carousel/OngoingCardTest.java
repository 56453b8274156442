/*
 * Checks the home screen's ongoing card against a fake provider with tracks, a running music
 * service and a shadowed telephony manager. Tests move the phone through ringing, off-hook and
 * idle, click the card, start or advance playback, and read the card's three lines and album
 * image. One test starts the missed-call removal service directly and inspects the call log
 * instead. The After hook clears the process-wide uncaught exception handler that the art test
 * installs, so it can't reach later tests.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.AutoMotive.FakePhoneProvider;
import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.ongoing.RemoveNewMissedCallIntentService;
import com.htc.playback.MediaPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The ongoing card follows a call and the music, and missed calls are marked seen. */
@RunWith(RobolectricTestRunner.class)
public class OngoingCardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;

    @Before
    public void phoneWithMusicStore() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        FakePhoneProvider.install();
    }

    @After
    public void noThreadWatch() {
        // The default uncaught handler is JVM-wide, so it must be reset after every test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Same visibility rule as in the notification tests: a hidden line reads "".
     */
    private String line(int id) {
        TextView view = (TextView) home.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Casts the binder that onBind returns to the playback service type used to query and drive
     * the player.
     */
    private static MediaPlaybackService player(com.htc.music.MediaPlaybackService music) {
        return (MediaPlaybackService) music.onBind(new Intent());
    }

    @Test
    public void aCallShowsTheCallerWithATickingDurationThenTheMusicComesBack() throws Exception {
        FakePhoneProvider.addTrack("Road Song", "The Drivers", "Highway", 180000);
        TestHosts.runMusicApp();
        TestHosts.runHtcTelephony();
        home = TestHosts.<MainActivity>launch().get();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A mock TelecomManager goes into the base context, so the card's click during a call can
        // be verified.
        TelecomManager telecom = mock(TelecomManager.class);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.TELECOM_SERVICE, telecom);

        // Ringing carries the number, and off-hook then starts the call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550199");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        settle(500);
        // Non-digits are stripped because the displayed number may be formatted.
        assertTrue(line(R.id.ongoning_first_line), line(R.id.ongoning_first_line).replaceAll("\\D", "").endsWith("5550199"));
        // Two seconds into the call the duration line must read 00:02.
        settle(2000);
        assertEquals("00:02", line(R.id.ongoning_second_line));

        home.findViewById(R.id.playing_container).performClick();
        settle(300);
        verify(telecom).showInCallScreen(false);

        // Going idle must bring back the track's artist and album lines.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        settle(500);
        assertEquals("The Drivers", line(R.id.ongoning_first_line));
        assertEquals("Highway", line(R.id.ongoning_second_line));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMusicCardOpensThePlayerStartsPlaybackAndFollowsTheNextTrackWithItsArt() throws Exception {
        List<Throwable> died = new ArrayList<>();
        // Failures on background threads are collected here and asserted empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        File art = File.createTempFile("night", ".png");
        // The art is sized to the card's album dimensions and filled red, and written as a
        // temporary PNG that the second track points to.
        int width = (int) app.getResources().getDimension(R.dimen.ongoing_music_width);
        int height = (int) app.getResources().getDimension(R.dimen.ongoing_music_height);
        BufferedImage red = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, width, height);
        ImageIO.write(red, "png", art);
        FakePhoneProvider.addTrack("Road Song", "The Drivers", "Highway", 180000);
        FakePhoneProvider.addTrack("Night Song", "The Drivers", "Night Drive", 200000, "Rock", art.getPath());
        com.htc.music.MediaPlaybackService music = TestHosts.runMusicApp();
        ActivityController<MainActivity> controller = TestHosts.launch();
        home = controller.get();
        settle(500);
        assertEquals("The Drivers", line(R.id.ongoning_first_line));
        assertEquals("Highway", line(R.id.ongoning_second_line));
        // With nothing playing, the third line must stay the same across 2000 ms. After the card
        // is clicked and home resumes, it must change.
        String stopped = line(R.id.ongoning_third_line);
        settle(2000);
        assertEquals(stopped, line(R.id.ongoning_third_line));

        home.findViewById(R.id.playing_container).performClick();
        assertEquals("com.htc.music.carmode.PLAYBACK_VIEWER", shadowOf(app).getNextStartedActivity().getAction());
        // Home is paused and stopped as it would be behind the player; playback must already run
        // before home comes back.
        controller.pause().stop();
        settle(500);
        assertTrue(player(music).isPlaying());
        controller.restart().resume();
        settle(2100);
        assertTrue(line(R.id.ongoning_third_line), !stopped.equals(line(R.id.ongoning_third_line)));
        // Starting playback from the card stores latest_played = 1, the value the auto-play test
        // seeds.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("latest_played", -1));

        player(music).next();
        // Polls up to 100 times at 100 ms, so for at most about 10 s, until the next track's album
        // appears.
        for (int wait = 0; wait < 100 && !"Night Drive".equals(line(R.id.ongoning_second_line)); wait++) {
            settle(100);
        }
        assertEquals("Night Drive", line(R.id.ongoning_second_line));
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.ongoning_album)).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(new ArrayList<Throwable>(), died);
    }

    @Test
    public void firstLaunchPlaysWhenMusicWasLastAndAutoPlayIsOn() throws Exception {
        FakePhoneProvider.addTrack("Road Song", "The Drivers", "Highway", 180000);
        // latest_played = 1 together with auto_play on must start playback on the first launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("latest_played", 1).putBoolean("auto_play", true).commit();
        com.htc.music.MediaPlaybackService music = TestHosts.runMusicApp();
        home = TestHosts.<MainActivity>launch().get();
        settle(500);
        assertTrue(player(music).isPlaying());
    }

    @Test
    public void withNoTracksTheCardSaysNoMusicAndOpensTheBrowser() throws Exception {
        TestHosts.runMusicApp();
        home = TestHosts.<MainActivity>launch().get();
        settle(500);
        // With no tracks, the card shows no_music_found, and a click opens the browser view
        // instead of the player.
        assertEquals(app.getString(R.string.no_music_found), line(R.id.ongoning_first_line));
        home.findViewById(R.id.playing_container).performClick();
        assertEquals("com.htc.music.carmode.BROWSE_VIEWER", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void missedCallServiceClearsNewOnMissedCallsOnly() {
        FakePhoneProvider.addCall("+15550103", CallLog.Calls.MISSED_TYPE, 3000);
        FakePhoneProvider.addCall("+15550104", CallLog.Calls.INCOMING_TYPE, 4000);
        // Runs the service once with an empty intent. Only the missed call loses new = 1, and the
        // incoming call remains.
        Robolectric.buildIntentService(RemoveNewMissedCallIntentService.class, new Intent()).create().startCommand(0, 1);
        settle(300);
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number" }, "new = 1", null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("+15550104", c.getString(0));
        }
    }
}
