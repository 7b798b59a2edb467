/*
 * Holds one titled block of text from a listener's detail page and is filled only by
 * deserialization.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;

/**
 * One item of a listener's page.
 */
public class ListenerDetail implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
