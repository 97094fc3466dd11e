package com.jalmetor.app.Model.BiddngHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the user's bidding history: {"response":[...]}.
 */
public class ModelBiddingHistory {

    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public List<Response> getResponse() {
        return response;
    }

}
