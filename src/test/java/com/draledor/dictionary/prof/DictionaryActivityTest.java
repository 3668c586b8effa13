/*
 * Drives DictionaryActivity under Robolectric against the bundled dictionary of six terms. It
 * checks the sorted label list, item clicks into ViewDetailsActivity, search intents and the clear
 * link, type-to-filter on a background query, and the language spinners with their saved
 * preference and cursor swap. The static labels helper is shared by the other test classes to read
 * any cursor's LABEL column.
 */
package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest {

    /**
     * setup() runs the activity through create, start and resume, and JUnit builds a new instance
     * per test, so every test gets a fresh activity.
     */
    private final ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
    private final DictionaryActivity activity = controller.get();

    /**
     * Walks from the first row to past the last, so the cursor is left at its end; a cursor with
     * no LABEL column throws.
     */
    static List<String> labels(Cursor cursor) {
        List<String> labels = new ArrayList<String>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            labels.add(cursor.getString(cursor.getColumnIndexOrThrow("LABEL")));
        }
        return labels;
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.dictionary_list);
    }

    private List<String> shown() {
        return labels(((SimpleCursorAdapter) list().getAdapter()).getCursor());
    }

    @Test
    public void listsThePrimaryLanguagesTermsByLabelAndAClickOpensTheDetails() {
        assertEquals(List.of("Demand", "Gross domestic product", "Inflation", "Interest rate", "Net income", "Supply"), shown());
        // Position 2 is Inflation. The id argument is 0, so the expected term id 1 must come from
        // the clicked row, not from that argument.
        list().performItemClick(null, 2, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1L, details.getLongExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, -1));
    }

    @Test
    public void aSearchNarrowsTheListByPrefixAndTheClearLinkShowsAllAgain() {
        activity.findViewById(R.id.searchButton).performClick();
        // newIntent hands the search intent to the running activity. Only Interest rate matches
        // both 'int' and 'ra' as word prefixes.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "int ra"));
        assertEquals(List.of("Interest rate"), shown());
        activity.findViewById(R.id.dictionary_clear_search).performClick();
        assertEquals(6, shown().size());
    }

    @Test
    public void typingInTheListRunsTheFullTextQueryAndKeepsNoClosedCursorManaged() throws InterruptedException {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter) list().getAdapter();
        list().setFilterText("net");
        // The filter query runs on a background thread and posts its result to the main looper. So
        // this polls up to 50 times, 100 ms apart, draining the looper each time.
        for (int i = 0; i < 50 && adapter.getCount() != 1; i++) {
            Thread.sleep(100);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertEquals(List.of("Net income"), shown());
        for (Cursor managed : shadowOf(activity).getManagedCursors()) {
            assertFalse(managed.isClosed());
        }
        // An empty constraint brings back all six terms.
        assertEquals(6, labels(adapter.runQueryOnBackgroundThread("")).size());
    }

    @Test
    public void pickingALanguageSavesItAndANewPrimaryLanguageReloadsTheList() {
        Spinner primary = (Spinner) activity.findViewById(R.id.primaryLanguageSpinner);
        Spinner secondary = (Spinner) activity.findViewById(R.id.secondaryLanguageSpinner);
        assertEquals("English", primary.getSelectedItem());
        assertEquals("German", secondary.getSelectedItem());
        // Position 2 of the secondary spinner is saved as language id 2. The list stays English,
        // because only the primary language sets the labels.
        secondary.setSelection(2);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2L, activity.getSharedPreferences(ApplicationConstants.PREFERENCES, Context.MODE_PRIVATE)
                .getLong(ApplicationConstants.PREF_SECONDARY_LANGUAGE, -1));
        assertEquals("Demand", shown().get(0));
        Cursor english = ((SimpleCursorAdapter) list().getAdapter()).getCursor();
        primary.setSelection(1);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(List.of("Angebot", "Bruttoinlandsprodukt", "Inflation", "Nachfrage", "Nettoeinkommen", "Zinssatz"), shown());
        // Switching the primary language must close the old cursor and leave only the new one
        // managed by the activity.
        assertTrue(english.isClosed());
        assertEquals(List.of(((SimpleCursorAdapter) list().getAdapter()).getCursor()), shadowOf(activity).getManagedCursors());
    }
}
