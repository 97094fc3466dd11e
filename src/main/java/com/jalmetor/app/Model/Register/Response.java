package com.jalmetor.app.Model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one account entry: the flag ("success" or another value with msg telling why),
 * the user's id, username and email, and the ticket totals, all kept as strings.
 */
public class Response {

    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("bid")
    @Expose
    private String bid;
    @SerializedName("lifetimeticket")
    @Expose
    private String lifetimeticket;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getBid() {
        return bid;
    }

    public String getLifetimeticket() {
        return lifetimeticket;
    }

}
