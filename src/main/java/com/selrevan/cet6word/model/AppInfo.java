/*
 * Carries the configuration the getappinfo call returns: string-valued ad switches, ad switches
 * per device channel and the newest VersionInfo. It has no setters or constructor, so its values
 * come only from deserialization by field name. It is Serializable, so it can be written whole by
 * ObjectOutputStream, as CacheStore does.
 */
package com.selrevan.cet6word.model;

import java.io.Serializable;

/**
 * The server's app config: ad flags per channel and the latest version.
 */
public class AppInfo implements Serializable {
    /**
     * Switches are raw strings with no parsing here; any reading of them, such as AdHelper's test
     * for the string 1, happens in the caller.
     */
    private String enable_ad;
    private String enable_ad_with_version;
    private String is_use_new_ad;
    private String huawei_enable_ad;
    private String vivo_enable_ad;
    private String oppo_enable_ad;
    private String jinli_enable_ad;
    private String samsung_enable_ad;
    private String enable_specially_appitem;
    private String enable_banner_ad;
    private String enable_specially_banner_ad;
    private String enable_native_ad;
    private String switch_bacdground_displaytime;
    /**
     * Null when the response carries no version block; getVersioninfo returns it as is.
     */
    private VersionInfo versioninfo;

    public String getEnable_ad() {
        return enable_ad;
    }

    public String getEnable_ad_with_version() {
        return enable_ad_with_version;
    }

    public String getIs_use_new_ad() {
        return is_use_new_ad;
    }

    public String getHuawei_enable_ad() {
        return huawei_enable_ad;
    }

    public String getVivo_enable_ad() {
        return vivo_enable_ad;
    }

    public String getOppo_enable_ad() {
        return oppo_enable_ad;
    }

    public String getJinli_enable_ad() {
        return jinli_enable_ad;
    }

    public String getSamsung_enable_ad() {
        return samsung_enable_ad;
    }

    public String getEnable_specially_appitem() {
        return enable_specially_appitem;
    }

    public String getEnable_banner_ad() {
        return enable_banner_ad;
    }

    public String getEnable_specially_banner_ad() {
        return enable_specially_banner_ad;
    }

    public String getEnable_native_ad() {
        return enable_native_ad;
    }

    public String getSwitch_bacdground_displaytime() {
        return switch_bacdground_displaytime;
    }

    public VersionInfo getVersioninfo() {
        return versioninfo;
    }
}
