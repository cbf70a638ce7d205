/*
 * Plain holder for one offer's title, description and timestamp, all stored as strings exactly as
 * given, with no parsing or checks.
 */
package com.jalnoto.vaddi.models;

import androidx.annotation.Keep;

@Keep
public class ModelOffer {

    public String offerTitle,offerDesc,timestamp ;

    /**
     * The empty constructor lets code that fills objects field by field create a blank instance
     * first and then set each value through the public fields or setters.
     */
    public ModelOffer() {
    }

    public ModelOffer(String offerTitle, String offerDesc, String timestamp) {
        this.offerTitle = offerTitle;
        this.offerDesc = offerDesc;
        this.timestamp = timestamp;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
