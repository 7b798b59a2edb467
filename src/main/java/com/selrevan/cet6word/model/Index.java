/*
 * Names one letter and the inclusive _id range of its words; start 1 and end 3 select ids 1, 2 and
 * 3 through the BETWEEN query.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;

/**
 * One letter of the grid and the rowid range of its words.
 */
public class Index implements Serializable {
    private String zimu;
    private int start;
    private int end;

    public Index(String zimu, int start, int end) {
        this.zimu = zimu;
        this.start = start;
        this.end = end;
    }

    public String getZimu() {
        return zimu;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
