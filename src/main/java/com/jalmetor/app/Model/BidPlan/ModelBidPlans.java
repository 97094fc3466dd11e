/*
 * Gson model for the bid plan list reply, {"response":[...]}; the list stays null when the reply
 * lacks that key.
 */
package com.jalmetor.app.Model.BidPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelBidPlans {

    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public List<Response> getResponse() {
        return response;
    }

}
