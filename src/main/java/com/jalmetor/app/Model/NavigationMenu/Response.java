package com.jalmetor.app.Model.NavigationMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one user profile: picture address, name and lifetime tickets, kept as strings.
 */
public class Response {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("lifetimeticket")
    @Expose
    private String lifetimeticket;

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getLifetimeticket() {
        return lifetimeticket;
    }

}
