package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class VodTest {

    /**
     * Every play URI is this prefix followed by the video's number; for example, row index 2
     * (Sarhul Festival) is expected to play video 3.
     */
    private static final String VIDEO = "https://media.example/app/vod_videos/vod_stream.m3u8?video=";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Waits until the list holds count rows and lays them out. */
    private static ListView rows(Activity activity, int listId, int count) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        // Waiting for the exact count also covers a filter that shrinks the list, because the wait
        // lasts until the new count shows.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the row's play button and returns the stream the player was started with. */
    private static String play(Activity activity, ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.btn_play_image_vu).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        return player.getDataString();
    }

    @Test
    public void archivedVideosListEveryVideoAndPlayTheTappedOne() throws Exception {
        VodVideos vod = Robolectric.buildActivity(VodVideos.class).setup().get();
        ListView list = rows(vod, R.id.list_view_vod_activity, 4);

        assertEquals("Budget Highlights", text(list, 0, R.id.title_tvu_vod_list_adapter));
        assertEquals("Spring festival celebrations in Ranchi.", text(list, 2, R.id.description_tvu_vod_list_adapter));
        assertEquals("2026-03-15 20:00", text(list, 3, R.id.ticker_text_tvu));
        assertEquals(VIDEO + 3, play(vod, list, 2));
    }

    @Test
    public void feedErrorIsToasted() throws Exception {
        // With the backend stopped, the feed request fails and the screen is expected to toast its
        // error.
        backend.stop();
        Robolectric.buildActivity(VodVideos.class).setup();
        TestSupport.waitUntil(() -> "Unable To Fetch Data".equals(ShadowToast.getTextOfLatestToast()));
        // Restarted so that stopBackend has a running backend to stop.
        backend = TestSupport.startBackend();
    }

    @Test
    public void searchFiltersByTitleDescriptionOrTimestampAndPlaysTheShownRow() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Waits for all four rows first, so the queries below filter loaded data and not an empty
        // list.
        rows(search, R.id.listView, 4);
        Toolbar actionBar = search.findViewById(androidx.appcompat.R.id.action_bar);
        // The search item is expanded before its SearchView is used, as tapping the toolbar's
        // search icon would do.
        actionBar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) actionBar.getMenu().findItem(R.id.action_search).getActionView();

        // "DANCE" matches "Chhau Dance", so case is ignored. Below, "ranchi" is found in a
        // description and "2026-07" in a timestamp.
        searchView.setQuery("DANCE", false);
        ListView list = rows(search, R.id.listView, 1);
        assertEquals("Chhau Dance", text(list, 0, R.id.title_tvu_vod_list_adapter));
        assertEquals(VIDEO + 4, play(search, list, 0));

        searchView.setQuery("ranchi", false);
        assertEquals("Sarhul Festival", text(rows(search, R.id.listView, 1), 0, R.id.title_tvu_vod_list_adapter));
        searchView.setQuery("2026-07", false);
        assertEquals("Monsoon Update", text(rows(search, R.id.listView, 1), 0, R.id.title_tvu_vod_list_adapter));
        // An empty query brings back all four rows.
        searchView.setQuery("", false);
        rows(search, R.id.listView, 4);
    }

    @Test
    public void videoSearchShowsAndPlaysTheMatchingVideos() throws Exception {
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        rows(search, R.id.list_view_vod_activity, 4);
        EditText query = search.findViewById(R.id.search_edit_text);

        query.setText("Fest");
        ListView list = rows(search, R.id.list_view_vod_activity, 1);
        assertEquals("Sarhul Festival", text(list, 0, R.id.title_tvu_vod_list_adapter));
        assertEquals("Spring festival celebrations in Ranchi.", text(list, 0, R.id.description_tvu_vod_list_adapter));
        assertEquals(VIDEO + 3, play(search, list, 0));

        // "estival" appears inside "Festival" yet leaves no rows, so this screen does not match
        // text that starts in the middle of a word.
        query.setText("estival");
        rows(search, R.id.list_view_vod_activity, 0);
        query.setText("");
        // Clearing the query restores the four rows in feed order, with Chhau Dance last.
        assertEquals("Chhau Dance", text(rows(search, R.id.list_view_vod_activity, 4), 3, R.id.title_tvu_vod_list_adapter));
    }
}
