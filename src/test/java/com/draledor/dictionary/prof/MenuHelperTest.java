/*
 * Fires the shared options menu items, numbered from Menu.FIRST + 10, on several screens. It
 * checks which screen each item starts and whether the calling screen finishes. It also checks the
 * info page and the settings button.
 */
package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuHelperTest {

    /**
     * Returns the next started intent, or null when the item started nothing.
     */
    private static Intent choose(Activity activity, int item) {
        shadowOf(activity).getOptionsMenu().performIdentifierAction(Menu.FIRST + item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // Item 11 starts nothing from the dictionary itself, yet from InfoActivity it opens the
        // dictionary and finishes the info screen.
        assertNull(choose(dictionary, 11));
        // Items 12 to 15 open these screens in this order, and none of them finishes the
        // dictionary.
        Class<?>[] screens = { HistoryActivity.class, WordOfTheDayActivity.class, InfoActivity.class, SettingsActivity.class };
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), choose(dictionary, 12 + i).getComponent().getClassName());
        }
        assertFalse(dictionary.isFinishing());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(DictionaryActivity.class.getName(), choose(info, 11).getComponent().getClassName());
        assertTrue(info.isFinishing());

        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "net");
        DictionaryActivity searched = Robolectric.buildActivity(DictionaryActivity.class, search).setup().get();
        // Item 10 on a dictionary built from a search starts that same search intent again and
        // finishes the old screen.
        assertEquals(search, choose(searched, 10));
        assertTrue(searched.isFinishing());
    }

    @Test
    public void theInfoScreenShowsTheInfoPage() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The info page reaches the web view through loadDataWithBaseURL.
        String page = shadowOf((WebView) info.findViewById(R.id.info_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h1>Economic Terms</h1>\n"));
    }

    @Test
    public void theSettingsScreenOpensTheSearchSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.go_to_search_setting_button).performClick();
        assertEquals(SearchManager.INTENT_ACTION_SEARCH_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
