/*
 * Is the getListenerDetail response: a page title, a background value kept as an unparsed string,
 * and the ordered detail items. It is Serializable, so the whole page can be written by
 * ObjectOutputStream.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One listener's page: its title, background colour and items.
 */
public class ListenerDetailWarp implements Serializable {
    private String listener_title;
    private String listener_bg;
    private ArrayList<ListenerDetail> listener_detail;

    public String getListener_title() {
        return listener_title;
    }

    public String getListener_bg() {
        return listener_bg;
    }

    public ArrayList<ListenerDetail> getListener_detail() {
        return listener_detail;
    }
}
