// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// A renderer reports the tracks of its source; it decodes and draws nothing.
package com.google.android.exoplayer;

import java.util.List;

public abstract class TrackRenderer {

    protected abstract List<MediaFormat> getTrackFormats();
}
