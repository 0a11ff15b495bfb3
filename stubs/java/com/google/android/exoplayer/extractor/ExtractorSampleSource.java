// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// Holds no extractor: an MP4 source reports no tracks here.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.util.Collections;
import java.util.List;

public class ExtractorSampleSource implements SampleSource {

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
    }

    @Override
    public List<MediaFormat> getTrackFormats() {
        return Collections.emptyList();
    }
}
