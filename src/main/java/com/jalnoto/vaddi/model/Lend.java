/*
 * Holds one lending record as strings: the taken and current dates, principal, rate, interest, a
 * device id, a serial number and a timestamp. Records sort by timestamp through compareTo. Every
 * field is a String, so any arithmetic must parse the values first. The no-argument constructor
 * leaves every field null.
 */
package com.jalnoto.vaddi.model;

import androidx.annotation.Keep;

@Keep
public class Lend implements Comparable<Lend>{

    /**
     * Neither constructor nor any setter in this class sets timeinmonths, remainingdays,
     * totalamount or mobile.
     */
    private String uuid;
    private String takendate;
    private String currentdate;
    private String principle;
    private String interest;
    private String rate;
    private String timeinmonths;
    private String remainingdays;
    private String totalamount;
    private String mobile;
    private String androidId;
    private String sno;
    private String timestamp;

    public Lend() {

    }

    /**
     * Argument order is principle, rate, then interest. Because all are strings, a call with rate
     * and interest swapped still compiles.
     */
    public Lend(String uuid, String takendate, String currentdate,
                String principle, String rate, String interest, String androidId, String sno, String timestamp) {
        this.uuid = uuid;
        this.takendate = takendate;
        this.currentdate = currentdate;
        this.principle = principle;
        this.rate = rate;
        this.interest = interest;
        this.androidId = androidId;
        this.sno = sno;
        this.timestamp = timestamp;
    }

    /**
     * Same as the other constructor but without interest, which stays null until setInterest is
     * called.
     */
    public Lend(String uuid, String takendate, String currentdate,
                String principle, String rate, String androidId, String sno, String timestamp) {
        this.uuid = uuid;
        this.takendate = takendate;
        this.currentdate = currentdate;
        this.principle = principle;
        this.rate = rate;
        this.androidId = androidId;
        this.sno = sno;
        this.timestamp = timestamp;
    }

    /**
     * Compares timestamps as text, character by character, so "20" sorts before "3". If either
     * timestamp is null, the two records count as equal.
     */
    @Override
    public int compareTo(Lend lend) {

        if(getTimestamp() == null || lend.getTimestamp() == null){
            return 0;
        }
        return getTimestamp().compareTo(lend.getTimestamp());
    }
    public String getAndroidId() {
        return androidId;
    }

    public String getCurrentdate() {
        return currentdate;
    }

    public String getInterest() {
        return interest;
    }

    public String getPrinciple() {
        return principle;
    }

    public String getRate() {
        return rate;
    }

    public String getRemainingdays() {
        return remainingdays;
    }

    public String getSno() {
        return sno;
    }

    public String getTakendate() {
        return takendate;
    }

    public String getTimeinmonths() {
        return timeinmonths;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
