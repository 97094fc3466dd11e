package com.jalmetor.app.Model.AdminBoard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the statement reply: {"response":[...]}, one entry per statement.
 */
public class ModelAdminBoard {

    @SerializedName("response")
    @Expose
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

}
