/*
 * Gson fills these private fields by reflection, matching each JSON key named in @SerializedName,
 * and the getters hand the raw strings back unchanged, so parsing numbers, times or flags is left
 * to the caller. With the default Gson that APIClient's GsonConverterFactory.create() builds,
 * @Expose changes nothing; it only counts for a Gson set to exclude fields that lack it. A key
 * missing from the reply leaves its field null, so any getter may return null.
 */
package com.jalmetor.app.Model.Auction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one auction, as the open, closed and bookmark lists send it. Times are text in
 * the server's "yyyy-MM-dd HH:mm:ss" form; highestbid is a whole number as text ("0" when no one
 * has bid); existornotflag is "1" when the user has bookmarked the auction, else "0".
 */
public class Response {

    /**
     * The id is text, so compare it with equals rather than ==.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Each image slot is separate and may be null on its own when its key is absent.
     */
    @SerializedName("img1")
    @Expose
    private String img1;
    @SerializedName("img2")
    @Expose
    private String img2;
    @SerializedName("img3")
    @Expose
    private String img3;
    @SerializedName("starttime")
    @Expose
    private String starttime;
    @SerializedName("endtime")
    @Expose
    private String endtime;
    @SerializedName("currenttime")
    @Expose
    private String currenttime;
    @SerializedName("highestbid")
    @Expose
    private String highestbid;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("userimg")
    @Expose
    private String userimg;
    @SerializedName("lifetimeticket")
    @Expose
    private String lifetimeticket;
    /**
     * The one field with a setter, so after setExistornotflag it can differ from what the server
     * sent.
     */
    @SerializedName("existornotflag")
    @Expose
    private String existornotflag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public String getHighestbid() {
        return highestbid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getLifetimeticket() {
        return lifetimeticket;
    }

    public String getExistornotflag() {
        return existornotflag;
    }

    public void setExistornotflag(String existornotflag) {
        this.existornotflag = existornotflag;
    }

}
