package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.jalmetor.app.Fragment.ListsTest;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The search from the toolbar completes open auction names from two letters on. */
public class SearchActivityTest extends ListsTest {

    @Test
    public void typingPartOfANameFindsTheAuction() {
        NavigationActivity nav = start();
        NavigationActivity.imgSearch.performClick();
        SearchActivity search = next(nav, SearchActivity.class);
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        waitUntil(() -> box.getAdapter() != null);
        box.setText("w");
        assertFalse(box.enoughToFilter());
        box.setText("wa");
        assertTrue(box.enoughToFilter());
        // the completion list (Robolectric reports the window hidden, so it does not pop up)
        ListAdapter shown = box.getAdapter();
        waitUntil(() -> shown.getCount() == 1);
        assertEquals("Smart Watch", shown.getItem(0));

        // the server fails: no suggestions, no crash
        serverErrors();
        NavigationActivity.imgSearch.performClick();
        SearchActivity failed = next(nav, SearchActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((AutoCompleteTextView) failed.findViewById(R.id.autoCompleteTextView)).getAdapter());
    }
}
