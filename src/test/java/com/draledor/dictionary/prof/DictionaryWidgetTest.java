/*
 * Checks that DictionaryWidget shows the same word of the day as WordOfTheDayActivity, in both
 * languages, and that a tap launches that activity. It also checks the widget's fallback text when
 * the WORDS table is empty.
 */
package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.draledor.dictionary.prof.persistence.DatabaseOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class DictionaryWidgetTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private View widget() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget builds the provider with this layout and runs its update; getViewFor
        // inflates the views that result.
        return manager.getViewFor(manager.createWidget(DictionaryWidget.class, R.layout.widget));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWordOfTheDayInBothLanguagesAndAClickOpensIt() {
        View widget = widget();
        String wordOfTheDay = ViewDetailsActivityTest.page(Robolectric.buildActivity(WordOfTheDayActivity.class).setup().get());
        // The regex pulls the h1 and h2 headings out of the page and joins them with a space, to
        // compare with the main and sub text.
        assertEquals(wordOfTheDay.replaceAll(".*<h1>(.*)</h1><h2>(.*)</h2>.*", "$1 $2"),
                text(widget, R.id.widget_text_main) + " " + text(widget, R.id.widget_text_sub));

        widget.findViewById(R.id.widget_layout).performClick();
        // The widget starts the activity from the application context, so the started intent is
        // read from there.
        assertEquals(WordOfTheDayActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWidgetSaysNotAvailableForAnEmptyDictionary() {
        SQLiteDatabase database = new DatabaseOpenHelper(context).getWritableDatabase();
        database.execSQL("DELETE FROM WORDS");
        database.close();
        View widget = widget();
        assertEquals("Not available", text(widget, R.id.widget_text_main));
        assertEquals("", text(widget, R.id.widget_text_sub));
    }
}
