/*
 * Base activity that loads the primary and secondary dictionary language ids from the shared
 * preferences as soon as an activity is created, so subclasses can read them as fields. Calling
 * initLanguageIds again picks up changed settings.
 */
package com.draledor.dictionary.prof;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class EconomicTermsBaseActivity extends Activity {

    protected Long primaryLanguageId;
    protected Long secondaryLanguageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLanguageIds();
    }

    /**
     * Reads the primary and secondary language ids from the preferences.
     */
    protected void initLanguageIds() {
        final SharedPreferences preferences = getSharedPreferences(ApplicationConstants.PREFERENCES, Context.MODE_PRIVATE);
        // When nothing has been saved yet, the ids fall back to 0 for the primary and 1 for the
        // secondary language.
        primaryLanguageId = preferences.getLong(ApplicationConstants.PREF_PRIMARY_LANGUAGE, ApplicationConstants.DEFAULT_PRIMARY_LANGUAGE_ID);
        secondaryLanguageId = preferences.getLong(ApplicationConstants.PREF_SECONDARY_LANGUAGE, ApplicationConstants.DEFAULT_SECONDARY_LANGUAGE_ID);
    }
}
