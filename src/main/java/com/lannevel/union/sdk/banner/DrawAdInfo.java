/*
 * Mutable record that AdManager fills from one JSON item of the waterfall; a key missing there
 * leaves an empty string or 0.
 */
package com.lannevel.union.sdk.banner;

/**
 * What the union server tells of one draw ad of a slot's waterfall.
 */
public class DrawAdInfo {
    public String id;
    public String title;
    public String cpm;
    /**
     * Must parse as an int, since AdManager sorts the waterfall by its numeric value.
     */
    public String wfSort;
    public String sourceType;
    public String appName;
    public String iconUrl;
    /** The ad's report URL on the union server. */
    public String reportInfo;
    /** The ad's download tracking link. */
    public String adData;
    public int proType;
    /** Video length in ms. */
    public int duration;
    /** How long the ad stays valid, in ms; 0 or less keeps the default. */
    public long validTime;
}
