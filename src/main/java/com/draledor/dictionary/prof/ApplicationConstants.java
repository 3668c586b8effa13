package com.draledor.dictionary.prof;

import java.text.SimpleDateFormat;

/**
 * This class just provides some application-wide contants for easier access.
 */
public final class ApplicationConstants {

    /** ISO 8601 Date Format pattern: yyyy-MM-dd HH:mm:ss */
    public static final SimpleDateFormat ISO8601DateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** ISO 8601 Date Format pattern: yyyy-MM-dd */
    public static final SimpleDateFormat ISO8601DateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /** Intent extra passed to activities to indicate the term to work with.
     * <p>Consequently only term ids are passed via intents and <b>not</b> the whole term itself. */
    public static final String INTENT_SELECTED_TERM_ID = "com.draledor.dictionary.prof.SELECTED_TERM_ID";

    /** The name of the shared preferences used within the application. */
    public static final String PREFERENCES = "Preferences";

    /** The two-letter code of the default fallback language. */
    public static final String DEFAULT_LANGUAGE_CODE = "en";

    /** The preferences key of the saved <b>primary dictionary language</b> id. */
    public static final String PREF_PRIMARY_LANGUAGE = "com.draledor.dictionary.prof.PREF_PRIMARY_LANGUAGE";

    /** The preferences key of the saved <b>secondary dictionary language</b> id. */
    public static final String PREF_SECONDARY_LANGUAGE = "com.draledor.dictionary.prof.PREF_SECONDARY_LANGUAGE";

    /** The primary dictionary language id used if none has been saved yet. */
    public static final Long DEFAULT_PRIMARY_LANGUAGE_ID = 0L;

    /** The secondary dictionary language id used if none has been saved yet. */
    public static final Long DEFAULT_SECONDARY_LANGUAGE_ID = 1L;
}
