/*
 * Robolectric checks of smaller parts. StreamingActivity plays the URL from its extras, the expand
 * label toggles on TestClass, SharedPrefManager reads back what it saved, and LiveEventListAdapter
 * builds a row for a given position. No backend is needed.
 */
package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import at.blogc.android.views.ExpandableTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void streamingScreenPlaysTheGivenUrl() {
        String url = "https://media.example/app/vod_videos/vod_stream.m3u8?video=2";
        // The URL travels as the "video_url" extra, not as intent data the way PlayerActivity
        // takes it.
        StreamingActivity streaming = Robolectric.buildActivity(StreamingActivity.class,
                new Intent().putExtra("video_url", url).putExtra("title", "Monsoon Update")).setup().get();

        ShadowVideoView video = shadowOf((VideoView) streaming.findViewById(R.id.video_view_stream_player));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void labelTogglesTheDescription() {
        TestClass screen = Robolectric.buildActivity(TestClass.class).setup().get();
        TextView label = screen.findViewById(R.id.tap_for_more_details_1);
        ExpandableTextView description = screen.findViewById(R.id.description_tvu_live_event_adapter_1);

        label.performClick();
        // Two seconds of looper time lets the animation end. When expanded, the label reads "less"
        // and shows the up arrow as its left drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(description.isExpanded());
        assertEquals(screen.getString(R.string.less), label.getText().toString());
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp,
                shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId());

        label.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(description.isExpanded());
        assertEquals(screen.getString(R.string.more), label.getText().toString());
    }

    @Test
    public void savedUserDataReadsBack() {
        // Both values are written and read through the object getInstance returns, and each getter
        // must return what its setter saved.
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveUniqueNumber("9876543210");
        prefs.saveDeviceToken("device-token-1");

        assertEquals("9876543210", prefs.getUniqueNumber());
        assertEquals("device-token-1", prefs.getDeviceToken());
    }

    @Test
    public void liveEventRowShowsItsTitleAndDescription() {
        TestClass host = Robolectric.buildActivity(TestClass.class).setup().get();
        // The three lists are index-aligned, so position 1 must show the second title and the
        // second description.
        LiveEventListAdapter adapter = new LiveEventListAdapter(host,
                new ArrayList<>(Arrays.asList("Match", "Debate")), new ArrayList<>(Arrays.asList("Final", "Budget")),
                new ArrayList<>(Arrays.asList("https://livefeed.example/1.m3u8", "https://livefeed.example/2.m3u8")));

        assertEquals(2, adapter.getCount());
        // A null convertView asks for a fresh row. The FrameLayout serves only as the parent.
        View row = adapter.getView(1, null, new FrameLayout(host));
        assertEquals("Debate", ((TextView) row.findViewById(R.id.title_tvu_vod_list_adapter_1)).getText());
        assertEquals("Budget", ((TextView) row.findViewById(R.id.description_tvu_live_event_adapter_1)).getText());
    }
}
