/*
 * Robolectric tests for the home drawer and the live-events flow. A drawer choice or a direct
 * fetch loads events from the backend while a progress dialog covers the wait, and then the events
 * dialog fills up to three slots from MenuActivity's shared lists. Each test starts a backend over
 * a temp directory of event files and a fresh MenuActivity, and stops the backend afterwards.
 * Because the fetch is asynchronous, the checks poll for the dialog instead of idling once.
 */
package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import at.blogc.android.views.ExpandableTextView;

import com.google.android.material.navigation.NavigationView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {

    private Backend backend;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        // The files cover the counts that matter: two events, none, and four, which is one more
        // than the dialog has slots. They are fetched later by name through
        // Config.LIVE_EVENTS_URL.
        Path data = Files.createTempDirectory("events");
        Files.writeString(data.resolve("two_events.json"), "{\"event_json_array\":["
                + "{\"title\":\"Match\",\"info\":\"Final\",\"link\":\"https://livefeed.example/match.m3u8\"},"
                + "{\"title\":\"Debate\",\"info\":\"Budget\",\"link\":\"https://livefeed.example/debate.m3u8\"}]}");
        Files.writeString(data.resolve("no_events.json"), "{\"event_json_array\":[]}");
        Files.writeString(data.resolve("four_events.json"), "{\"event_json_array\":["
                + "{\"title\":\"One\",\"info\":\"1\",\"link\":\"a\"},{\"title\":\"Two\",\"info\":\"2\",\"link\":\"b\"},"
                + "{\"title\":\"Three\",\"info\":\"3\",\"link\":\"c\"},{\"title\":\"Four\",\"info\":\"4\",\"link\":\"d\"}]}");
        backend = TestSupport.startBackend(data);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Goes through the navigation menu's action, so MenuActivity's own item listener runs just as
     * it would on a tap.
     */
    private void selectDrawerItem(int id) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * The events dialog appears only after the fetch completes. This method polls until the
     * fragment is shown and has built its view, because reading the view sooner would find null.
     */
    private View shownEvents() throws InterruptedException {
        TestSupport.waitUntil(() -> TestSupport.dialog(menu) instanceof LiveEventDialogFragment
                && TestSupport.dialog(menu).getView() != null);
        return TestSupport.dialog(menu).getView();
    }

    /**
     * Idling the main looper completes the dismissal, so the old dialog is gone before the next
     * one is awaited.
     */
    private void closeEvents() {
        ((DialogFragment) TestSupport.dialog(menu)).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View events, int id) {
        return ((TextView) events.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensEveryScreen() {
        // The two arrays are index-aligned. The live-stream item is left out because it opens a
        // dialog, not a screen.
        int[] items = {R.id.nav_search, R.id.nav_upcoming_events, R.id.nav_vod_videos, R.id.nav_webcast_booking};
        Class<?>[] screens = {SearchActivity.class, UpcomingEvents.class, VodVideos.class, WebcastBooking.class};
        for (int i = 0; i < items.length; i++) {
            selectDrawerItem(items[i]);
            assertEquals(screens[i].getName(), TestSupport.nextScreen(menu));
        }
    }

    @Test
    public void liveStreamItemListsTheEventsAndWatchNowPlaysOne() throws Exception {
        selectDrawerItem(R.id.nav_live_stream);
        // The progress dialog must be up as soon as the item is chosen, and gone once the events
        // dialog is shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        View events = shownEvents();
        assertFalse(progress.isShowing());
        // These values come from the default live-events feed: slot 1's title, slot 2's
        // description and slot 3's title.
        assertEquals("Assembly Session Live", text(events, R.id.title_tvu_vod_list_adapter_1));
        assertEquals("The Chief Minister speaks on the new health scheme.",
                text(events, R.id.description_tvu_live_event_adapter_2));
        assertEquals("Republic Day Parade", text(events, R.id.title_tvu_vod_list_adapter_3));

        events.findViewById(R.id.watch_now_tvu_2).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Slot 2's watch button must start PlayerActivity with that event's URL as data, and must
        // leave the event's title in Config.VIDEO_TO_PLAY_INFO.
        assertEquals("https://livefeed.example/app/Live_stream/live_stream.m3u8?event=2", play.getDataString());
        assertEquals("Chief Minister's Address", Config.VIDEO_TO_PLAY_INFO);
    }

    @Test
    public void tapForMoreDetailsExpandsAndCollapsesTheDescription() throws Exception {
        selectDrawerItem(R.id.nav_live_stream);
        View events = shownEvents();
        TextView label = events.findViewById(R.id.tap_for_more_details_1);
        ExpandableTextView description = events.findViewById(R.id.description_tvu_live_event_adapter_1);

        label.performClick();
        // Two seconds of looper time lets the expand animation finish before the state and the
        // label are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(description.isExpanded());
        assertEquals(menu.getString(R.string.less), label.getText().toString());

        label.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(description.isExpanded());
        assertEquals(menu.getString(R.string.more), label.getText().toString());
    }

    @Test
    public void slotsFollowTheEventCountAndEachFetchReplacesTheLast() throws Exception {
        // Each block points the fetch at one file and calls the fetch directly. The default feed
        // fills the lists first, so the next block proves the lists are replaced, not appended to.
        Config.LIVE_EVENTS_URL = "https://livefeed.example/app/Live_stream/Video_stream_response.json";
        GlobalMethods.checkForMultipleLiveEventnn(menu);
        shownEvents();
        closeEvents();

        Config.LIVE_EVENTS_URL = "https://livefeed.example/two_events.json";
        GlobalMethods.checkForMultipleLiveEventnn(menu);
        View events = shownEvents();
        // With two events, the titles are exactly the new two, slot 2 shows and slot 3 is hidden.
        // Slot 2 then plays the second event's own link.
        assertEquals(Arrays.asList("Match", "Debate"), MenuActivity.liveEventTitleList);
        assertEquals(View.VISIBLE, events.findViewById(R.id.relative_layout_event_2).getVisibility());
        assertEquals(View.GONE, events.findViewById(R.id.relative_layout_event_3).getVisibility());
        events.findViewById(R.id.watch_now_tvu_2).performClick();
        assertEquals(Uri.parse("https://livefeed.example/debate.m3u8"), shadowOf(menu).getNextStartedActivity().getData());

        Config.LIVE_EVENTS_URL = "https://livefeed.example/no_events.json";
        closeEvents();
        GlobalMethods.checkForMultipleLiveEventnn(menu);
        events = shownEvents();
        // An empty array empties the lists and hides even the first slot.
        assertTrue(MenuActivity.liveEventUrlList.isEmpty());
        assertEquals(View.GONE, events.findViewById(R.id.relative_layout_event_1).getVisibility());

        // More events than slots: the first three fill the slots, in both dialogs.
        Config.LIVE_EVENTS_URL = "https://livefeed.example/four_events.json";
        closeEvents();
        GlobalMethods.checkForMultipleLiveEventnn(menu);
        events = shownEvents();
        assertEquals("Three", text(events, R.id.title_tvu_vod_list_adapter_3));
        assertEquals("1", text(events, R.id.description_tvu_live_event_adapter_1));
        closeEvents();
        // LiveEventDialogFragmentCopy is shown without a fetch, so its third title can only come
        // from the lists the last fetch left in MenuActivity.
        new LiveEventDialogFragmentCopy().show(menu.getFragmentManager(), "Custom Dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Three", text(TestSupport.dialog(menu).getView(), R.id.title_tvu_vod_list_adapter_3));
    }

    @Test
    public void aFailedFetchClosesTheProgressDialog() throws Exception {
        backend.stop();
        // Clears the array from any earlier fetch, so no old events are left to show.
        MenuActivity.liveEventTvArray = null;
        selectDrawerItem(R.id.nav_live_stream);
        Dialog progress = ShadowDialog.getLatestDialog();
        // With the backend down, both the drawer's progress dialog and the direct fetch's own
        // progress dialog must close, and no events dialog may appear.
        TestSupport.waitUntil(() -> !progress.isShowing());

        GlobalMethods.checkForMultipleLiveEventnn(menu);
        Dialog volleyProgress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !volleyProgress.isShowing());
        assertNull(TestSupport.dialog(menu));
    }

    @Test
    public void globalMethodsShowsTheImageItIsGivenAndOpensTheStorePage() throws Exception {
        // Clears the static progress dialog so that one from an earlier test cannot carry over.
        GlobalMethods.progressDialogGM = null;
        GlobalMethods globalMethods = Robolectric.buildActivity(GlobalMethods.class).setup().get();
        // The image argument is a "drawable/name" string from Config. The check on the ImageView's
        // resource id proves it resolves to red_check.
        globalMethods.showDialog("Booked", "Done", Config.DIALOG_RED_CHECK);

        assertEquals("Done", TestSupport.dialogMessage(globalMethods));
        ImageView image = TestSupport.dialog(globalMethods).getView().findViewById(R.id.correct_tick_icon);
        assertEquals(R.drawable.red_check, shadowOf(image.getDrawable()).getCreatedFromResId());

        globalMethods.launchMarket();
        // launchMarket must open the store's details page for this app's package id.
        assertEquals("market://details?id=com.pelmebex.jhargovtv_new",
                shadowOf(globalMethods).getNextStartedActivity().getDataString());
    }

    @Test
    public void playerPlaysItsDataUri() {
        Uri stream = Uri.parse("https://livefeed.example/app/Live_stream/live_stream.m3u8");
        // The stream goes in as the intent's data. The shadow must then report that URI and a
        // started state.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, stream)).setup().get();

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view_stream_player));
        assertEquals(stream.toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
