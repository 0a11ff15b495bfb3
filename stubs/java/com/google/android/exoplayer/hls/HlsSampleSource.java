// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// Its tracks are the playlist's variants, after an adaptive track when there are several.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;

import java.util.ArrayList;
import java.util.List;

public class HlsSampleSource implements SampleSource {

    private final HlsChunkSource chunkSource;

    public HlsSampleSource(HlsChunkSource chunkSource, DefaultLoadControl loadControl, int bufferSizeContribution) {
        this.chunkSource = chunkSource;
    }

    @Override
    public List<MediaFormat> getTrackFormats() {
        List<MediaFormat> variants = chunkSource.playlist.variants;
        List<MediaFormat> tracks = new ArrayList<>();
        if (variants.size() > 1) {
            int maxWidth = MediaFormat.NO_VALUE;
            int maxHeight = MediaFormat.NO_VALUE;
            for (MediaFormat variant : variants) {
                maxWidth = Math.max(maxWidth, variant.width);
                maxHeight = Math.max(maxHeight, variant.height);
            }
            tracks.add(new MediaFormat(variants.get(0).mimeType, MediaFormat.NO_VALUE, maxWidth, maxHeight, true));
        }
        tracks.addAll(variants);
        return tracks;
    }
}
