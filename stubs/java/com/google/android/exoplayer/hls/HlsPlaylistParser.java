// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// Reads the variants of a master playlist (bandwidth, resolution, codecs); a media playlist is one
// stream of unknown size.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.upstream.UriLoadable;
import com.google.android.exoplayer.util.MimeTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HlsPlaylistParser implements UriLoadable.Parser<HlsPlaylist> {

    private static final String STREAM_INF_TAG = "#EXT-X-STREAM-INF:";
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern CODECS = Pattern.compile("(?:^|,)CODECS=\"([^\"]*)\"");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().equals("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + connectionUrl);
        }
        List<MediaFormat> variants = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith(STREAM_INF_TAG)) {
                String attributes = line.substring(STREAM_INF_TAG.length());
                Matcher resolution = RESOLUTION.matcher(attributes);
                boolean sized = resolution.find();
                Matcher codecs = CODECS.matcher(attributes);
                Matcher bandwidth = BANDWIDTH.matcher(attributes);
                variants.add(new MediaFormat(mimeTypeOf(codecs.find() ? codecs.group(1) : null),
                        bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : MediaFormat.NO_VALUE,
                        sized ? Integer.parseInt(resolution.group(1)) : MediaFormat.NO_VALUE,
                        sized ? Integer.parseInt(resolution.group(2)) : MediaFormat.NO_VALUE, false));
            }
        }
        // A playlist with no EXT-X-STREAM-INF line, such as a media playlist, gives a single
        // variant of unknown type and size in this stub, whereas ExoPlayer r1 parses a media
        // playlist into its segments.
        if (variants.isEmpty()) {
            variants.add(new MediaFormat(MimeTypes.VIDEO_UNKNOWN, MediaFormat.NO_VALUE, MediaFormat.NO_VALUE,
                    MediaFormat.NO_VALUE, false));
        }
        // ExoPlayer r1 returns a master or a media playlist subclass, while this stub returns a
        // plain HlsPlaylist that holds only the variant formats.
        return new HlsPlaylist(variants);
    }

    // A variant whose codecs name only audio is an audio stream; any other is video
    private static String mimeTypeOf(String codecs) {
        if (codecs == null) {
            return MimeTypes.VIDEO_UNKNOWN;
        }
        if (codecs.contains("avc")) {
            return MimeTypes.VIDEO_H264;
        }
        return codecs.contains("mp4a") && !codecs.contains(",") ? MimeTypes.AUDIO_AAC : MimeTypes.VIDEO_UNKNOWN;
    }
}
