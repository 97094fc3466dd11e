package com.jalmetor.app.Model.TopBid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bid row: the bidder's picture, name and id, the tickets bid and the date-time of the bid,
 * all kept as strings.
 */
public class Response {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("bid")
    @Expose
    private String bid;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("userid")
    @Expose
    private String userid;

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getBid() {
        return bid;
    }

    public String getDate() {
        return date;
    }

    public String getUserid() {
        return userid;
    }

}
