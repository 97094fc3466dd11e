package com.jalmetor.app.Model.Auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the auction and bookmark list replies: {"response":[...]}.
 */
public class ModelAuction {

    @SerializedName("response")
    @Expose
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

}
