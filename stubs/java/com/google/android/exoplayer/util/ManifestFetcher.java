// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
// Loads a manifest through its data source on a worker thread and calls back on the given looper.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final DataSource dataSource;
    private final UriLoadable.Parser<T> parser;

    public ManifestFetcher(String manifestUri, DataSource dataSource, UriLoadable.Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread("ManifestFetcher") {
            @Override
            public void run() {
                try (InputStream inputStream = dataSource.open(manifestUri)) {
                    final T manifest = parser.parse(manifestUri, inputStream);
                    handler.post(() -> callback.onSingleManifest(manifest));
                } catch (IOException e) {
                    handler.post(() -> callback.onSingleManifestError(e));
                }
            }
        }.start();
    }
}
