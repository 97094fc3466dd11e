/*
 * Receives a highest-bid reply from JSON through Gson, with highestbid, currenttime and username
 * each mapped to the field of the same key. All three are kept as unparsed strings, and any key
 * absent from the JSON leaves its field null.
 */
package com.jalmetor.app.Model.HightestBid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("highestbid")
    @Expose
    private String highestbid;
    @SerializedName("currenttime")
    @Expose
    private String currenttime;
    @SerializedName("username")
    @Expose
    private String username;

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getHighestbid() {
        return highestbid;
    }

    public void setHighestbid(String highestbid) {
        this.highestbid = highestbid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
