// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer;

import java.util.Collections;
import java.util.List;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
    }

    // HLS variants are video tracks; their audio is not reported apart
    @Override
    protected List<MediaFormat> getTrackFormats() {
        return Collections.emptyList();
    }
}
