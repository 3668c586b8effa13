package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewDetailsActivityTest {

    /**
     * Reads the last HTML handed to the details web view with loadDataWithBaseURL.
     * WordOfTheDayActivity's layout must hold a web view with the same id.
     */
    static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.details_web_view)).getLastLoadDataWithBaseURL().data;
    }

    static ViewDetailsActivity open(long termId) {
        Intent intent = new Intent().putExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, termId);
        return Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTermInBothLanguagesWithItsLinksAndRecordsTheVisit() {
        ViewDetailsActivity details = open(5);
        assertTrue(page(details), page(details).contains("<h1>Supply</h1><h2>Angebot</h2>Die Menge eines Gutes"));
        assertTrue(page(details).contains("<a href='showDetails://6'>Demand</a>"));
        assertEquals(List.of("Supply"), HistoryActivityTest.shown(Robolectric.buildActivity(HistoryActivity.class).setup().get()));

        WebView webView = (WebView) details.findViewById(R.id.details_web_view);
        // The client returns true for a showDetails link, so the web view does not load it;
        // instead it starts the details for term 6.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "showDetails://6"));
        Intent linked = shadowOf(details).getNextStartedActivity();
        assertEquals(6L, linked.getLongExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, -1));
        assertTrue(page(Robolectric.buildActivity(ViewDetailsActivity.class, linked).setup().get()).contains("<h1>Demand</h1>"));
    }

    @Test
    public void theWordOfTheDayIsPickedOnceAndKept() {
        String first = page(Robolectric.buildActivity(WordOfTheDayActivity.class).setup().get());
        assertTrue(first.contains("<h1>"));
        // Four more builds give the same page, so the pick is kept rather than drawn anew each
        // time.
        for (int i = 0; i < 4; i++) {
            assertEquals(first, page(Robolectric.buildActivity(WordOfTheDayActivity.class).setup().get()));
        }
    }
}
