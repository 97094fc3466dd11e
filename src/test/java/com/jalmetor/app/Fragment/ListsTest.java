package com.jalmetor.app.Fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.SplashActivity;
import com.jalmetor.app.AppTest;
import com.jalmetor.app.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the auction list tests: demo logged in, the app started at SplashActivity. */
public abstract class ListsTest extends AppTest {

    protected NavigationActivity start() {
        logIn("1", "demo", "demo@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, NavigationActivity.class);
    }

    /** Picks a drawer item and lets the screen it opens come up. */
    protected void select(NavigationActivity nav, int item) {
        nav.onNavigationItemSelected(((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown row whose title is the given name, once it is there and no list is loading (a
     * user can't tap under the loading dialog).
     */
    protected View row(RecyclerView list, String name) {
        View[] found = new View[1];
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing())
                && (found[0] = find(list, name)) != null);
        return found[0];
    }

    protected static View find(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.auction_item_txt_product_title).equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
