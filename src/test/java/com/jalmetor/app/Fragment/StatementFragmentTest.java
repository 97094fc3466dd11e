/*
 * Robolectric tests of the statements badge on NavigationActivity. A local DatabaseHandler records
 * the statements already seen, and the badge counts the server's statements that are not recorded
 * there. Opening the statements list records them. The first test seeds id "1" as seen, reads the
 * badge, opens the list from the badge and again from the drawer, then starts the activity anew to
 * check that nothing is counted. The second test turns on error statuses before tapping the badge
 * and checks that nothing is recorded and the badge stays.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.AppTest;
import com.jalmetor.app.Database.DatabaseHandler;
import com.jalmetor.app.Model.DatabaseModel;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The badge counts the server's statements not seen yet; reading them clears it. */
public class StatementFragmentTest extends AppTest {

    private RecyclerView statements(NavigationActivity nav) {
        waitUntil(() -> nav.findViewById(R.id.statement_recyclerview) != null
                && ((RecyclerView) nav.findViewById(R.id.statement_recyclerview)).getChildCount() == 3);
        return nav.findViewById(R.id.statement_recyclerview);
    }

    @Test
    public void readingStatementsClearsTheBadge() {
        DatabaseHandler seen = new DatabaseHandler(RuntimeEnvironment.getApplication());
        seen.addNotification(new DatabaseModel("1"));
        logIn("1", "demo", "demo@example.com");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitUntil(() -> NavigationActivity.offer.getVisibility() == View.VISIBLE);
        // Three statements with one already recorded as seen leave a badge of 2.
        assertEquals("2", NavigationActivity.offer.getText().toString());

        NavigationActivity.offer.performClick();
        View row = statements(nav).getChildAt(0);
        assertEquals("Statements", NavigationActivity.txtToolbar.getText().toString());
        assertEquals("Welcome! New auctions open every week.",
                ((TextView) row.findViewById(R.id.statement_item_txt_statement)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.statement_item_txt_date)).getText().toString().isEmpty());
        assertEquals(View.GONE, NavigationActivity.offer.getVisibility());

        // Read again from the drawer: each statement stays recorded once.
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_statements, 0);
        statements(nav);
        // Three records, not more: reading again adds no duplicates, and the seeded statement is
        // not added twice.
        assertEquals(3, seen.getAllNotifications().size());

        // The next start counts nothing new.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // Waits for the new activity's dialogs to close, so that its loading is done before the
        // badge is checked.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(View.GONE, NavigationActivity.offer.getVisibility());
    }

    @Test
    public void errorStatusRecordsNothingSeen() {
        logIn("1", "demo", "demo@example.com");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitUntil(() -> NavigationActivity.offer.getVisibility() == View.VISIBLE);
        serverErrors();
        NavigationActivity.offer.performClick();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // A failed list call records no statement as seen, so the badge stays visible.
        assertEquals(0, new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllNotifications().size());
        assertEquals(View.VISIBLE, NavigationActivity.offer.getVisibility());
    }
}
