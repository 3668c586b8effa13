/*
 * Shows the settings screen, and opens the system's search settings through SearchManager's
 * settings action when its one button is tapped; the options menu comes from MenuHelper.
 */
package com.draledor.dictionary.prof;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

/**
 * Tells what the search and the widget settings are, and opens the system's search settings.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_settings);
        findViewById(R.id.go_to_search_setting_button).setOnClickListener(this);
    }

    public void onClick(View v) {
        startActivity(new Intent(SearchManager.INTENT_ACTION_SEARCH_SETTINGS));
    }

    //////////// Menu and MenuItem handling ////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // MenuHelper adds the items, and its result is returned as is, since under Android's rule
        // true shows the menu.
        return new MenuHelper(this).onCreateOptionsMenu(menu);
    }
}
