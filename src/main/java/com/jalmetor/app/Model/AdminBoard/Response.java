/*
 * Holds one admin-board statement entry as Gson maps it from JSON. Each of the four fields is
 * bound by @SerializedName to the JSON key shown, and @Expose includes it when Gson is built to
 * honor that annotation. Every value, the delete flag included, stays a String, and a key missing
 * from the JSON leaves its field null.
 */
package com.jalmetor.app.Model.AdminBoard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("statement_desc")
    @Expose
    private String statementDesc;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("deleteflag")
    @Expose
    private String deleteflag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatementDesc() {
        return statementDesc;
    }

    public void setStatementDesc(String statementDesc) {
        this.statementDesc = statementDesc;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(String deleteflag) {
        this.deleteflag = deleteflag;
    }

}
