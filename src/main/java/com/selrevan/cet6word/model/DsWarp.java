/*
 * Stored whole as JSON under one preference key by DataManager, which scans ds for a date and
 * tests update against the string 1.
 */
package com.selrevan.cet6word.model;

import java.util.ArrayList;

/**
 * The server's daily sentences (today's and recent ones) with its articles. update "1" asks the
 * next launch to fetch again even when today's sentence is stored.
 */
public class DsWarp {
    private String update;
    private ArrayList<Ds> ds;
    private ArrayList<Object> articles;

    public String getUpdate() {
        return update;
    }

    public ArrayList<Ds> getDs() {
        return ds;
    }

    public ArrayList<Object> getArticles() {
        return articles;
    }
}
