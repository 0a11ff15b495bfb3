// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer.hls;

public class PtsTimestampAdjusterProvider {
}
