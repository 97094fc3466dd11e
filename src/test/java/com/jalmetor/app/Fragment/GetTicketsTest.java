package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.SplashActivity;
import com.jalmetor.app.AppTest;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.api.API;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Helpers for the tickets tests: demo (150 tickets, 620 lifetime) opens Get tickets from the start. */
public abstract class GetTicketsTest extends AppTest {

    protected NavigationActivity openGetTickets() {
        logIn("1", "demo", "demo@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        NavigationActivity nav = next(splash, NavigationActivity.class);
        waitUntil(() -> NavigationActivity.mTxtHeaderBid.getText().toString().equals("Total Tickets : 150"));
        reopenGetTickets(nav);
        return nav;
    }

    /** Picks Get tickets in the drawer, which builds the screen anew; returns what shows the totals. */
    protected static String reopenGetTickets(NavigationActivity nav) {
        TextView old = GetBidsFragment.mTxtBid;
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_get_tickets, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GetBidsFragment.mTxtBid != old && GetBidsFragment.mTxtBid.isShown());
        return shown();
    }

    /** Tickets and lifetime tickets the server holds for demo, asked as NavigationActivity asks. */
    protected String serverTotals() throws Exception {
        JSONObject o = new JSONObject(APIClient.getClient().create(API.class)
                .api_updateBidCount(Constants.api_updateBidCount, "", "1").execute().body().string())
                .getJSONArray("response").getJSONObject(0);
        return o.getString("bid") + "/" + o.getString("lifetimeticket");
    }

    /** How many calls have failed with an error status (each failure is logged as "loginData"). */
    protected static long failures() {
        return ShadowLog.getLogsForTag("loginData").stream().filter(l -> l.msg.equals("HTTP 404")).count();
    }

    /** What every view showing demo's tickets says, joined: toolbar, header, Get tickets. */
    protected static String shown() {
        return NavigationActivity.txtToolbarBid.getText() + "|" + NavigationActivity.mTxtHeaderBid.getText()
                + "|" + NavigationActivity.mTxtHeaderTierLevel.getText() + "|" + GetBidsFragment.mTxtBid.getText()
                + "|" + GetBidsFragment.txtLifetimeTickets.getText() + "|" + GetBidsFragment.txtTierLevel.getText();
    }
}
