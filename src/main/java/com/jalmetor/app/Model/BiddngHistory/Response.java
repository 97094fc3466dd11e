package com.jalmetor.app.Model.BiddngHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bidding history row: the product's first image and name, the user's tickets bid, the
 * winning bid and the auction's end time, all kept as strings.
 */
public class Response {

    @SerializedName("img1")
    @Expose
    private String img1;
    @SerializedName("bid")
    @Expose
    private String bid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("winnerbid")
    @Expose
    private String winnerbid;
    @SerializedName("endtime")
    @Expose
    private String endtime;

    public String getImg1() {
        return img1;
    }

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getWinnerbid() {
        return winnerbid;
    }

    public String getEndtime() {
        return endtime;
    }

}
