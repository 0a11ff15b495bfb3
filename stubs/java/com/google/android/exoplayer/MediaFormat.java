// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer;

public class MediaFormat {

    public static final int NO_VALUE = -1;

    public final String mimeType;
    public final int bitrate;
    public final int width;
    public final int height;
    public final boolean adaptive;

    public MediaFormat(String mimeType, int bitrate, int width, int height, boolean adaptive) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.adaptive = adaptive;
    }
}
