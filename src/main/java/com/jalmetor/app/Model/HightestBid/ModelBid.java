package com.jalmetor.app.Model.HightestBid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the highest-bid reply: {"response":[...]}, one entry per open auction.
 */
public class ModelBid {

    @SerializedName("response")
    @Expose
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

}
