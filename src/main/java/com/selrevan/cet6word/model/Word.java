/*
 * Holds one immutable word row. DataManager builds it from columns in the order of its SELECT, so
 * the constructor arguments and that column list must change together. Being Serializable lets a
 * word be written by ObjectOutputStream.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;

/**
 * One row of the word database.
 */
public class Word implements Serializable {
    /**
     * The row's _id, the key that Index ranges and getWordById look up.
     */
    private int id;
    private String english;
    private String phonetic;
    private String chinese;
    private String sentence;
    private int cet4_rowid;

    public Word(int id, String english, String phonetic, String chinese, String sentence, int cet4_rowid) {
        this.id = id;
        this.english = english;
        this.phonetic = phonetic;
        this.chinese = chinese;
        this.sentence = sentence;
        this.cet4_rowid = cet4_rowid;
    }

    public int getId() {
        return id;
    }

    public String getEnglish() {
        return english;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getChinese() {
        return chinese;
    }

    public String getSentence() {
        return sentence;
    }

    public int getCet4_rowid() {
        return cet4_rowid;
    }
}
