/*
 * Holds one daily sentence; DataManager.getDs matches date as plain text against the yyyy-MM-dd
 * string from AppUtil.getToday.
 */
package com.selrevan.cet6word.model;

/**
 * One daily sentence.
 */
public class Ds {
    private String date;
    private String content;
    private String note;

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }
}
