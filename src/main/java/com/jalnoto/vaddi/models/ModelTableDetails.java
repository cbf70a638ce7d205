/*
 * Plain holder for six string values, one for each period from one day to five years, with a
 * getter and setter for each. Values are stored exactly as given, with no parsing, range checks or
 * defaults.
 */
package com.jalnoto.vaddi.models;

import androidx.annotation.Keep;

@Keep
public class ModelTableDetails {

    public String day1,week1,month1,month6,year1,year5 ;

    /**
     * Leaves every field null until it is set, which suits code that fills the object field by
     * field.
     */
    public ModelTableDetails() {
    }


    /**
     * Arguments come in the order day1, week1, month1, month6, year1, year5; since all are
     * strings, passing two in swapped order still compiles and stores them silently.
     */
    public ModelTableDetails(String day1, String week1, String month1, String month6, String year1, String year5) {
        this.day1 = day1;
        this.week1 = week1;
        this.month1 = month1;
        this.month6 = month6;
        this.year1 = year1;
        this.year5 = year5;
    }

    public String getDay1() {
        return day1;
    }

    public String getMonth1() {
        return month1;
    }

    public String getMonth6() {
        return month6;
    }

    public String getWeek1() {
        return week1;
    }

    public String getYear1() {
        return year1;
    }

    public String getYear5() {
        return year5;
    }

    public void setDay1(String day1) {
        this.day1 = day1;
    }

    public void setMonth1(String month1) {
        this.month1 = month1;
    }

    public void setMonth6(String month6) {
        this.month6 = month6;
    }

    public void setWeek1(String week1) {
        this.week1 = week1;
    }

    public void setYear1(String year1) {
        this.year1 = year1;
    }

    public void setYear5(String year5) {
        this.year5 = year5;
    }
}
