// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// A parsed playlist: one format per variant stream of a master playlist.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.MediaFormat;

import java.util.List;

public class HlsPlaylist {

    public final List<MediaFormat> variants;

    public HlsPlaylist(List<MediaFormat> variants) {
        this.variants = variants;
    }
}
