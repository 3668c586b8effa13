package com.draledor.dictionary.prof;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.RemoteViews;

import com.draledor.dictionary.prof.persistence.DatabaseOpenHelper;
import com.draledor.dictionary.prof.persistence.DictionaryRepository;

/**
 * Widget to render the currently set <em>word of the day</em> term within an appropriate
 * small desktop widget. Once the widget is clicked, the {@link WordOfTheDayActivity} is loaded.
 */
public class DictionaryWidget extends AppWidgetProvider {

    /** The word of the day in the primary language. */
    private String textMain;

    /** The word of the day in the secondary language. */
    private String textSub;

    /**
     * One RemoteViews is shared by all widget ids, so every widget shows the same term.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);

        for (int widgetId : appWidgetIds) {
            Intent defineIntent = new Intent(context, WordOfTheDayActivity.class); // explicit widget intent
            // The widget id as request code keeps one PendingIntent per widget. The shared views
            // keep only the last one set, so every widget is given the last id's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, defineIntent, 0);
            updateViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
        }

        // update views with current term of the day
        updateWordOfTheDay(context);
        updateViews.setTextViewText(R.id.widget_text_main, textMain);
        updateViews.setTextViewText(R.id.widget_text_sub, textSub);

        appWidgetManager.updateAppWidget(appWidgetIds, updateViews); // invoke actual update
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Reads the language settings from preferences and loads the word of the day from the database.
     * @param context The context of this widget passed by the system.
     */
    private void updateWordOfTheDay(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ApplicationConstants.PREFERENCES, Context.MODE_PRIVATE);
        DictionaryRepository repository = new DictionaryRepository(new DatabaseOpenHelper(context).getWritableDatabase());

        try {
            long primaryLanguageId = preferences.getLong(ApplicationConstants.PREF_PRIMARY_LANGUAGE, ApplicationConstants.DEFAULT_PRIMARY_LANGUAGE_ID);
            long secondaryLanguageId = preferences.getLong(ApplicationConstants.PREF_SECONDARY_LANGUAGE, ApplicationConstants.DEFAULT_SECONDARY_LANGUAGE_ID);
            // A value of zero or less means no term is available. A null result would throw when
            // unboxed in the comparison.
            Long termId = repository.queryRandomTermOfTheDay(primaryLanguageId); // main term retrieval
            if (termId > 0) {
                // word of the day based on primary language
                Cursor wordOfTheDay = repository.querySingleTermForLanguage(termId, primaryLanguageId);
                try {
                    if (wordOfTheDay.moveToFirst()) {
                        // Column 1 holds the term text. If no row matches, the field keeps its
                        // previous value, which may be null.
                        textMain = wordOfTheDay.getString(1);
                    }
                } finally {
                    wordOfTheDay.close();
                }

                // word of the day based on secondary language
                wordOfTheDay = repository.querySingleTermForLanguage(termId, secondaryLanguageId);
                try {
                    if (wordOfTheDay.moveToFirst()) {
                        textSub = wordOfTheDay.getString(1);
                    }
                } finally {
                    wordOfTheDay.close();
                }
            } else {
                textMain = context.getString(R.string.not_available);
                // word portion is 'empty'
                textSub = "";
            }
        } finally {
            // Runs even when a query throws, so the database is always released.
            repository.close();
        }
    }
}
