package com.pelmebex.jhargovtv_new;

/**
 * The media items that the players are started with. The stream itself comes from Config.URI;
 * a sample supplies the content id and provider extras.
 */
public class Samples {

    public static class Sample {
        public final String contentId;
        public final String provider;

        public Sample(String contentId, String provider) {
            this.contentId = contentId;
            this.provider = provider;
        }
    }

    public static final Sample[] HLS = new Sample[]{
            new Sample("jhargovtv_live", "jhargovtv"),
    };
}
