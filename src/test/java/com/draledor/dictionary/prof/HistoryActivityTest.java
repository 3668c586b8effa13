/*
 * Checks HistoryActivity after visits made by opening ViewDetailsActivity. It covers the list
 * order, a row's title, date and icon, and a click back into the details. It also covers the
 * delete-all menu item, which restarts the screen empty.
 */
package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    static List<String> shown(HistoryActivity history) {
        return DictionaryActivityTest.labels(((SimpleCursorAdapter) ((ListView) history.findViewById(R.id.history_list)).getAdapter()).getCursor());
    }

    @Test
    public void listsVisitsNewestFirstAClickOpensTheTermAndDeleteAllEmptiesIt() throws InterruptedException {
        ViewDetailsActivityTest.open(3);
        Thread.sleep(1000); // the visit time counts whole seconds
        ViewDetailsActivityTest.open(1);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Term 1, Inflation, was opened last, so it comes first.
        assertEquals(List.of("Inflation", "Net income"), shown(history));
        ListView list = (ListView) history.findViewById(R.id.history_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Inflation", ((TextView) row.findViewById(R.id.history_item_title)).getText().toString());
        // The date must be formatted as year-month-day followed by hours, minutes and seconds.
        assertTrue(((TextView) row.findViewById(R.id.history_item_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNotNull(((ImageView) row.findViewById(R.id.history_item_image)).getDrawable());
        // Position 1 is Net income, the first visit, whose term id is 3.
        list.performItemClick(null, 1, 0);
        assertEquals(3L, shadowOf(history).getNextStartedActivity().getLongExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, -1));

        // Item 1 of this screen's menu clears the history and starts HistoryActivity again. A new
        // activity built from that intent lists nothing.
        shadowOf(history).getOptionsMenu().performIdentifierAction(1, 0);
        Intent fresh = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals(List.of(), shown(Robolectric.buildActivity(HistoryActivity.class, fresh).setup().get()));
    }
}
