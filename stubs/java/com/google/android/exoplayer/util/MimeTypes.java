// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer.util;

public final class MimeTypes {

    public static final String VIDEO_H264 = "video/avc";
    public static final String VIDEO_UNKNOWN = "video/x-unknown";
    public static final String AUDIO_AAC = "audio/mp4a-latm";

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
