/*
 * Holds process-wide mutable statics: feed addresses, the player choice, signup and booking status
 * flags, and the title, message and image that a dialog reads. Any screen can overwrite these
 * values, and they last only as long as the process. Text meant for a dialog therefore has to be
 * set before the dialog is shown.
 */
package com.pelmebex.jhargovtv_new;

/**
 * App-wide settings and the static values that screens and dialogs hand to each other. The dialog
 * images are "drawable/name" strings for ImageTextDialogFragment's getIdentifier lookup.
 */
public class Config {

    public static String VIDEO_URL_LIVE_FEED_JHARGOV = "https://livefeed.example/app/Live_stream/live_stream.m3u8";
    public static String VIDEO_URL_VOD_FEED_JHARGOV = "https://media.example/app/vod_videos/vod_stream.m3u8";
    public static String LIVE_EVENTS_URL = "https://livefeed.example/app/Live_stream/Video_stream_response.json";

    // "live" or "vod": which feed LiveStream plays
    public static String playerToUse = "live";
    /**
     * Copies the live feed address once, at class load. Later changes to
     * VIDEO_URL_LIVE_FEED_JHARGOV do not reach URI.
     */
    public static String URI = VIDEO_URL_LIVE_FEED_JHARGOV;
    public static String VIDEO_TO_PLAY_INFO = "";
    public static int NUM_OF_LIVE_EVENTS = 0;

    /**
     * Evaluated once when Config is first loaded, so it keeps that millisecond value for the whole
     * process rather than reading the clock on each use.
     */
    public static String TIME_STAMP = String.valueOf(System.currentTimeMillis());
    public static String CURRENT_USER = "";
    public static String SIGNUP_OTP_TEMP_USERNUMBER = "";
    /**
     * Status flags are the strings "true" and "false", not booleans, so they must be compared as
     * strings.
     */
    public static String ALREADY_REGISTERED_STATUS = "false";
    public static String WEBCAST_BOOKING_SUCCESS = "false";

    public static String DIALOG_TITLE_TEXT = "";
    public static String DIALOG_MESSAGE_TEXT = "";
    public static String DIALOG_EXCLAMATION_MARK = "drawable/exclamation_mark";
    public static String DIALOG_RED_CHECK = "drawable/red_check";
    public static String DIALOG_TRANSPARENT_IMAGE_ID = "drawable/transparent_image";
    /**
     * Defaults to the transparent image, so a dialog shows no visible picture unless a caller sets
     * another drawable name.
     */
    public static String DIALOG_THUMB_IMAGE = DIALOG_TRANSPARENT_IMAGE_ID;

    public static String SOMETHING_WENT_WRONG_MESSAGE_TEXT = "Something went wrong. Please try again later.";
    public static String ALREADY_BOOKED_MESSAGE_TEXT = "This event is already booked.";
    public static String BOOKED_SUCCESSFULLY_MESSAGE_TEXT = "Your webcast has been booked. We will contact you soon.";
    public static String WEBCAST_BOOKIN_SUBMITTING_REQUEST_MESSAGE = "Submitting request...";

    // Keys of the bundle that UpcomingEvents hands to UpcomingEventDetailedView
    public static final String EVENT_BUNDLE_NAME_KEY = "event_name";
    public static final String EVENT_BUNDLE_PLACE_KEY = "event_place";
    public static final String EVENT_BUNDLE_DESCRIPTION_KEY = "event_description";
    public static final String EVENT_BUNDLE_TIME_KEY = "event_time";
    public static final String EVENT_BUNDLE_DMY_KEY = "event_dmy";
    public static final String EVENT_BUNDLE_THUMB_KEY = "event_thumb";
}
