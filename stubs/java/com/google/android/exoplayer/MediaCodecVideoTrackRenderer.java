// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.util.MimeTypes;

import java.util.ArrayList;
import java.util.List;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    private final SampleSource source;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode) {
        // Context, codec selector and scaling mode are ignored; the real renderer decodes and
        // scales with them.
        this.source = source;
    }

    @Override
    protected List<MediaFormat> getTrackFormats() {
        List<MediaFormat> videoFormats = new ArrayList<>();
        for (MediaFormat format : source.getTrackFormats()) {
            if (MimeTypes.isVideo(format.mimeType)) {
                videoFormats.add(format);
            }
        }
        return videoFormats;
    }
}
