/*
 * Holds the JSON body of a version check as a plain data object. Gson matches each JSON key named
 * in a @SerializedName annotation to the field below it, and callers read the values through the
 * getters. Separate fields carry the iOS values beside the ones with no platform prefix.
 */
package com.zalteno.dhamma.model;

import com.google.gson.annotations.SerializedName;

public class VersionCheckResponse {

    /**
     * The annotation strings are the exact JSON keys, so renaming a Java field is harmless but
     * changing an annotation string breaks the mapping.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("version")
    private String version;
    @SerializedName("url")
    private String url;
    @SerializedName("description")
    private String description;
    /**
     * This and the plain description arrive as independent keys, and nothing here picks one or
     * falls back to another.
     */
    @SerializedName("description_zg")
    private String descriptionZg;
    @SerializedName("description_uni")
    private String descriptionUni;
    /**
     * This is an int rather than a boolean, so the JSON must send a number here; when the key is
     * absent the field stays at 0.
     */
    @SerializedName("force_update")
    private int forceUpdate;
    @SerializedName("ios_version")
    private String iosVersion;
    @SerializedName("description_ios_zg")
    private String descriptionIosZg;
    @SerializedName("description_ios_en")
    private String descriptionIosEn;
    /**
     * This is likewise an int that stays 0 if the key is missing, just as a missing string key
     * leaves its field null.
     */
    @SerializedName("ios_force_update")
    private int iosForceUpdate;

    /**
     * No args constructor for use in serialization
     *
     */
    public VersionCheckResponse() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionZg() {
        return descriptionZg;
    }

    public void setDescriptionZg(String descriptionZg) {
        this.descriptionZg = descriptionZg;
    }

    public String getDescriptionUni() {
        return descriptionUni;
    }

    public void setDescriptionUni(String descriptionUni) {
        this.descriptionUni = descriptionUni;
    }

    /**
     * Returns the raw number as received; any reading of what the value means is left to the
     * caller.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * This version string is separate from getVersion and is not compared with it here.
     */
    public String getIosVersion() {
        return iosVersion;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public String getDescriptionIosZg() {
        return descriptionIosZg;
    }

    public void setDescriptionIosZg(String descriptionIosZg) {
        this.descriptionIosZg = descriptionIosZg;
    }

    public String getDescriptionIosEn() {
        return descriptionIosEn;
    }

    public void setDescriptionIosEn(String descriptionIosEn) {
        this.descriptionIosEn = descriptionIosEn;
    }

    public int getIosForceUpdate() {
        return iosForceUpdate;
    }

    /**
     * The setters let code build or adjust an instance without Gson, and none of them checks the
     * values it stores.
     */
    public void setIosForceUpdate(int iosForceUpdate) {
        this.iosForceUpdate = iosForceUpdate;
    }
}
