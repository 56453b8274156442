/*
 * Drives the car home's notification features under Robolectric against a fake phone provider
 * seeded with two unread messages and one missed call. Each test launches the home activity and
 * then works with the home page, the notification list, the message pager or the emergency screen.
 * It acts on views or listeners, then checks both the text on screen and the provider rows left
 * behind. Helpers read visible text, count unread inbox rows, drain the started-service queue and
 * find pager pages by message body, and each test sets home before text() is used.
 */
package com.htc.AutoMotive.carousel;

import static com.htc.AutoMotive.TestHosts.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.htc.AutoMotive.FakePhoneProvider;
import com.htc.AutoMotive.R;
import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.ongoing.RemoveNewMissedCallIntentService;
import com.android.internal.telephony.HtcTelephonyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home notification page, the list screen, the message pager and the emergency screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity home;
    private Uri firstMessage;

    @Before
    public void phoneWithNotifications() throws Exception {
        TestHosts.resetAppState();
        TestHosts.agreedEarlier();
        FakePhoneProvider.install();
        firstMessage = FakePhoneProvider.addMessage("+15550101", "Running late", 1000);
        FakePhoneProvider.addMessage("+15550102", "See you soon", 2000);
        FakePhoneProvider.addCall("+15550103", CallLog.Calls.MISSED_TYPE, 3000);
    }

    /**
     * Returns "" for a view that isn't VISIBLE, so a hidden counter compares equal to the empty
     * string. Voice mails are one example, since none are seeded. This only works once home has
     * been set.
     */
    private String text(int id) {
        TextView view = (TextView) home.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Counts inbox rows with read = 0 through the application's resolver, and try-with-resources
     * closes the cursor. With the seed this starts at 2.
     */
    private int unreadInProvider() {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read = 0", null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void homePageCountsNotificationsAndFollowsNewOnes() throws Exception {
        home = TestHosts.<MainActivity>launch().get();
        // The seed gives 2 messages and 1 call; voice mails stay hidden and so read as "".
        assertEquals("2 new messages", text(R.id.notification_messages));
        assertEquals("1 missed calls", text(R.id.notification_missed_calls));
        assertEquals("", text(R.id.notification_voice_mails));
        assertEquals(View.VISIBLE, home.notificationView.getView().getVisibility());

        // A message added after launch, with time 4000, must raise the counter to 3 without
        // relaunching home.
        FakePhoneProvider.addMessage("+15550104", "Call me", 4000);
        settle(300);
        assertEquals("3 new messages", text(R.id.notification_messages));

        // getNextStartedActivity removes the intent it returns, so each click is checked before
        // the next one. Missed calls open the list, and messages open the pager.
        home.findViewById(R.id.notification_missed_calls).performClick();
        assertEquals(NotificationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.notification_messages).performClick();
        assertEquals(NotificationActivityEx.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyPhoneShowsNoNotificationPage() throws Exception {
        // Emptying both the sms and call log tables leaves nothing to count. The masthead then
        // stays visible, and the notification page is INVISIBLE rather than GONE.
        app.getContentResolver().delete(Uri.parse("content://sms"), null, null);
        app.getContentResolver().delete(Uri.parse("content://call_log/calls"), null, null);
        home = TestHosts.<MainActivity>launch().get();
        assertFalse(home.notificationView.hasNotifications());
        assertEquals(View.VISIBLE, home.mastheadView.getVisibility());
        assertEquals(View.INVISIBLE, home.notificationView.getView().getVisibility());
    }

    @Test
    public void listShowsARowEachAndClosingUpdatesTheCounts() throws Exception {
        home = TestHosts.<MainActivity>launch().get();
        // setup() runs create, start and resume; the settle after it comes before the three rows
        // are counted.
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        settle(500);
        ListView rows = (ListView) list.findViewById(R.id.notification_list);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(NotificationType.EN_MISSCALL, ((NotificationItem) rows.getAdapter().getItem(2)).getType());

        // Drives the click listener with a fresh view whose tag holds the missed-call item. The
        // item must leave the list (3 rows down to 2), the static missed-call count must drop to
        // 0, the removal service must start, and no call log row may keep new = 1.
        list.clickListener.onClick(tagged(list.allItems.get(2)));
        settle(500);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(0, HomeNotificationControl.missedCallCount);
        assertTrue(startedServices().contains(RemoveNewMissedCallIntentService.class.getName()));
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "new = 1", null, null)) {
            assertEquals(0, c.getCount());
        }

        // Position 0 holds a message, so the pager intent's notifyID must begin with "sms;".
        rows.performItemClick(null, 0, 0);
        Intent pager = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivityEx.class.getName(), pager.getComponent().getClassName());
        assertTrue(pager.getStringExtra("notifyID").startsWith("sms;"));

        // Clear all must mark every inbox message read, zero the unread counter and finish the
        // list.
        list.findViewById(R.id.notification_clear_all).performClick();
        settle(500);
        assertTrue(list.isFinishing());
        assertEquals(0, unreadInProvider());
        assertEquals(0, HomeNotificationControl.unreadMsgCount);
    }

    @Test
    public void aReusedListRowShowsNoTextOfTheItemBefore() throws Exception {
        // A message with a null body gives the list one row without body text.
        FakePhoneProvider.addMessage("+15550104", null, 4000);
        home = TestHosts.<MainActivity>launch().get();
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        settle(500);
        ListView rows = (ListView) list.findViewById(R.id.notification_list);
        int bodyless = 0;
        // Walks forward to the first item whose body is null.
        while (((NotificationItem) rows.getAdapter().getItem(bodyless)).getBody() != null) {
            bodyless++;
        }
        // Binds the following item into a new row, whose primary text contains " @ ". It then
        // rebinds that same row to the bodyless item, and the text must change, so a recycled row
        // cannot keep the earlier item's text.
        View row = rows.getAdapter().getView(bodyless + 1, null, rows);
        TextView primary = (TextView) ((ViewGroup) row.findViewById(R.id.list_item_text)).getChildAt(0);
        String before = primary.getText().toString();
        assertTrue(before.contains(" @ "));
        rows.getAdapter().getView(bodyless, row, rows);
        assertFalse(primary.getText().toString().equals(before));
    }

    @Test
    public void listInFrontOfAPausedHomeShowsNewMessagesAndMissedCalls() throws Exception {
        // Keeps the controller so home can be paused and stopped while the list stays open in
        // front.
        ActivityController<MainActivity> controller = TestHosts.launch();
        home = controller.get();
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        controller.pause().stop();
        settle(500);
        // While home is stopped, one message and one call are added. The list must grow from 3
        // rows to 5, and after restart and resume home must show 3 messages and 2 missed calls.
        FakePhoneProvider.addMessage("+15550104", "Call me", 4000);
        FakePhoneProvider.addCall("+15550105", CallLog.Calls.MISSED_TYPE, 5000);
        settle(500);
        assertEquals(5, ((ListView) list.findViewById(R.id.notification_list)).getAdapter().getCount());

        controller.restart().resume();
        assertEquals("3 new messages", text(R.id.notification_messages));
        assertEquals("2 missed calls", text(R.id.notification_missed_calls));
    }

    private java.util.List<String> startedServices() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        // Drains the started-service queue in order and records an intent without a component by
        // its action. Because draining consumes the queue, a second call only sees services
        // started since the first.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            names.add(started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
        }
        return names;
    }

    private View tagged(NotificationItem item) {
        // Gives the listener a view whose tag is the item.
        View button = new View(app);
        button.setTag(item);
        return button;
    }

    @Test
    public void pagerShowsEachMessageDismissMarksReadAndCallDials() throws Exception {
        home = TestHosts.<MainActivity>launch().get();
        // The pager is opened with an explicit intent that has no extras, and it shows one page
        // per unread message, here 2. status_detail holds the sender's number.
        NotificationActivityEx pager = Robolectric.buildActivity(NotificationActivityEx.class,
                new Intent(app, NotificationActivityEx.class)).setup().get();
        settle(500);
        assertEquals(2, pager.pagerAdapter.getCount());
        assertEquals("+15550102", ((TextView) findButton(pager, "See you soon", R.id.status_detail)).getText().toString());

        // Dismiss on "See you soon" marks that message read (unread goes from 2 to 1) and removes
        // its page.
        View dismiss = findButton(pager, "See you soon", R.id.btn_left);
        dismiss.performClick();
        settle(500);
        assertEquals(1, unreadInProvider());
        assertEquals(1, pager.pagerAdapter.getCount());

        // Call on "Running late" must start ACTION_CALL to that sender's number. It must also
        // leave no unread message and finish the pager.
        View call = findButton(pager, "Running late", R.id.btn_right);
        call.performClick();
        settle(500);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("+15550101", dial.getData().getSchemeSpecificPart());
        assertEquals(0, unreadInProvider());
        assertTrue(pager.isFinishing());
    }

    /**
     * Scans only the pages the ViewPager currently has as children, and matches the first whose
     * status_info text ends with the body. Throws AssertionError when none matches.
     */
    private static View findButton(NotificationActivityEx pager, String body, int id) {
        for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
            View page = pager.viewPager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.status_info)).getText().toString().endsWith(body)) {
                return page.findViewById(id);
            }
        }
        throw new AssertionError("no page for " + body);
    }

    @Test
    public void emergencyScreenCountsDownAndYesLeavesTheMode() {
        HtcTelephonyService telephony = TestHosts.runHtcTelephony();
        // 5 * 60 * 1000 is 300000 ms, five minutes. After 2100 ms the remaining 297.9 s shows as
        // 04:57 or 04:58, and both are accepted because the displayed second depends on when the
        // first tick lands.
        telephony.enterEmergencyCallbackMode(5 * 60 * 1000);
        EmergencyModeActivity screen = Robolectric.buildActivity(EmergencyModeActivity.class).setup().get();
        settle(2100);
        String countdown = ((TextView) screen.findViewById(R.id.status_detail)).getText().toString();
        assertTrue(countdown, countdown.contains("04:57") || countdown.contains("04:58"));

        // The right button must end emergency callback mode and finish the screen.
        screen.findViewById(R.id.btn_right).performClick();
        assertFalse(telephony.isInEmergencyCallbackMode());
        assertTrue(screen.isFinishing());
    }
}
