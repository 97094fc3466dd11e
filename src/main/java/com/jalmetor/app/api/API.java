/*
 * Declares the Retrofit service through which the app talks to its server. Every method builds a
 * form-url-encoded POST whose relative path is the method argument, resolved against the base URL
 * of the Retrofit instance that creates it, and always sends a token field plus request-specific
 * fields. Retrofit generates the implementation from these annotations, and callers get an
 * unexecuted Call to run with execute or enqueue; a Call runs once unless cloned. Replies become
 * model objects through the configured converter, or stay a raw ResponseBody that the caller reads
 * and closes.
 */
package com.jalmetor.app.api;

import com.jalmetor.app.Model.AdminBoard.ModelAdminBoard;
import com.jalmetor.app.Model.Auction.ModelAuction;
import com.jalmetor.app.Model.BidPlan.ModelBidPlans;
import com.jalmetor.app.Model.BiddngHistory.ModelBiddingHistory;
import com.jalmetor.app.Model.HightestBid.ModelBid;
import com.jalmetor.app.Model.NavigationMenu.ModelNavigationMenu;
import com.jalmetor.app.Model.Register.ModelRegister;
import com.jalmetor.app.Model.TopBid.ModelTopBid;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The annotations, not the Java method names, fix what goes over the wire, so one signature could
 * reach any endpoint whose name is passed as method. Retrofit leaves null field arguments out of
 * the form rather than sending them empty.
 */
public interface API {

    /**
     * Registration, login and fb_login all parse into ModelRegister, so account replies share one
     * shape; the password travels as a plain form field in the body.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelRegister> api_register(
            @Path("method") String method,
            @Field("token") String token,
            @Field("username") String username,
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Reads the user's image data into ModelNavigationMenu using only the token and userid.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelNavigationMenu> api_getimage(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );

    /**
     * The image is declared as a String field, so callers must already hold it in text form; the
     * reply is left unparsed.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_updateimage(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("image") String image
    );

    @FormUrlEncoded
    @POST("{method}")
    Call<ModelRegister> api_login(
            @Path("method") String method,
            @Field("token") String token,
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Sends fbid with email, username and image as strings and expects the same ModelRegister
     * reply as api_login.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelRegister> fb_login(
            @Path("method") String method,
            @Field("token") String token,
            @Field("fbid") String fbid,
            @Field("email") String email,
            @Field("username") String username,
            @Field("image") String image
    );

    /**
     * Flag, gamename and userid go in one form; the caller must interpret the raw reply itself.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_checkupdate_gamecount(
            @Path("method") String method,
            @Field("token") String token,
            @Field("flag") String flag,
            @Field("gamename") String gamename,
            @Field("userid") String userid
    );




    /**
     * Adding and removing a bookmark share this one endpoint, told apart only by the
     * addorremoveflag string the caller supplies.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_bookmark(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("productid") String productid,
            @Field("addorremoveflag") String addorremoveflag
    );

    /**
     * The bookmark list parses into ModelAuction, the same model api_auction returns, so both
     * lists have the same structure.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelAuction> api_bookmark_list(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );



    /**
     * Needs no user or product, only the token, and parses into ModelBid.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelBid> api_auction_bid(
            @Path("method") String method,
            @Field("token") String token
    );



    @FormUrlEncoded
    @POST("{method}")
    Call<ModelAuction> api_auction(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("flag") String flag
    );


    /**
     * The bid amount is a String, so callers format any number before sending; the reply stays
     * raw.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_bid_call(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("productid") String productid,
            @Field("bid") String bid
    );



    @FormUrlEncoded
    @POST("{method}")
    Call<ModelBiddingHistory> api_bidhistory(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );

    /**
     * Same endpoint shape and ModelTopBid result as api_fullbidhistory1, with start and end added
     * as string fields.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelTopBid> api_fullbidhistory(
            @Path("method") String method,
            @Field("token") String token,
            @Field("productid") String productid,
            @Field("start") String start,
            @Field("end") String end
    );

    /**
     * Omits start and end, so the form carries just the token and productid.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelTopBid> api_fullbidhistory1(
            @Path("method") String method,
            @Field("token") String token,
            @Field("productid") String productid
    );

    /**
     * Token-only request whose reply parses into ModelAdminBoard.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelAdminBoard> api_get_statement(
            @Path("method") String method,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_get_block(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );

    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_get_findemail(
            @Path("method") String method,
            @Field("token") String token,
            @Field("email") String email
    );



    /**
     * Sends two questions with their two answers, unlike api_securityanswer, which sends three
     * answers and no questions.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_get_useranswer(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("answer1") String answer1,
            @Field("answer2") String answer2,
            @Field("question1") String question1,
            @Field("question2") String question2
    );

    /**
     * Keyed by userid rather than email; the new password goes as a form field.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_update_password(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("password") String password
    );

    /**
     * Bid, flag and game are all passed as strings alongside the userid.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_playgame(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("bid") String bid,
            @Field("flag") String flag,
            @Field("game") String game
    );

 /**
  * Its indentation differs from the other methods, but the annotations behave the same.
  */
 @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> addReward(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );

    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_todayBid(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );



    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_last_share(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("checkflag") String checkflag
    );

    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_updateBidCount(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid
    );

    /**
     * Amount, bids and orderid are all strings, so any numeric formatting happens before the call.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_add_purchasebids(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("amount") String amount,
            @Field("bids") String bids,
            @Field("orderid") String orderid
    );


    /**
     * Another token-only request whose reply stays raw.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_admob(
            @Path("method") String method,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("{method}")
    Call<ResponseBody> api_securityanswer(
            @Path("method") String method,
            @Field("token") String token,
            @Field("userid") String userid,
            @Field("answer1") String answer1,
            @Field("answer2") String answer2,
            @Field("answer3") String answer3
    );

    /**
     * Returns ModelTopBid, the same model as both full bid history calls, for a single productid.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelTopBid> api_get_producthighestbidList(
            @Path("method") String method,
            @Field("token") String token,
            @Field("productid") String productid
    );

    /**
     * Token-only request parsed into ModelBidPlans.
     */
    @FormUrlEncoded
    @POST("{method}")
    Call<ModelBidPlans> api_bidplan(
           @Path("method") String method,
           @Field("token") String token
    );


}
