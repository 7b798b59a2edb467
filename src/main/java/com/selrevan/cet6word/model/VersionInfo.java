/*
 * Describes the newest version offered and is nested in AppInfo; all three values are raw strings,
 * and nothing here compares version with the installed one.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;

/**
 * The latest version the server offers and where to download it.
 */
public class VersionInfo implements Serializable {
    private String version;
    private String versiondesc;
    private String versionurl;

    public String getVersion() {
        return version;
    }

    public String getVersiondesc() {
        return versiondesc;
    }

    public String getVersionurl() {
        return versionurl;
    }
}
