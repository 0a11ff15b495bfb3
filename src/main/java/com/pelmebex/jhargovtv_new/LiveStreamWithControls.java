/*
 * Plays an HLS playlist from a fixed address set in onCreate, using the same ExoPlayer pipeline as
 * LiveStream but with text buttons and no rotation or auto-hide. onCreate starts the playlist load
 * and a passcode-check request, and onSingleManifest then builds the player, renderers and
 * PlayerControl. The quality button is enabled only once onPlayerStateChanged reports STATE_READY,
 * and its popup reads tracks from player without a null check, so that order must be kept. Play
 * and pause swap their enabled flags instead of their visibility.
 */
package com.pelmebex.jhargovtv_new;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;

public class LiveStreamWithControls extends AppCompatActivity implements View.OnClickListener,
        ManifestFetcher.ManifestCallback<HlsPlaylist>, SurfaceHolder.Callback , ExoPlayer.Listener{

    /**
     * Passed as the user-agent string to each DefaultUriDataSource built here.
     */
    private String TAG = "HLS_Qualities_Example";
    private String video_url;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private MediaCodecAudioTrackRenderer audioRenderer;
    private PlayerControl playerControl;
    private ExoPlayer player;
    /**
     * All three buttons stay visible; only their enabled flags change.
     */
    private Button btn_play, btn_pause , btn_quality;
    private SurfaceView surface;
    private Handler mHandler;
    private ManifestFetcher<HlsPlaylist> playlistFetcher;

    /**
     * The HLS buffer cap is 256 * 64 KiB = 16,777,216 bytes, or 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024,
            MAIN_BUFFER_SEGMENTS = 256,
            TEXT_BUFFER_SEGMENTS = 2;

    /**
     * Requested once per onCreate; the response body is compared with passcode in checkResponse.
     */
    public static final String SecureCheck = "http://security-check.example/stream_app_security/security_check.txt";
    public static String SecureResponse = "";
    /**
     * Must equal the body exactly, because String.equals is used.
     */
    public String passcode = "YOUR_PASSCODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_stream_with_controls);
        // To make the screen always on while playing the videos
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        video_url = "http://playertest.longtailvideo.com/adaptive/bbbfull/bbbfull.m3u8";


        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btn_pause = (Button) findViewById(R.id.btn_pause);
        btn_pause.setOnClickListener(this);
        btn_quality = (Button) findViewById(R.id.btn_quality);
        btn_quality.setOnClickListener(this);

        // Starts in the playing state: pause is enabled and play is disabled.
        btn_play.setEnabled(false);
        btn_pause.setEnabled(true);
        btn_quality.setEnabled(false); // Quality Button stays disabled until the player is prepared.

        HlsPlaylistParser parser = new HlsPlaylistParser();
        mHandler = new Handler();


        // The load result arrives on the looper of mHandler, which is created here on the main
        // thread, so onSingleManifest can touch views.
        playlistFetcher = new ManifestFetcher<HlsPlaylist>(video_url,
                new DefaultUriDataSource(this, TAG), parser);
        playlistFetcher.singleLoad(mHandler.getLooper(), this);


        // The holder callback lets surfaceCreated and surfaceDestroyed attach and detach the
        // player's output.
        surface = (SurfaceView) findViewById(R.id.surface_view);
        SurfaceHolder holder = surface.getHolder();
        holder.addCallback(this);


        // Runs alongside the playlist load; a wrong answer finishes the activity whenever it
        // arrives.
        sendRequest();

    }


    /**
     * Builds a new Volley queue on each call, and the listeners run on the main thread. On failure
     * a long toast shows the error's message.
     */
    private void sendRequest() {

        StringRequest stringRequest=new StringRequest(Request.Method.GET, SecureCheck, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                checkResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LiveStreamWithControls.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue= Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);

    }


    // Closes the screen unless the server answers with the expected passcode
    void checkResponse(String response){
        if(!response.equals(passcode)){
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Uses player without a null check, relying on btn_quality staying disabled until the
        // player reports STATE_READY.
        if(view.getId()==R.id.btn_quality)
        {
            PopupMenu popup = new PopupMenu(this, view);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Turns the item id back into a track index on renderer 1, the video renderer
                    // given the audio-then-video prepare order; for example, id 4 selects track 3.
                    player.setSelectedTrack(1, item.getItemId() - 1);
                    return false;
                }
            });


            Menu menu = popup.getMenu();
            // The header takes id 0 and is disabled, so track items start at id 1.
            menu.add(0, 0, 0, "Video Quality").setEnabled(false);
            for (int i = 0; i < player.getTrackCount(1); i++) {
                MediaFormat format = player.getTrackFormat(1, i);
                // Only video formats are listed: an adaptive one is shown as "Auto", and a fixed
                // one by its height, for example 480 becomes "480p".
                if (MimeTypes.isVideo(format.mimeType)) {
                    if (format.adaptive) {
                        menu.add(1, i + 1, i + 1, "Auto");
                    } else {
                        menu.add(1, i + 1, i + 1, format.height + "p");
                    }
                }
            }
            // Makes the track items an exclusive choice, and marks the current track using the
            // same +1 offset.
            menu.setGroupCheckable(1, true, true);
            menu.findItem(player.getSelectedTrack(1) + 1).setChecked(true);

            popup.show();
        }
        else if(view.getId()==R.id.btn_play)
        {
            // play becomes enabled only after a pause, which needs playerControl, so it is
            // non-null here.
            if (!playerControl.isPlaying())
            {
                playerControl.start();
                btn_play.setEnabled(false);
                btn_pause.setEnabled(true);
            }
        }
        else if(view.getId() == R.id.btn_pause)
        {
            // The null check covers taps made before the playlist has loaded.
            if (playerControl != null && playerControl.isPlaying())
            {
                playerControl.pause();
                btn_play.setEnabled(true);
                btn_pause.setEnabled(false);
            }
        }
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        // The screen may have closed while the playlist was loading.
        if (isDestroyed())
            return;

        // Two renderers; prepare below puts audio at index 0 and video at index 1.
        player = ExoPlayer.Factory.newInstance(2);
        player.addListener(this);
        // Buffer memory is allocated in 64 KiB blocks.
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));

        // One bandwidthMeter is shared by the data source and the chunk source, so measured speed
        // drives the adaptive splice switching.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource dataSource = new DefaultUriDataSource(this, bandwidthMeter, TAG);
        PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();
        HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource, video_url,
                manifest, DefaultHlsTrackSelector.newDefaultInstance(this), bandwidthMeter,
                timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);

        // A non-null videoRenderer tells the surface callbacks that the player exists.
        videoRenderer = new MediaCodecVideoTrackRenderer(this, sampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
        player.prepare(audioRenderer, videoRenderer);
        // If the surface is not ready yet, surfaceCreated sends it again later.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        // playerControl exists only from here on, which the play and pause branches depend on.
        playerControl = new PlayerControl(player);
        player.setPlayWhenReady(true);

    }
    @Override
    public void onSingleManifestError(IOException e) {
        // No player is built on failure, so the quality button never becomes enabled.
        Toast.makeText(this, "Unable To Fetch Data", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (videoRenderer != null) {
            // Reattaches the video output when a new surface appears.
            player.blockingSendMessage(videoRenderer,
                    MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videoRenderer != null) {
            // Blocks until the renderer has let go of the surface, which becomes unusable after
            // this callback returns.
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is null if the playlist failed to load.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // The first STATE_READY enables the quality menu, and nothing in this class disables it
        // again.
        if(playbackState == ExoPlayer.STATE_READY)
        {
            btn_quality.setEnabled(true);
        }

    }

    /**
     * No action is taken on errors or play-when-ready commits.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {

    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }
}
