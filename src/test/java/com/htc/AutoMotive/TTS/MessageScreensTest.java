/*
 * Tests the message screens. CheckNewMessage opens TTSActivity for the newest unread message, and
 * TTSActivity handles dismiss, reply, call-back and leaving car mode. InMessageScreen is the panel
 * that shows a sender. Before each test, app statics are reset, FakePhoneProvider is registered
 * and two unread messages are inserted, with the newer one's uri kept for read-state checks. The
 * helpers read view text, read one message's "read" column through the provider's by-id path, and
 * take the action of the last broadcast sent.
 */
package com.htc.AutoMotive.TTS;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.htc.AutoMotive.FakePhoneProvider;
import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An incoming message is shown for read-out, dismissed, replied to or called back. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Uri newest;

    @Before
    public void phoneWithUnreadMessages() throws Exception {
        TestHosts.resetAppState();
        FakePhoneProvider.install();
        FakePhoneProvider.addMessage("+15550101", "Running late", 1000);
        // Its later date (2000 against 1000) makes this the message the screens must pick.
        newest = FakePhoneProvider.addMessage("+15550102", "See you soon", 2000);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records rather than performs activity starts, so the intent that CheckNewMessage
     * started is taken and used to build TTSActivity by hand.
     */
    private TTSActivity openNewest() {
        Robolectric.buildActivity(CheckNewMessage.class).setup();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(TTSActivity.class.getName(), shown.getComponent().getClassName());
        TTSActivity screen = Robolectric.buildActivity(TTSActivity.class, shown).setup().get();
        settle(300);
        return screen;
    }

    /**
     * False when no row matches, as well as when the message is unread.
     */
    private boolean isRead(Uri message) {
        try (Cursor c = app.getContentResolver().query(message, new String[] { "read" }, null, null, null)) {
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    /**
     * Throws if nothing has been broadcast yet.
     */
    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void theNewestUnreadMessageIsShownAndDismissMarksItRead() {
        TTSActivity screen = openNewest();
        assertEquals("+15550102", text(screen, R.id.status_subject));
        assertEquals("See you soon", text(screen, R.id.status_detail));

        // The left button is dismiss: it must mark the shown message read and broadcast
        // ACTION_DISMISS.
        screen.findViewById(R.id.btn_left).performClick();
        settle(300);
        assertTrue(isRead(newest));
        assertEquals(TTSActivity.ACTION_DISMISS, lastBroadcast());
    }

    @Test
    public void aMessageWithoutSenderCannotBeRepliedToUntilOneWithASenderArrives() {
        // Only a body, no address: reply must be disabled.
        org.robolectric.android.controller.ActivityController<TTSActivity> shown = Robolectric.buildActivity(TTSActivity.class,
                new Intent(app, TTSActivity.class).putExtra("message_body", "Hello")).setup();
        settle(300);
        assertFalse(shown.get().findViewById(R.id.btn_right).isEnabled());

        // newIntent delivers the new message to the same running activity; the given name should
        // replace the number as subject and enable reply.
        shown.newIntent(new Intent(app, TTSActivity.class).putExtra("address", "+15550102").putExtra("name", "Alex")
                .putExtra("message_body", "See you soon"));
        settle(300);
        assertEquals("Alex", text(shown.get(), R.id.status_subject));
        assertTrue(shown.get().findViewById(R.id.btn_right).isEnabled());
    }

    @Test
    public void replySendsItsBroadcastAndCallOutDialsTheSender() {
        TTSActivity screen = openNewest();
        screen.findViewById(R.id.btn_right).performClick();
        settle(300);
        assertEquals(TTSActivity.ACTION_REPLY, lastBroadcast());

        // The call-out broadcast should start a privileged call to the shown sender, whose number
        // is the scheme-specific part of the data uri.
        app.sendBroadcast(new Intent("com.htc.mms.hfm.CALL_OUT"));
        settle(300);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals("android.intent.action.CALL_PRIVILEGED", dial.getAction());
        assertEquals("+15550102", dial.getData().getSchemeSpecificPart());

        // Leaving car mode must finish the screen.
        app.sendBroadcast(new Intent(UiModeManager.ACTION_EXIT_CAR_MODE));
        settle(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePanelShowsTheSenderAndReadKeepsTheReadOutOn() {
        // The message uri is passed as a string extra.
        Intent open = new Intent(app, InMessageScreen.class).putExtra("address", "+15550102").putExtra("name", "Alex")
                .putExtra("uri", newest.toString());
        InMessageScreen panel = Robolectric.buildActivity(InMessageScreen.class, open).setup().get();
        assertEquals("Alex", text(panel, R.id.info_name));
        assertEquals("+15550102", text(panel, R.id.info_phone));

        // The right button (read) finishes the panel and leaves ServiceController.hfmActive set.
        panel.findViewById(R.id.btn_right).performClick();
        assertTrue(panel.isFinishing());
        assertTrue(ServiceController.hfmActive);

        // When the name equals the number, the panel is expected to show the "unknown" string
        // instead.
        open.putExtra("name", "+15550102");
        InMessageScreen second = Robolectric.buildActivity(InMessageScreen.class, open).setup().get();
        assertEquals(app.getString(R.string.common_st_unknown), text(second, R.id.info_name));
        second.findViewById(R.id.btn_left).performClick();
        assertTrue(second.isFinishing());
        // A third panel is built and stopped, after which hfmActive is expected to be cleared.
        Robolectric.buildActivity(InMessageScreen.class, open).setup().stop();
        assertFalse(ServiceController.hfmActive);
    }
}
