/*
 * Holds a video's URL, name and type as public strings, with getters and setters. The no-argument
 * constructor leaves all three null.
 */
package com.jalnoto.vaddi.model;

import androidx.annotation.Keep;

@Keep
public class YouTubeVideos {
    public String videoUrl;
    public String videoName;
    public String type;
    public static final long serialUID = 40L;

    public YouTubeVideos(){

    }

    /**
     * Argument order is URL, name, then type; all are strings, so a swapped call still compiles.
     */
    public YouTubeVideos(String videoUrl, String videoName, String type){
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
