// Stand-in for ExoPlayer r1, which no registry serves (see README): only the members the app calls.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
}
