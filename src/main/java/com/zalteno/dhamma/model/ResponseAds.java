package com.zalteno.dhamma.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAds {

    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("data")
    private List<DataBean> data;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("link")
        private String link;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
