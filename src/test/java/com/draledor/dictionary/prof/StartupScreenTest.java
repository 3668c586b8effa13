/*
 * Starts StartupScreen with the package's launcher intent and checks both ways it hands over to
 * DictionaryActivity: a tap on the splash image, and the timer. Either way the splash finishes.
 */
package com.draledor.dictionary.prof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupScreenTest {

    private StartupScreen launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(StartupScreen.class, launcher).setup().get();
    }

    @Test
    public void aTapOnTheSplashOpensTheDictionary() {
        StartupScreen splash = launch();
        splash.findViewById(R.id.startup_screen_image).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building the dictionary from the splash's intent shows all six terms.
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, next).setup().get();
        assertEquals(6, ((ListView) dictionary.findViewById(R.id.dictionary_list)).getAdapter().getCount());
    }

    @Test
    public void theSplashOpensTheDictionaryAfterThreeSeconds() throws InterruptedException {
        StartupScreen splash = launch();
        // Sleeps past three seconds with no click, so the start can only come from the timer. Real
        // time passes, so this test takes over three seconds.
        Thread.sleep(3500);
        assertEquals(DictionaryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
