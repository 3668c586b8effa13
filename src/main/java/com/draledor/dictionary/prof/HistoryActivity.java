/*
 * Shows the history entries for the current primary language in a list, opens the details view of
 * a tapped entry and offers a menu item that deletes all entries. The repository is opened in
 * onCreate and closed in onDestroy. The list cursor is queried anew in each onResume, so coming
 * back to this screen shows current data. Deleting all entries restarts the activity instead of
 * refreshing the adapter in place.
 */
package com.draledor.dictionary.prof;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.draledor.dictionary.prof.persistence.DatabaseOpenHelper;
import com.draledor.dictionary.prof.persistence.DictionaryRepository;

public class HistoryActivity extends EconomicTermsBaseActivity implements AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener {

    private DictionaryRepository dictionaryRepository;
    private ListView list;

    /** Command IDs for creation of menu items. */
    private static final int MENU_ITEM_DELETE_ALL = Menu.FIRST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        // create a repository and open the database immediately
        dictionaryRepository = new DictionaryRepository(new DatabaseOpenHelper(this).getWritableDatabase());
        list = (ListView)findViewById(R.id.history_list);
        list.setOnItemClickListener(this);
        // the list content is loaded in onResume()
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs here rather than in onCreate so that each return to the activity rebuilds
        // the list. The columns LABEL, ICON_ID and ACC_TIME map in order onto the title, image and
        // date views.
        Cursor cursor = dictionaryRepository.queryHistoryEntries(primaryLanguageId); // SQL query
        startManagingCursor(cursor); // keeps track of cursor lifecycle within the activity
        ListAdapter adapter = new SimpleCursorAdapter(this, R.layout.history_item, cursor,
                new String[] { "LABEL", "ICON_ID", "ACC_TIME" },
                new int[] { R.id.history_item_title, R.id.history_item_image, R.id.history_item_date }
        );
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        if (dictionaryRepository != null) {
            dictionaryRepository.close();
        }
        super.onDestroy();
    }

    //////////// Extension for term details handling ////////////
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter)((ListView)av).getAdapter();
        Cursor cursor = adapter.getCursor();
        startManagingCursor(cursor);
        if (cursor.moveToPosition(position)) {
            // jump to the respective term's details view
            Intent intent = new Intent(this, ViewDetailsActivity.class);
            // Column 0 of the history query holds the term id, and only that id is passed to the
            // details activity.
            intent.putExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, cursor.getLong(0));
            startActivity(intent);
        }
    }

    //////////// Menu and MenuItem handling ////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem menuItem;
        // own menu item 'delete all'
        menuItem = menu.add(0, MENU_ITEM_DELETE_ALL, 0, R.string.menu_item_delete_all);
        menuItem.setOnMenuItemClickListener(this);
        menuItem.setIcon(android.R.drawable.ic_menu_delete);
        return new MenuHelper(this).onCreateOptionsMenu(menu);
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_ITEM_DELETE_ALL:
            dictionaryRepository.deleteAllHistoryEntries();
            // The current list cursor is requeried and closed. Then a fresh instance of this
            // activity is started and this one finished, so the new instance loads the now empty
            // history in its onResume.
            requeryListViewCursor();
            startActivity(new Intent(this, HistoryActivity.class));
            finish();
            break;
        }
        // Returns true for every item, which marks the click as handled here.
        return true;
    }

    private void requeryListViewCursor() {
        SimpleCursorAdapter listAdapter = (SimpleCursorAdapter)list.getAdapter();
        Cursor listCursor = listAdapter.getCursor();
        try {
            listCursor.requery();
        } finally {
            listCursor.close();
        }
    }
}
