package com.jalmetor.app.Model.NavigationMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the getimage reply: {"response":[...]}, the user's profile entry first.
 */
public class ModelNavigationMenu {

    @SerializedName("response")
    @Expose
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

}
