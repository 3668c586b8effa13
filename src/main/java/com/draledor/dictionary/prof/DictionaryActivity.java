package com.draledor.dictionary.prof;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.draledor.dictionary.prof.persistence.DatabaseOpenHelper;
import com.draledor.dictionary.prof.persistence.DictionaryRepository;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lists the terms of the primary language, optionally narrowed by a search query, and offers two
 * spinners that pick the primary and secondary language.
 */
public class DictionaryActivity extends EconomicTermsBaseActivity implements AdapterView.OnItemClickListener {

    /** Data repository for the economic terms database. */
    private DictionaryRepository repository;

    /** The query string (given by the device's search button or the clear query link). */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base class reads primaryLanguageId here, and loading the list below
        // depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary);
        // create a repository and open the database immediately
        repository = new DictionaryRepository(new DatabaseOpenHelper(this).getWritableDatabase());
        // load the dictionary from the database
        onNewIntent(getIntent());
        // initialize spinners to swap language ids
        initLanguageSpinner();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // take the query from a search intent, any other intent means 'no query'
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The extra may be null; TextUtils.isEmpty treats null and "" alike, so both show the
            // unfiltered list.
            this.query = intent.getStringExtra(SearchManager.QUERY);
        } else {
            this.query = "";
        }
        // reload the list for the current query
        initListView();
    }

    private void initListView() {
        // load the terms from the database (filtered by the query if one is set)
        loadDictionary(primaryLanguageId);
    }

    private void initLanguageSpinner() {
        Map<Long, String> availableLanguages = repository.queryAllLanguages();
        // this helps to load data into the language spinners
        ArrayAdapter<String> primaryLanguageSpinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, new ArrayList<String>(availableLanguages.values()));
        primaryLanguageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> secondaryLanguageSpinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, new ArrayList<String>(availableLanguages.values()));
        secondaryLanguageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // references to the spinners to be loaded with language data
        Spinner primaryLanguageSpinner = (Spinner)findViewById(R.id.primaryLanguageSpinner);
        Spinner secondaryLanguageSpinner = (Spinner)findViewById(R.id.secondaryLanguageSpinner);
        // read the position of the saved language ids from the languages map (determines the initial selection)
        int positionPrimaryLanguage = findPositionFromPreferences(primaryLanguageId, availableLanguages);
        int positionSecondaryLanguage = findPositionFromPreferences(secondaryLanguageId, availableLanguages);
        // initialize the language spinners
        primaryLanguageSpinner.setAdapter(primaryLanguageSpinnerAdapter);
        primaryLanguageSpinner.setOnItemSelectedListener(new LanguageSpinnerOnItemSelectedListener(secondaryLanguageSpinner, availableLanguages, ApplicationConstants.PREF_PRIMARY_LANGUAGE));
        // The listener is attached before this call, and its first event is skipped, so the
        // initial selection neither saves a preference nor reloads the list.
        primaryLanguageSpinner.setSelection(positionPrimaryLanguage);
        secondaryLanguageSpinner.setAdapter(secondaryLanguageSpinnerAdapter);
        secondaryLanguageSpinner.setOnItemSelectedListener(new LanguageSpinnerOnItemSelectedListener(primaryLanguageSpinner, availableLanguages, ApplicationConstants.PREF_SECONDARY_LANGUAGE));
        secondaryLanguageSpinner.setSelection(positionSecondaryLanguage);
    }

    /**
     * Query the ordinal of the given language id in the given map.
     * @param languageId The language id.
     * @param languageMap The given map.
     * @return The row or 0 if not found (this is the initial spinner selection in the language spinners)
     */
    private int findPositionFromPreferences(Long languageId, Map<Long, String> languageMap) {
        int row = 0;
        // The position counts entries in the map's iteration order. This matches the spinner rows
        // only because both adapters were filled from values() of this same map.
        for (Map.Entry<Long, String> entry : languageMap.entrySet()) {
            if (languageId.equals(entry.getKey())) {
                return row;
            }
            row++;
        }
        // An id that is not in the map selects the first row. The saved preference keeps the old
        // id until the user picks a language.
        return 0;
    }

    private void loadDictionary(Long languageId) {
        // executed query
        Cursor cursor;
        if (TextUtils.isEmpty(query)) {
            // load terms from the database that belong the currently selected language (from primary spinner)
            cursor = repository.queryTermsForLanguage(languageId);
        } else {
            // get the fulltext results subset for the currently selected language (from primary spinner)
            cursor = repository.queryFulltextTermsForLanguage(query, languageId);
        }
        // Every reload manages its new cursor; the one shown before is released below.
        startManagingCursor(cursor); // keeps track of cursor lifecycle within the activity
        // load data into the ListView (with a given cursor)
        ListView list = (ListView)findViewById(R.id.dictionary_list);
        if (list.getAdapter() != null) {
            Cursor oldCursor = ((SimpleCursorAdapter)list.getAdapter()).getCursor();
            stopManagingCursor(oldCursor);
            oldCursor.close();
        }
        list.setOnItemClickListener(this);
        // Column 0 of the cursor is read as the term id on click. LABEL is the text shown in each
        // row.
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                cursor, new String[] { "LABEL" }, new int[] { android.R.id.text1 });
        // this allows defining a custom filter instead of matching cursor text with typed characters
        simpleCursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            // Typed filter text is separate from the search query field, which it shadows here.
            // The language is read from primaryLanguageId when the filter runs, not from the
            // loadDictionary argument.
            public Cursor runQuery(CharSequence filterText) {
                final String query = filterText.toString();
                // The adapter closes the cursor that the result replaces, so it leaves management.
                stopManagingCursor(simpleCursorAdapter.getCursor());
                return TextUtils.isEmpty(query) ? repository.queryTermsForLanguage(primaryLanguageId)
                        : repository.queryFulltextTermsForLanguage(query, primaryLanguageId);
            }
        });
        // finally set list adapter and view options (fast scroll and incremental filtering)
        list.setAdapter(simpleCursorAdapter);
        list.setFastScrollEnabled(true);
        // Typing in the list goes through the FilterQueryProvider above, so it runs a database
        // query instead of matching the row text.
        list.setTextFilterEnabled(true); // ListView implements Filterable interface
    }

    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter)((ListView)av).getAdapter();
        Cursor cursor = adapter.getCursor();
        // A stale or out-of-range position fails the move, and then nothing happens.
        if (cursor.moveToPosition(position)) {
            // get currently selected term id from the present ListView position
            Long termId = cursor.getLong(0); // 0 = term id in query result set
            // jump to the respective term's details view
            Intent intent = new Intent(this, ViewDetailsActivity.class);
            intent.putExtra(ApplicationConstants.INTENT_SELECTED_TERM_ID, termId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (repository != null) {
            repository.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return new MenuHelper(this).onCreateOptionsMenu(menu);
    }

    public void onSearchButtonClicked(View view) {
        onSearchRequested();
    }

    public void onClearSearchClicked(View view) {
        this.query = "";
        initListView();
    }

    /**
     * A language item selection listener class, used to synchronize the separate
     * language preference settings and load the dictionary from database from the new language id.
     */
    public class LanguageSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private final Spinner otherLanguageSpinner;
        private final Map<Long, String> availableLanguages;
        /**
         * Each spinner has its own listener and flag, so each one skips only its own first
         * selection event.
         */
        private final AtomicBoolean languageSpinnerLoaded = new AtomicBoolean(false);
        private final String preference;

        /**
         * Creates a new listener for the language combo boxes in the title bar.
         * @param otherLanguageSpinner The <b>other</b> language spinner to update.
         * @param availableLanguages The map with key-value language pairs.
         * @param preference The <b>primary</b> or <b>secondary</b> preference 'slot'.
         */
        public LanguageSpinnerOnItemSelectedListener(Spinner otherLanguageSpinner, Map<Long, String> availableLanguages, String preference) {
            this.otherLanguageSpinner = otherLanguageSpinner;
            this.availableLanguages = availableLanguages;
            this.preference = preference;
        }

        public void onItemSelected(AdapterView<?> av, View view, int position, long id) {
            // the first selection event comes from the initial spinner setup and is skipped
            if (languageSpinnerLoaded.get()) {
                // read the 'real' dictionary row id ('position' is just the ordinal as of the spinner array adapter)
                Long languageId = findLanguageId(position, availableLanguages);
                // This check runs only when assertions are enabled. A null id reaching putLong
                // would throw when unboxed.
                assert languageId != null : "Given position must refer to language ids!";
                // save the new language setting
                saveLanguageSettingsInPreferences(languageId, preference);
                // always save old primary language id before re-initialize of the language ids
                long oldPrimaryLanguageId = primaryLanguageId;
                initLanguageIds();
                // reload the list entries dynamically from database (only if primary language has changed)
                if (primaryLanguageId != oldPrimaryLanguageId) {
                    // A change to the secondary language alone does not reload the list.
                    loadDictionary(primaryLanguageId);
                }
                // refresh the other language spinner
                ((ArrayAdapter)otherLanguageSpinner.getAdapter()).notifyDataSetChanged();
            }
            languageSpinnerLoaded.set(true);
        }

        public void onNothingSelected(AdapterView<?> av) {
            // nothing happens
        }

        /**
         * Walks the map in the same order used to fill the adapters. Returns null when position is
         * at or past the map size.
         */
        private Long findLanguageId(int position, Map<Long, String> languageMap) {
            Long rightLanguageId = null;
            int row = 0;
            for (Map.Entry<Long, String> entry : languageMap.entrySet()) {
                if (row++ == position) {
                    rightLanguageId = entry.getKey();
                    break;
                }
            }
            return rightLanguageId;
        }

        private void saveLanguageSettingsInPreferences(Long languageId, String preference) {
            // load up current preferences from settings
            SharedPreferences preferences = getSharedPreferences(ApplicationConstants.PREFERENCES, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(preference, languageId);
            editor.commit(); // now persist the changes
        }
    }
}
