// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer;

import java.util.List;

public interface SampleSource {

    List<MediaFormat> getTrackFormats();
}
