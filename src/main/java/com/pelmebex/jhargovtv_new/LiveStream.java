/*
 * Plays an HLS stream in a SurfaceView, chosen by Config.playerToUse. It has play/pause, rotation
 * and a video-quality popup, and the controls slide away four seconds after the last tap. onCreate
 * starts an asynchronous playlist load, and its callback onSingleManifest builds the ExoPlayer,
 * the renderers and the PlayerControl, so those fields stay null until it runs. The surface
 * callbacks and the quality menu check videoRenderer or player before using them. Alongside the
 * load, a Volley request fetches a text from a fixed address and the screen finishes if the body
 * differs from passcode. playMP4 builds a separate progressive-file player from MP4url instead of
 * a playlist.
 */
package com.pelmebex.jhargovtv_new;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;

public class LiveStream extends AppCompatActivity implements View.OnClickListener,
        ManifestFetcher.ManifestCallback<HlsPlaylist>, SurfaceHolder.Callback , ExoPlayer.Listener {

    /**
     * Passed as the user-agent string to each DefaultUriDataSource built here.
     */
    private String TAG = "HLS_Qualities_Example";
    private String video_url;
    private MediaCodecVideoTrackRenderer videoRenderer;
    private MediaCodecAudioTrackRenderer audioRenderer;
    private PlayerControl playerControl;
    private ExoPlayer player;
    private ImageView btn_play, btn_pause , btn_rotation;
    private SurfaceView surface;
    private Handler mHandler;
    private ManifestFetcher<HlsPlaylist> playlistFetcher;
    final char LIVE_VIDEO_ID = 'L';
    final char VOD_VIDEO_ID = 'V';
    char CURRENT_VIDEO_ID = LIVE_VIDEO_ID;
    ImageView autoHideQualityButton;
    /**
     * 300*1000 = 300000 and 250*1000 = 250000; playMP4 passes them to
     * ExoPlayer.Factory.newInstance and to DefaultAllocator respectively.
     */
    private int  RENDERER_COUNT=300*1000,
            minBufferMs=250*1000;
    /**
     * BUFFER_SEGMENT_SIZE is the 64 KiB allocation unit, and the HLS buffer cap is
     * MAIN_BUFFER_SEGMENTS times it: 256 * 65536 = 16,777,216 bytes, or 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024,
            MAIN_BUFFER_SEGMENTS = 256,
            TEXT_BUFFER_SEGMENTS = 2;
    /**
     * Sizes the buffer in playMP4: 256 * 64 KiB, also 16 MiB.
     */
    private final int BUFFER_SEGMENT_COUNT = 256;
    /**
     * Created and started in onCreate, started again by screenTouchEvent and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Requested once per onCreate by sendRequest; the response body is compared with passcode in
     * checkResponse.
     */
    public static final String SecureCheck = "http://security-check.example/stream_app_security/security_check.txt";
    public static String SecureResponse = "";
    /**
     * The body must match exactly, including case and whitespace, because checkResponse uses
     * String.equals.
     */
    public String passcode = "YOUR_PASSCODE";

    /**
     * Read only by playMP4, which parses it with Uri.parse, so it must hold a value before that
     * method runs.
     */
    String MP4url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_stream);
        // To make the screen always on while playing the videos
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The comparison ignores case, so "VOD" or "Live" also match; any other value leaves
        // video_url null.
        if(Config.playerToUse.equalsIgnoreCase("vod")){
            video_url = Config.VIDEO_URL_VOD_FEED_JHARGOV;
        }else if(Config.playerToUse.equalsIgnoreCase("live")){
            video_url = Config.VIDEO_URL_LIVE_FEED_JHARGOV;
        }

        btn_play = (ImageView) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btn_pause = (ImageView) findViewById(R.id.btn_pause);
        btn_pause.setOnClickListener(this);
        btn_rotation = (ImageView) findViewById(R.id.btn_rotation);
        btn_rotation.setOnClickListener(this);
        autoHideQualityButton =(ImageView) findViewById(R.id.auto_hide_quality_button);
        autoHideQualityButton.setOnClickListener(this);


        // Starts in the playing state, with pause shown and play hidden and disabled. From here
        // on, btn_play's enabled flag tells onFinish and screenTouchEvent which of the two
        // controls is on screen.
        btn_play.setEnabled(false);
        btn_pause.setEnabled(true);
        btn_play.setVisibility(View.INVISIBLE);

        // ManifestFetcher delivers onSingleManifest or onSingleManifestError on the looper of
        // mHandler, which is created here on the main thread, so those callbacks may touch views
        // directly.
        HlsPlaylistParser parser = new HlsPlaylistParser();
        mHandler = new Handler();


        playlistFetcher = new ManifestFetcher<HlsPlaylist>(video_url,
                new DefaultUriDataSource(this, TAG), parser);
        playlistFetcher.singleLoad(mHandler.getLooper(), this);


        // Taps on the video reach onClick and then screenTouchEvent; the holder callback lets
        // surfaceCreated and surfaceDestroyed attach and detach the player's output.
        surface = (SurfaceView) findViewById(R.id.surface_view);
        surface.setOnClickListener(this);
        SurfaceHolder holder = surface.getHolder();
        holder.addCallback(this);

        autoHideQualityButton = (ImageView) findViewById(R.id.auto_hide_quality_button);

        // Slides the controls out of view after four seconds
        countDownTimer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Moves each control 130 px down; screenTouchEvent sets translationY back to 0.
                autoHideQualityButton.animate().translationY(130);
                btn_rotation.animate().translationY(130);
                // Only the visible play/pause control is moved: an enabled btn_play means playback
                // is paused and play is the one shown.
                if (btn_play.isEnabled())
                    btn_play.animate().translationY(130);
                else
                    btn_pause.animate().translationY(130);
            }
        }.start();


        // Runs alongside the playlist load, so a mismatching answer can finish the activity before
        // or after playback starts.
        sendRequest();

        // The initial size is 700x400 px, the same size the rotation toggle uses for portrait.
        ViewGroup.LayoutParams params = surface.getLayoutParams();
        params.height = 400;
        params.width = 700;
        surface.setLayoutParams(params);


    }

    /**
     * Builds a player for one progressive file at MP4url, with a single ExtractorSampleSource
     * feeding both renderers. Video is passed first to prepare, so here it is renderer index 0,
     * unlike in onSingleManifest.
     */
    private void playMP4(){

        Allocator allocator = new DefaultAllocator(minBufferMs);

        DataSource dataSource = new DefaultUriDataSource(this, null, TAG);
        ExtractorSampleSource source = new ExtractorSampleSource(Uri.parse(MP4url),
                dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

        MediaCodecVideoTrackRenderer video = new MediaCodecVideoTrackRenderer(this, source,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        MediaCodecAudioTrackRenderer audio = new MediaCodecAudioTrackRenderer(source,
                MediaCodecSelector.DEFAULT);

        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.prepare(video, audio);
        player.sendMessage(video, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        player.setPlayWhenReady(true);
    }


    /**
     * Builds a new Volley queue on each call. Volley delivers the listeners on the main thread, so
     * checkResponse can call finish directly; on failure the error's message is shown as a long
     * toast.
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
                Toast.makeText(LiveStream.this, error.getMessage(), Toast.LENGTH_LONG).show();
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

        switch (view.getId())
        {
            case R.id.btn_play:
                // No null check is needed here, because btn_play becomes enabled only in the pause
                // branch, which requires playerControl to exist, and a disabled view gets no
                // clicks.
                if (!playerControl.isPlaying())
                {
                    // Swaps which control is shown; the enabled flags mirror the visibility so the
                    // auto-hide code can read them.
                    playerControl.start();
                    btn_play.setEnabled(false);
                    btn_play.setVisibility(View.INVISIBLE);
                    btn_pause.setEnabled(true);
                    btn_pause.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_pause:
                // The null check covers taps made before onSingleManifest has created
                // playerControl.
                if (playerControl != null && playerControl.isPlaying())
                {
                    playerControl.pause();
                    btn_play.setEnabled(true);
                    btn_play.setVisibility(View.VISIBLE);
                    btn_pause.setEnabled(false);
                    btn_pause.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.btn_rotation:
                // Toggles on the current configuration: portrait switches to landscape with a
                // 1280x700 px surface, and otherwise it switches to portrait with 700x400 px.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams params = surface.getLayoutParams();
                    params.height = 700;
                    params.width = 1280;
                    surface.setLayoutParams(params);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup.LayoutParams params = surface.getLayoutParams();
                    params.height = 400;
                    params.width = 700;
                    surface.setLayoutParams(params);
                }
                break;
            case R.id.surface_view:
                screenTouchEvent(view);
                break;
            case R.id.auto_hide_quality_button:
                // No tracks until the playlist has loaded.
                if (player == null)
                    break;
                // Item ids are the track index plus 1, which keeps id 0 for the disabled header.
                // For example, the item for track 2 has id 3 and selects 3 - 1 = 2 on renderer 1.
                // Renderer 1 is video because onSingleManifest prepares audio first and video
                // second.
                PopupMenu popup = new PopupMenu(this, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        player.setSelectedTrack(1, item.getItemId() - 1);
                        return false;
                    }
                });


                Menu menu = popup.getMenu();
                menu.add(0, 0, 0, "Video Quality").setEnabled(false);
                // Lists only video formats: an adaptive format becomes "Auto" and a fixed one is
                // labelled by its height, so height 720 gives "720p".
                for (int i = 0; i < player.getTrackCount(1); i++) {
                    MediaFormat format = player.getTrackFormat(1, i);
                    if (MimeTypes.isVideo(format.mimeType)) {
                        if (format.adaptive) {
                            menu.add(1, i + 1, i + 1, "Auto");
                        } else {
                            menu.add(1, i + 1, i + 1, format.height + "p");
                        }
                    }
                }
                // Makes group 1 an exclusive choice with a single check mark; findItem uses the
                // same +1 offset to mark the currently selected track.
                menu.setGroupCheckable(1, true, true);
                menu.findItem(player.getSelectedTrack(1) + 1).setChecked(true);

                popup.show();
                break;

        }
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        // The screen may have closed while the playlist was loading.
        if (isDestroyed())
            return;

        // Two renderers are used, and the prepare order below puts audio at index 0 and video at
        // index 1.
        player = ExoPlayer.Factory.newInstance(2);
        player.addListener(this);
        // The load control allocates buffer memory in 64 KiB blocks.
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));

        // The same bandwidthMeter is given to the data source and to the chunk source, so measured
        // download speed drives variant switching in ADAPTIVE_MODE_SPLICE.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource dataSource = new DefaultUriDataSource(this, bandwidthMeter, TAG);
        PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();
        HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource, video_url,
                manifest, DefaultHlsTrackSelector.newDefaultInstance(this), bandwidthMeter,
                timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
        // Caps buffered media at 256 * 64 KiB = 16 MiB.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);

        // Assigned before prepare; from now on a non-null videoRenderer tells the surface
        // callbacks that they can message the player.
        videoRenderer = new MediaCodecVideoTrackRenderer(this, sampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT);
        player.prepare(audioRenderer, videoRenderer);
        // The surface may not exist yet; surfaceCreated sends it again once it does, because
        // videoRenderer is now set.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        // playerControl is created only here, so play and pause have nothing to act on until the
        // playlist has loaded.
        playerControl = new PlayerControl(player);
        player.setPlayWhenReady(true);

    }
    @Override
    public void onSingleManifestError(IOException e) {
        // No player is built on failure, so player, videoRenderer and playerControl stay null.
        ToastShow(this, "Unable To Fetch Data");

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reattaches the video output when a new surface appears, for example after returning to
        // the screen.
        if (videoRenderer != null) {
            player.blockingSendMessage(videoRenderer,
                    MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface.getHolder().getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Blocks until the playback thread has detached the surface, because the surface must not
        // be used after this callback returns.
        if (videoRenderer != null) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from animating views of a destroyed activity.
        countDownTimer.cancel();
        // player is null if the playlist never loaded.
        if (player != null) {
            player.release();
        }
    }

    /**
     * No action is taken on state changes, errors or play-when-ready commits.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {

    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }

    /**
     * Shows the controls again: it makes the rotation and quality buttons visible and slides them,
     * plus whichever of play or pause is showing, back to translationY 0. It then starts the
     * four-second countdown again, so the controls hide four seconds after the latest tap.
     */
    private void screenTouchEvent(View v) {

        autoHideQualityButton.setVisibility(View.VISIBLE);
        autoHideQualityButton.animate().translationY(0);
        btn_rotation.animate().translationY(0);
        btn_rotation.setVisibility(View.VISIBLE);
        btn_rotation.animate().translationY(0);


        if (btn_play.isEnabled())
            btn_play.animate().translationY(0);
        else
            btn_pause.animate().translationY(0);

        countDownTimer.start();
    }

    /**
     * Short toast helper, used for the playlist fetch error.
     */
    public void ToastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
