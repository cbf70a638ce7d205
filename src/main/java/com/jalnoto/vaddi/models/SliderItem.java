/*
 * A plain data holder with no constructor arguments: items start empty, are filled through
 * setters, and unset fields read as null.
 */
package com.jalnoto.vaddi.models;

/**
 * One slide of the image slider: its caption and the address of its picture.
 */
public class SliderItem {
    private String description;
    private String imageUrl;

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
