/*
 * Adds six common options menu items to an activity and handles their clicks. Refresh restarts the
 * current activity with its own intent. The other five items start the matching activity unless
 * the current one already is of that class. After switching, the current activity is finished
 * unless it is a DictionaryActivity, which therefore stays on the back stack beneath the others.
 * Activities create a new helper in their onCreateOptionsMenu and return its result.
 */
package com.draledor.dictionary.prof;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * This class manages the common menu items for all activities.
 */
public class MenuHelper implements MenuItem.OnMenuItemClickListener {

    /** Reference to the activity used to initialize this menu helper. */
    private final Activity activity;

    /** Command IDs for creation of menu items. */
    private static final int MENU_ITEM_REFRESH = Menu.FIRST + 10;
    private static final int MENU_ITEM_DICTIONARY = Menu.FIRST + 11;
    private static final int MENU_ITEM_HISTORY = Menu.FIRST + 12;
    private static final int MENU_ITEM_WORD_OF_THE_DAY = Menu.FIRST + 13;
    private static final int MENU_ITEM_INFO = Menu.FIRST + 14;
    private static final int MENU_ITEM_SETTINGS = Menu.FIRST + 15;

    /**
     * Creates a menu helper instance from a given activity.
     * @param activity The activity to use.
     */
    public MenuHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;
        // common menu items

        menuItem = menu.add(0, MENU_ITEM_REFRESH, 0, R.string.menu_item_refresh);
        // Each item gets this helper as its click listener, so clicks reach onMenuItemClick below
        // before the activity's own menu handling.
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(R.drawable.ic_menu_refresh);
        menuItem = menu.add(0, MENU_ITEM_DICTIONARY, 0, R.string.menu_item_dictionary);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(android.R.drawable.ic_menu_search);
        menuItem = menu.add(0, MENU_ITEM_HISTORY, 0, R.string.menu_item_history);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(android.R.drawable.ic_menu_day);
        menuItem = menu.add(0, MENU_ITEM_WORD_OF_THE_DAY, 0, R.string.menu_item_word_of_the_day);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(android.R.drawable.ic_menu_agenda);
        menuItem = menu.add(0, MENU_ITEM_INFO, 0, R.string.menu_item_info);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(android.R.drawable.ic_menu_info_details);
        menuItem = menu.add(0, MENU_ITEM_SETTINGS, 0, R.string.menu_item_settings);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(android.R.drawable.ic_menu_preferences);
        // Returning true lets the menu be shown.
        return true;
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_ITEM_REFRESH:
            // Finishing first and then starting the activity's own launch intent replaces the
            // running instance with a new one, which loads its data again.
            activity.finish();
            activity.startActivity(activity.getIntent());
            break;
        case MENU_ITEM_DICTIONARY:
            // No new instance is started when the current activity is already of the target class,
            // so repeated clicks don't stack copies.
            if (!(activity instanceof DictionaryActivity)) {
                activity.startActivity(new Intent(activity, DictionaryActivity.class));
                finishActivity();
            }
            break;
        case MENU_ITEM_HISTORY:
            if (!(activity instanceof HistoryActivity)) {
                activity.startActivity(new Intent(activity, HistoryActivity.class));
                finishActivity();
            }
            break;
        case MENU_ITEM_WORD_OF_THE_DAY:
            if (!(activity instanceof WordOfTheDayActivity)) {
                activity.startActivity(new Intent(activity, WordOfTheDayActivity.class));
                finishActivity();
            }
            break;
        case MENU_ITEM_INFO:
            if (!(activity instanceof InfoActivity)) {
                activity.startActivity(new Intent(activity, InfoActivity.class));
                finishActivity();
            }
            break;
        case MENU_ITEM_SETTINGS:
            if (!(activity instanceof SettingsActivity)) {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                finishActivity();
            }
            break;
        }
        // Returning false leaves the click unconsumed, so the activity's own onOptionsItemSelected
        // and default handling still run afterwards.
        return false;
    }

    /**
     * Wrapper that finishes the activity in most cases.
     * Only do it, if the activity is <b>no</b> instance of <em>dictionary</em> activity.
     */
    private void finishActivity() {
        // For example, switching from HistoryActivity to InfoActivity finishes HistoryActivity.
        // Switching from DictionaryActivity to HistoryActivity keeps the dictionary beneath, so
        // Back returns to it.
        if (!(activity instanceof DictionaryActivity)) {
            activity.finish();
        }
    }
}
