/*
 * Holds one saved interest record as strings: the same loan fields as Lend plus name, city, note,
 * profit, type and the one-letter fields c, f, l, k, i, j, m, g and e. Every field has a getter
 * and a setter, so a record can be built empty with the no-argument constructor and filled field
 * by field. Records sort by their timestamp text through compareTo, as Lend does. The longer
 * constructor sets every field that either constructor sets.
 */
package com.jalnoto.vaddi.model;

import androidx.annotation.Keep;

@Keep
public class SaveRecordModel implements Comparable<SaveRecordModel>{

    /**
     * Neither constructor sets mobile, timeinmonths, remainingdays or totalamount; they start null
     * and change through their setters.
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

    /**
     * name, city, note, profit and type are set by the fourteen-argument constructor or by their
     * setters.
     */
    private String name;
    private String city;
    private String c;
    private String f;
    private String profit;

    /**
     * Like c and f above, these one-letter fields are set by neither constructor and start null.
     */
    private String l;
    private String k;
    private String i;
    private String j;
    private String type;
    private String m;
    private String g;
    private String e;
    private String note;

    public SaveRecordModel() {

    }

    /**
     * Parameter order puts rate before interest and note before profit. Because all are strings, a
     * call with any of these swapped still compiles.
     */
    public SaveRecordModel(String uuid, String takendate, String currentdate,
                           String principle, String rate, String interest, String androidId, String sno,
                           String timestamp, String name, String city, String note, String profit, String type) {
        this.uuid = uuid;
        this.takendate = takendate;
        this.currentdate = currentdate;
        this.principle = principle;
        this.rate = rate;
        this.interest = interest;
        this.androidId = androidId;
        this.sno = sno;
        this.timestamp = timestamp;
        this.name = name;
        this.city = city;
        this.note = note;
        this.profit = profit;
        this.type = type;
    }

    /**
     * Leaves androidId, name, city, note, profit and type null; call their setters to fill them.
     */
    public SaveRecordModel(String uuid, String takendate, String currentdate,
                           String principle, String rate, String interest, String sno, String timestamp) {
        this.uuid = uuid;
        this.takendate = takendate;
        this.currentdate = currentdate;
        this.principle = principle;
        this.rate = rate;
        this.interest = interest;
        this.sno = sno;
        this.timestamp = timestamp;
    }

    /**
     * Compares timestamps as text, so the first differing character decides: "20" sorts before
     * "3". A null timestamp on either side gives 0, so such a record counts as equal to any other.
     */
    @Override
    public int compareTo(SaveRecordModel saveRecordModel) {
        if(getTimestamp() == null || saveRecordModel.getTimestamp() == null){
            return 0;
        }
        return getTimestamp().compareTo(saveRecordModel.getTimestamp());
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getC() {
        return c;
    }

    public String getCity() {
        return city;
    }

    public String getCurrentdate() {
        return currentdate;
    }

    public String getE() {
        return e;
    }

    public String getF() {
        return f;
    }

    public String getG() {
        return g;
    }

    public String getI() {
        return i;
    }

    public String getInterest() {
        return interest;
    }

    public String getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public String getM() {
        return m;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPrinciple() {
        return principle;
    }

    public String getProfit() {
        return profit;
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

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Each setter stores its value unchecked, keeping null and empty strings as given.
     */
    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPrinciple(String principle) {
        this.principle = principle;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRemainingdays(String remainingdays) {
        this.remainingdays = remainingdays;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public void setTakendate(String takendate) {
        this.takendate = takendate;
    }

    public void setTimeinmonths(String timeinmonths) {
        this.timeinmonths = timeinmonths;
    }

    /**
     * Changing the timestamp moves the record in any sort done through compareTo.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The uuid plays no part in compareTo, so two records with different uuids but equal
     * timestamps compare as 0.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
