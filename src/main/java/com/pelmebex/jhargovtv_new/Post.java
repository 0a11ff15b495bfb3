/*
 * Holds one feed video's title, description, timestamp and thumbnail URL as strings. Only the
 * constructor sets the fields and there are no setters, so a Post never changes after it is built.
 */
package com.pelmebex.jhargovtv_new;

/**
 * One video of the VOD feed as a search row shows it.
 */
public class Post {

    private String postTitle;
    private String postDescription;
    private String postTimeStamp;
    private String postVideoThumbUrl;

    public Post(String postTitle, String postDescription, String postTimeStamp, String postVideoThumbUrl) {
        this.postTitle = postTitle;
        this.postDescription = postDescription;
        this.postTimeStamp = postTimeStamp;
        this.postVideoThumbUrl = postVideoThumbUrl;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public String getPostTimeStamp() {
        return postTimeStamp;
    }

    public String getPostVideoThumbUrl() {
        return postVideoThumbUrl;
    }
}
