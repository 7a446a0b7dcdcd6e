package com.zalteno.dhamma.model;

import com.google.gson.annotations.SerializedName;

public class RespondEvent {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("banner_image")
    private String bannerImage;
    @SerializedName("image")
    private String image;
    /**
     * "1" when the event popup is to show.
     */
    @SerializedName("status")
    private String status;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
