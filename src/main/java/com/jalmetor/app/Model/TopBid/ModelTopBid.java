package com.jalmetor.app.Model.TopBid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the bidder lists (top ten, latest bids, all bids): {"response":[...]}.
 */
public class ModelTopBid {

    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public List<Response> getResponse() {
        return response;
    }

}
