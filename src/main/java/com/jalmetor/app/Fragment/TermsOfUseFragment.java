/*
 * Shows the fixed terms-of-use text: it inflates its layout, sets the activity's static toolbar
 * title and fills nine TextViews with string literals written in the code.
 */
package com.jalmetor.app.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;

public class TermsOfUseFragment extends Fragment {
    /**
     * Nine text views, one per section of the terms layout; each is set only once, in
     * onCreateView.
     */
    TextView txtTitle, txtRegistration, txtPassword, txtTickets, txtTerminaton, txtBidding, txtWinner, txtReward, txtForceMajeure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_terms_of_use, container, false);
        // NavigationActivity.txtToolbar is static, so the activity must have created it before
        // this view is built, otherwise this call throws.
        NavigationActivity.txtToolbar.setText("Terms of Use");

        // Each id has to exist in activity_terms_of_use; findViewById returns null for a missing
        // id and the matching setText then throws.
        txtTitle = rootview.findViewById(R.id.terms_title_description);
        txtRegistration = rootview.findViewById(R.id.terms_txt_registration);
        txtPassword = rootview.findViewById(R.id.terms_txt_security_password);
        txtTickets = rootview.findViewById(R.id.terms_txt_tickets);
        txtTerminaton = rootview.findViewById(R.id.terms_txt_termination_of_use);
        txtBidding = rootview.findViewById(R.id.terms_txt_bidding);
        txtWinner = rootview.findViewById(R.id.terms_txt_winner);
        txtReward = rootview.findViewById(R.id.terms_txt_reward);
        txtForceMajeure = rootview.findViewById(R.id.terms_txt_force_of_major);

        // The wording is built into the code and not taken from string resources, so locale
        // resource folders do not change it and any edit to the terms is made here.
        txtTitle.setText("Welcome to JalmeTor! These Terms of Use apply to your use of the JalmeTor (\"JalmeTor,\" \"we,\" or \"us\") online interfaces and properties, including the JalmeTor mobile applications. These Terms are a legal agreement and your use of JalmeTor's Services constitutes your acceptance of the Terms contained herein and JalmeTor incorporated herein by reference. You must register and accept these terms in order to use the Services. If you do not agree to these Terms, you may not use the Services or any other services provided by JalmeTor. BY REGISTERING FOR AND USING THE SERVICES, YOU AGREE TO BE BOUND BY THESE TERMS AND ALL POLICIES AND GUIDELINES INCORPORATED BY REFERENCE. This Terms of Use may change from time to time with or without notice.");
        txtRegistration.setText("In order to use our services, You must have a good internet connection speed to access the app, and you will be required to register to our system by filling form or using facebook account. Make sure your email address is valid in order to get message from JalmeTor.");
        txtPassword.setText("You are solely responsible for maintaining the confidentiality of your password and account. You may not transfer or share your account with anyone. Our personnel will never ask you for your password.");
        // The parts are joined with "\n", so each way of getting tickets, a) to d), appears on its
        // own line. The counts and daily limits are only text here, and nothing in this class
        // reads or checks them.
        txtTickets.setText("JalmeTor ticket is a virtual ticket which is used only in JalmeTor. With JalmeTor ticket you are allowed to bid for items that are listed. Only highest bidder can take the item away. There are many ways to get JalmeTor tickets :\n" +
                "a) Purchase tickets.\n" +
                "b) Watch ads. Watching 3 ads per day and get 3 tickets. \n" +
                "c) Share page. Sharing JalmeTor page to Facebook once per day and get 1 ticket.\n" +
                "d) Play games. Select the games and get unlimited tickets or lose tickets. Each game can be played for 7 times per day. You may play the games again in the next day.\n");
        // Five prohibited actions, a) to e), each on its own line, followed by a closing sentence;
        // the final "\n" leaves an empty last line in the view.
        txtTerminaton.setText("When using JalmeTor, the following actions are prohibited our terms of use and your account will get banned or deleted permanently and all your earning tickets including requested item will be voided with or without notice once we find out: \n" +
                "a) Fraudulent use of VPN, proxy or any other applications or program which enable fraudulent earning tickets. \n" +
                "b) Use of multiple accounts on one device. \n" +
                "c) Use of multiple devices with one account. \n" +
                "d) Hack of your device or our server to edit data\n" +
                "e) Also, any other actions that we consider that are fraudulent and might harm the rights and benefits of JalmeTor and the users of it.\n" +
                "We are not obligated to return either the account, earning tickets, items of the banned or deleted user who engaged actions we prohibit or consider fraud.\n");
        txtBidding.setText("Every one ticket will be counted in bidding. You are free to place or add as many as tickets into one or more items that are listed. If you lose the bidding, you will also lose all you tickets that you have placed.");
        txtWinner.setText("In every bidding there will be only one winner with the highest tickets which is showed in application. JalmeTor will contact the winner only through registered email address within 2 weeks after the bidding has ended. If the registered email address is wrong and the winner can\u2019t be reached, the reward will be forfeited. We do not accept other emails from who claiming to be the winner (Email will be ignored).");
        txtReward.setText("The Reward will be mostly a paypal cash. Winner will pay tax of reward if necessary. And make sure you have a paypal account for registered email to receive the reward.");
        txtForceMajeure.setText("JalmeTor will not be liable or responsible to you, nor be deemed to have defaulted or breached these Terms, for any failure or delay in its performance under these Terms when and to the extent such failure or delay is caused by or results from acts or circumstances beyond our reasonable control, including, without limitation, Nature disaster, governmental actions, war, riot or other civil unrest.");
        // Nothing is saved in state, because the text is set again each time the view is created.
        return rootview;
    }
}
