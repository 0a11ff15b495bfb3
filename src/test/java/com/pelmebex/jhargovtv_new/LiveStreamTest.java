/*
 * Robolectric tests for LiveStream and LiveStreamWithControls. They cover the quality popup built
 * from the HLS playlist, play and pause, rotation, controls that hide and return, and a playlist
 * that arrives after the screen is gone. Each test starts a backend over a temp directory that
 * holds a one-variant playlist, and picks the feed through Config before building the screen.
 * Because loading is asynchronous, the tests poll, partly through a private field read by
 * reflection.
 */
package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        Path data = Files.createTempDirectory("streams");
        // A master playlist with one 426x240 variant. The screen must label it 240p from the
        // height and, with a single variant, offer no Auto entry.
        Files.writeString(data.resolve("single.m3u8"),
                "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=426x240,CODECS=\"avc1.42e00a,mp4a.40.2\"\nlow.m3u8\n");
        backend = TestSupport.startBackend(data);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the quality popup and returns its entries; item ids are track index + 1. */
    private static List<String> qualities(View button) {
        button.performClick();
        // Reads the popup the click just opened. The " (checked)" suffix lets one list compare
        // both the labels and the selection.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (checked)" : ""));
        }
        return titles;
    }

    private static void waitForPlaylist(Activity activity) throws Exception {
        // Polls the activity's private playerControl field until it is non-null. Reflection is
        // needed because the field is not public.
        Field playerControl = activity.getClass().getDeclaredField("playerControl");
        playerControl.setAccessible(true);
        TestSupport.waitUntil(() -> {
            try {
                return playerControl.get(activity) != null;
            } catch (IllegalAccessException e) {
                // Rethrown unchecked, so a failed reflective read fails the test instead of being
                // lost inside the lambda.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void liveStreamPlaysTheLiveFeedWithItsQualitiesUntilTheSecurityCheckRefuses() throws Exception {
        Config.playerToUse = "live";
        LiveStream live = Robolectric.buildActivity(LiveStream.class).setup().get();
        waitForPlaylist(live);
        View quality = live.findViewById(R.id.auto_hide_quality_button);

        // The default live feed gives a header, then Auto checked by default, then one entry per
        // height.
        assertEquals(Arrays.asList("Video Quality", "Auto (checked)", "360p", "480p", "720p"), qualities(quality));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item whose id is 4 straight through the listener. The check must then move
        // from Auto to 720p.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(4));
        assertEquals(Arrays.asList("Video Quality", "Auto", "360p", "480p", "720p (checked)"), qualities(quality));

        live.findViewById(R.id.btn_pause).performClick();
        // LiveStream swaps play and pause by visibility, whereas LiveStreamWithControls below uses
        // enabled state.
        assertEquals(View.VISIBLE, live.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.btn_pause).getVisibility());
        live.findViewById(R.id.btn_play).performClick();
        assertEquals(View.INVISIBLE, live.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.btn_pause).getVisibility());

        live.findViewById(R.id.btn_rotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // Rotating must request landscape and widen the surface view to 1280 pixels.
        assertEquals(1280, live.findViewById(R.id.surface_view).getLayoutParams().width);

        // The live screen is expected to finish by itself later, which the test's name ties to a
        // security check.
        TestSupport.waitUntil(live::isFinishing);
    }

    @Test
    public void vodPlaylistWithOneVariantHasNoAutoTrack() throws Exception {
        Config.playerToUse = "vod";
        Config.VIDEO_URL_VOD_FEED_JHARGOV = "https://media.example/single.m3u8";
        LiveStream vod = Robolectric.buildActivity(LiveStream.class).setup().get();
        waitForPlaylist(vod);

        assertEquals(Arrays.asList("Video Quality", "240p (checked)"), qualities(vod.findViewById(R.id.auto_hide_quality_button)));
    }

    @Test
    public void tapOnTheVideoBringsBackTheHiddenControlsAndNoPlaylistBreaksNothing() {
        backend.stop();
        LiveStream live = Robolectric.buildActivity(LiveStream.class).setup().get();
        View quality = live.findViewById(R.id.auto_hide_quality_button);
        // After five idle seconds, the quality control has slid 130 pixels out of view. A tap on
        // the surface returns it to 0 within a second.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(130f, quality.getTranslationY(), 0f);

        live.findViewById(R.id.surface_view).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, quality.getTranslationY(), 0f);
        assertEquals(0f, live.findViewById(R.id.btn_pause).getTranslationY(), 0f);

        // With no player loaded, the pause and quality clicks must not throw, and pause stays
        // visible because nothing switched to play.
        live.findViewById(R.id.btn_pause).performClick();
        quality.performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.btn_pause).getVisibility());
    }

    @Test
    public void aPlaylistArrivingAfterTheScreenClosedStartsNoPlayer() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(LiveStream.class, LiveStreamWithControls.class)) {
            Activity closed;
            // The backend answers no request while it is held, so the playlist arrives late.
            synchronized (backend) {
                // The screen is built and torn down while the backend is held, so its request is
                // still pending when destroy runs.
                closed = Robolectric.buildActivity(screen).setup().pause().stop().destroy().get();
            }
            Field player = screen.getDeclaredField("player");
            player.setAccessible(true);
            // Half a second lets the released backend answer, and idling runs the callback. The
            // destroyed screen's private player field must still be null.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertNull(player.get(closed));
        }
    }

    @Test
    public void qualityIsEnabledOnceThePlayerIsReady() throws Exception {
        backend.stop();
        LiveStreamWithControls offline = Robolectric.buildActivity(LiveStreamWithControls.class).setup().get();
        // With the backend down, the screen shows a toast and keeps quality disabled, and a pause
        // click must not throw.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(offline.findViewById(R.id.btn_quality).isEnabled());
        offline.findViewById(R.id.btn_pause).performClick();
        backend = TestSupport.startBackend();

        LiveStreamWithControls live = Robolectric.buildActivity(LiveStreamWithControls.class).setup().get();
        View quality = live.findViewById(R.id.btn_quality);
        // Quality turns on only once the player is ready, so the test waits for it before opening
        // the popup.
        TestSupport.waitUntil(quality::isEnabled);
        assertEquals(Arrays.asList("Video Quality", "Auto (checked)", "360p", "480p", "720p"), qualities(quality));

        live.findViewById(R.id.btn_pause).performClick();
        assertTrue(live.findViewById(R.id.btn_play).isEnabled());
        assertFalse(live.findViewById(R.id.btn_pause).isEnabled());
        live.findViewById(R.id.btn_play).performClick();
        assertFalse(live.findViewById(R.id.btn_play).isEnabled());
        assertTrue(live.findViewById(R.id.btn_pause).isEnabled());
    }
}
