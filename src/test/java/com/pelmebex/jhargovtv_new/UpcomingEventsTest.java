package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class UpcomingEventsTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static ListView rows(UpcomingEvents events, int count) throws InterruptedException {
        ListView list = events.findViewById(R.id.list_view_upcoming_events);
        // Waiting for the exact count means an adapter that is set but not yet filled does not end
        // the wait.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Under Robolectric a ListView has no child views until it is laid out. populateItems
        // creates them so that getChildAt works.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the row's bell and returns the alarm it set. */
    private static ShadowAlarmManager.ScheduledAlarm remind(UpcomingEvents events, ListView list, int row) {
        // The toast checked next shows that the tap reached the reminder code before the alarm is
        // read.
        list.getChildAt(row).findViewById(R.id.reminder_imagevu).performClick();
        assertEquals("Reminder Set", ShadowToast.getTextOfLatestToast());
        return shadowOf((AlarmManager) events.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void eventsAreListedAndATapOpensTheirDetails() throws Exception {
        UpcomingEvents events = Robolectric.buildActivity(UpcomingEvents.class).setup().get();
        ListView list = rows(events, 3);
        assertEquals("Youth Festival", ((TextView) list.getChildAt(1).findViewById(R.id.title_tvu_vod_list_adapter)).getText());
        assertEquals("03/02/2027", ((TextView) list.getChildAt(1).findViewById(R.id.ticker_text_tvu)).getText());

        // Taps row 1 with position 1 and id 1, as a user's tap on the second row would.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent details = shadowOf(events).getNextStartedActivity();
        assertEquals(UpcomingEventDetailedView.class.getName(), details.getComponent().getClassName());
        Bundle event = details.getExtras();
        assertEquals("Youth Festival", event.getString(Config.EVENT_BUNDLE_NAME_KEY));
        assertEquals("Jamshedpur", event.getString(Config.EVENT_BUNDLE_PLACE_KEY));
        assertEquals("17 : 0", event.getString(Config.EVENT_BUNDLE_TIME_KEY));
        assertEquals("03/02/2027", event.getString(Config.EVENT_BUNDLE_DMY_KEY));

        shadowOf(events).clickMenuItem(R.id.action_settings);
        assertEquals(ActivitySecond.class.getName(), TestSupport.nextScreen(events));
    }

    @Test
    public void bellSetsAnAlarmAtTheEventWhoseBroadcastShowsANotification() throws Exception {
        UpcomingEvents events = Robolectric.buildActivity(UpcomingEvents.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = remind(events, rows(events, 3), 0);

        Calendar eventTime = Calendar.getInstance();
        // Calendar months start at zero, so JANUARY is month 0 here.
        eventTime.set(2027, Calendar.JANUARY, 15, 10, 30, 0);
        // set() leaves the milliseconds from getInstance(), so both times are compared in whole
        // seconds.
        assertEquals(eventTime.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals("Farmers Meet", events.getSharedPreferences("ReminderTable", Context.MODE_PRIVATE)
                .getString(SharedPreferencesConfig.SHARED_PREF_REMINDERS_STRING, null));

        // Fires the alarm's PendingIntent as the alarm manager would. Idling the looper then
        // delivers the broadcast to its receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) events.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.text" is the extras key under which a notification keeps its content text.
        assertEquals("Farmers Meet", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString("android.text"));
    }

    @Test
    public void anEventTimeThatHasPassedIsRemindedADayLater() throws Exception {
        // The shipped-data backend is stopped before another one is started to serve the file
        // written below.
        backend.stop();
        Calendar today = Calendar.getInstance();
        Path data = Files.createTempDirectory("events");
        Files.createDirectories(data.resolve("app/upcoming_events"));
        // The JSON month is 1-based, hence the +1 on Calendar.MONTH. Hours 0 and minutes 0 put the
        // event at midnight today, which has already passed by the time the test runs. For
        // example, on the 5th at 14:00 the event is the 5th at 00:00, and the reminder is expected
        // on the 6th at 00:00.
        Files.writeString(data.resolve("app/upcoming_events/upcoming_events_response.json"), String.format(
                "{\"status\":\"success\",\"message\":\"1 event\",\"event_json_array\":[{\"id\":7,\"event_name\":\"Dawn Prayer\","
                        + "\"place\":\"Deoghar\",\"description\":\"At the temple\",\"year\":%d,\"month\":%d,\"date\":%d,\"hours\":0,"
                        + "\"minutes\":0,\"thumb_url\":\"\",\"date_month_year\":\"today\"}]}",
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)));
        backend = TestSupport.startBackend(data);

        UpcomingEvents events = Robolectric.buildActivity(UpcomingEvents.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = remind(events, rows(events, 1), 0);

        Calendar tomorrow = Calendar.getInstance();
        // Midnight today, moved one day forward below; the comparison is again in seconds because
        // set() keeps the milliseconds.
        tomorrow.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        // Confirms the moved trigger time lies in the future and not at the past event time.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void detailsShowTheEventAndTheDrawerOpensTheLiveStream() {
        // The detail screen is built from these extras alone, so this test uses no data from the
        // backend.
        Bundle event = new Bundle();
        event.putString(Config.EVENT_BUNDLE_NAME_KEY, "Tribal Art Fair");
        event.putString(Config.EVENT_BUNDLE_PLACE_KEY, "Dumka");
        event.putString(Config.EVENT_BUNDLE_DMY_KEY, "21/03/2027");
        event.putString(Config.EVENT_BUNDLE_TIME_KEY, "9 : 5");
        event.putString(Config.EVENT_BUNDLE_DESCRIPTION_KEY, "Crafts and paintings");
        event.putString(Config.EVENT_BUNDLE_THUMB_KEY, "https://tvportal.example/app/thumbs/thumb.png");
        UpcomingEventDetailedView details = Robolectric.buildActivity(UpcomingEventDetailedView.class,
                new Intent().putExtras(event)).setup().get();

        assertEquals("Tribal Art Fair", ((TextView) details.findViewById(R.id.event_name_value_textvu)).getText());
        assertEquals("Dumka", ((TextView) details.findViewById(R.id.event_place_value_textvu)).getText());
        assertEquals("21/03/2027", ((TextView) details.findViewById(R.id.event_date_value_textvu)).getText());
        assertEquals("9 : 5", ((TextView) details.findViewById(R.id.event_time_value_textvu)).getText());
        assertEquals("Crafts and paintings", ((TextView) details.findViewById(R.id.event_detail_value_textvu)).getText());

        // Set to "vod" first so that the assertion below shows the drawer item changed it to
        // "live".
        Config.playerToUse = "vod";
        ((NavigationView) details.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_live_stream, 0);
        assertEquals(LiveStream.class.getName(), TestSupport.nextScreen(details));
        assertEquals("live", Config.playerToUse);
        ((NavigationView) details.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_webcast_booking, 0);
        assertEquals(WebcastBooking.class.getName(), TestSupport.nextScreen(details));
    }
}
