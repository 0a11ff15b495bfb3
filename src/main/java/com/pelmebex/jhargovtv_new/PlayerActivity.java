/*
 * Plays the stream at the launching intent's data URI in a VideoView. Playback starts as soon as
 * the screen is created, and no controls are attached.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the stream given as the intent's data URI.
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_player);

        VideoView videoView = (VideoView) findViewById(R.id.video_view_stream_player);
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
