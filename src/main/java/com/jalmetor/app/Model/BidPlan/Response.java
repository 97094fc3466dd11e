/*
 * Carries one bid plan as Gson reads it from JSON, with each field bound by @SerializedName to the
 * key shown. Every value, prices and counts included, is kept as a String, so callers parse
 * numbers themselves and must handle a missing key, which leaves the field null.
 */
package com.jalmetor.app.Model.BidPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("bidname")
    @Expose
    private String bidname;
    /**
     * No code here derives price from bidperprice and totalbid; each is stored exactly as sent.
     */
    @SerializedName("bidperprice")
    @Expose
    private String bidperprice;
    @SerializedName("totalbid")
    @Expose
    private String totalbid;
    @SerializedName("price")
    @Expose
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBidname() {
        return bidname;
    }

    public void setBidname(String bidname) {
        this.bidname = bidname;
    }

    public String getBidperprice() {
        return bidperprice;
    }

    public void setBidperprice(String bidperprice) {
        this.bidperprice = bidperprice;
    }

    public String getTotalbid() {
        return totalbid;
    }

    public void setTotalbid(String totalbid) {
        this.totalbid = totalbid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
