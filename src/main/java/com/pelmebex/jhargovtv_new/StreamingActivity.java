/*
 * Plays a video in a VideoView from the "video_url" extra of the launching intent, starting
 * playback as soon as the screen is created.
 */
package com.pelmebex.jhargovtv_new;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

public class StreamingActivity extends Activity {

    String titleToPlay=null;
    String videoUrlToPlay=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_player);

        // The launching intent must carry extras, since both values are read from this bundle
        // directly.
        Bundle bundle = getIntent().getExtras();
        titleToPlay= bundle.getString("title");
        videoUrlToPlay= bundle.getString("video_url");
        Log.d("videoUrl","onItemClick: "+videoUrlToPlay);
        VideoView mVideoPlayer = (VideoView) findViewById(R.id.video_view_stream_player);
        mVideoPlayer.setVideoURI(Uri.parse(videoUrlToPlay));

        mVideoPlayer.start();
    }
}
