// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// Decoding and drawing are not done: after prepare() the player reports it is ready, and it
// reports the tracks of its renderers' sources.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 4;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private final Handler eventHandler = new Handler(Looper.myLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private TrackRenderer[] renderers = new TrackRenderer[0];
    private int[] selectedTracks = new int[0];
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(TrackRenderer... renderers) {
        this.renderers = renderers;
        selectedTracks = new int[renderers.length];
        playbackState = STATE_READY;
        // Like the real player, state changes reach the listeners through the calling thread's looper
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }

    public int getTrackCount(int rendererIndex) {
        return renderers[rendererIndex].getTrackFormats().size();
    }

    public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
        return renderers[rendererIndex].getTrackFormats().get(trackIndex);
    }

    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    // The renderers draw nothing here, so a surface handed to them is not used.
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
    }

    public void blockingSendMessage(TrackRenderer target, int messageType, Object message) {
    }

    public void release() {
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}
