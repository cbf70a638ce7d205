/*
 * Serializable holder of a title, a description and an Integer image value, each public and also
 * reachable through getters and setters.
 */
package com.jalnoto.vaddi.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Intro implements Serializable {

    public String title;
    public String desc;
    public Integer imageUrl;

    public Intro() {

    }

    /**
     * Argument order is title, desc, then the image value.
     */
    public Intro(String title, String desc, Integer imageUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(Integer imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
