/*
 * Shows the fixed terms-of-use text. onCreate binds nine TextViews from activity_terms_of_use and
 * fills each one with a hard-coded string.
 */
package com.jalmetor.app.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jalmetor.app.R;

public class TersmOfUseActivity extends AppCompatActivity
{
    /**
     * Each field is used only inside onCreate to receive its section text.
     */
    TextView txtTitle,txtRegistration,txtPassword,txtTickets,txtTerminaton,txtBidding,txtWinner,txtReward,txtForceMajeure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all nine IDs used below; a missing one makes findViewById return
        // null and the matching setText throw.
        setContentView(R.layout.activity_terms_of_use);
        txtTitle = findViewById(R.id.terms_title_description);
        txtRegistration = findViewById(R.id.terms_txt_registration);
        txtPassword = findViewById(R.id.terms_txt_security_password);
        txtTickets = findViewById(R.id.terms_txt_tickets);
        txtTerminaton = findViewById(R.id.terms_txt_termination_of_use);
        txtBidding = findViewById(R.id.terms_txt_bidding);
        txtWinner = findViewById(R.id.terms_txt_winner);
        txtReward = findViewById(R.id.terms_txt_reward);
        txtForceMajeure = findViewById(R.id.terms_txt_force_of_major);
        // The wording lives in code rather than string resources, so any change to the terms needs
        // a code edit and a rebuild.
        txtTitle.setText("Welcome to JalmeTor! These Terms of Use apply to your use of the JalmeTor (\"JalmeTor,\" \"we,\" or \"us\") online interfaces and properties, including the JalmeTor mobile applications. These Terms are a legal agreement and your use of JalmeTor's Services constitutes your acceptance of the Terms contained herein and JalmeTor incorporated herein by reference. You must register and accept these terms in order to use the Services. If you do not agree to these Terms, you may not use the Services or any other services provided by JalmeTor. BY REGISTERING FOR AND USING THE SERVICES, YOU AGREE TO BE BOUND BY THESE TERMS AND ALL POLICIES AND GUIDELINES INCORPORATED BY REFERENCE. This Terms of Use may change from time to time with or without notice.");
        txtRegistration.setText("In order to use our services, you will be required to use register to our system by filling form or using facebook account. Make sure your email address is valid in order to get message from JalmeTor.");
        txtPassword.setText("You are solely responsible for maintaining the confidentiality of your password and account. You may not transfer or share your account with anyone. Our personnel will never ask you for your password.");
        // The "\n" breaks put each lettered way of earning tickets on its own line in the
        // TextView. The once-a-day sharing rule here matches the toast in ShareOnFbActivity, but
        // the server's check flag decides whether the share button is enabled, not this text.
        txtTickets.setText("JalmeTor ticket is a virtual ticket which is used only in JalmeTor. With JalmeTor ticket you are allowed to bid for items that are listed. Only highest bidder can take the item away. There are many ways to get JalmeTor tickets :\na) Purchase tickets.\nb) Watch ads. Watching 3 ads per day and get 3 tickets. \nc) Share page. Sharing JalmeTor page to Facebook once per day and get 1 ticket.\nd) Play games. Select the games and get unlimited tickets or lose some tickets.");
        // The parts are joined with "+" and end with "\n", so each prohibited action from a) to e)
        // shows on its own line, followed by the closing sentence.
        txtTerminaton.setText("When using JalmeTor, the following actions are prohibited our terms of use and your account will get banned or deleted permanently and all your earning tickets including requested item will be voided with or without notice once we find out: \n" +
                "a) Fraudulent use of VPN, proxy or any other applications or program which enable fraudulent earning tickets. \n" +
                "b) Use of multiple accounts on one device. \n" +
                "c) Use of multiple devices with one account. \n" +
                "d) Hack of your device or our server to edit data\n" +
                "e) Also, any other actions that we consider that are fraudulent and might harm the rights and benefits of JalmeTor and the users of it.\n" +
                "We are not obligated to return either the account, earning tickets, items of the banned or deleted user who engaged actions we prohibit or consider fraud.");
        // The bidding, winner, reward and force-majeure sections are single paragraphs with no
        // line breaks.
        txtBidding.setText("Every one ticket will be counted in bidding. You are free to place or add as many as tickets into one or more items that are listed. If you lose the bidding, you will also lose all you tickets that you have placed.");
        txtWinner.setText("In every bidding there will be only one winner with the highest tickets which is showed in application. JalmeTor will contact the winner only through registered email address within 2 weeks after the bidding has ended. If the registered email address is wrong and the winner can’t be reached, the reward will be forfeited. We do not accept other emails from who claiming to be the winner (Email will be ignored).");
        txtReward.setText("The Reward will be a gift card or paypal cash. If the gift card is not available in some countries or JalmeTor is running out of the gift card, the reward will be converted to paypal cash with the same amount of gift card. Winner will pay tax of reward if necessary.");
        txtForceMajeure.setText("JalmeTor will not be liable or responsible to you, nor be deemed to have defaulted or breached these Terms, for any failure or delay in its performance under these Terms when and to the extent such failure or delay is caused by or results from acts or circumstances beyond our reasonable control, including, without limitation, Nature disaster, governmental actions, war, riot or other civil unrest.");
    }
}
