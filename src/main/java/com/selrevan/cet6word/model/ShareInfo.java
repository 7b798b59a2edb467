/*
 * Bundles what one share sends. It is filled through plain setters with no checks, so any field
 * may stay null. It is Serializable, so it can ride in an intent, as the shareinfo extra that
 * WeiboShareActivity reads.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;

/**
 * What one share sends: texts, a link and an optional image file.
 */
public class ShareInfo implements Serializable {
    private String title;
    private String shareText;
    /**
     * Kept apart from shareText, so the two texts can differ.
     */
    private String shareWbText;
    private String shareUrl;
    /**
     * A file path held as a string; nothing here checks that the file exists.
     */
    private String shareFile;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareWbText() {
        return shareWbText;
    }

    public void setShareWbText(String shareWbText) {
        this.shareWbText = shareWbText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareFile() {
        return shareFile;
    }

    public void setShareFile(String shareFile) {
        this.shareFile = shareFile;
    }
}
