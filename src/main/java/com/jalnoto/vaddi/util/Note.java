/*
 * A plain serializable data holder with no logic: every field is private and reached only through
 * its getter and setter pair, so callers build an empty Note and fill it field by field.
 */
package com.jalnoto.vaddi.util;

import java.io.Serializable;

/**
 * One row of the "notes" table (see NoteDaoImpl) and the value stored under learnpages / learnnotes.
 * Bean-style accessors: the boolean isCheck is the property "check" (isCheck / setCheck).
 */
public class Note implements Serializable {
    /**
     * False until set, just as id starts at 0; all the String fields start as null.
     */
    private boolean isCheck;
    private int id;
    private String uuid;
    private String title;
    private String dateTime;
    private String subtitle;
    private String noteText;
    private String imagePath;
    private String color;
    private String weblink;

    /**
     * A public no-argument constructor lets bean mappers such as Firebase's create a Note before
     * calling the setters.
     */
    public Note() {
    }

    public boolean isCheck() { return isCheck; }

    public void setCheck(boolean check) { isCheck = check; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getUuid() { return uuid; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDateTime() { return dateTime; }

    public void setDateTime(String dateTime) { this.dateTime = dateTime; }

    public String getSubtitle() { return subtitle; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getNoteText() { return noteText; }

    public void setNoteText(String noteText) { this.noteText = noteText; }

    public String getImagePath() { return imagePath; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public String getWeblink() { return weblink; }

    public void setWeblink(String weblink) { this.weblink = weblink; }
}
