/*
 * Runs the app under Robolectric as a launcher would: startMenu resolves the package's launch
 * intent, checks that it targets iPuzzle and drives that activity through setup() to resumed. open
 * clicks a button, takes the intent that click started and builds the named activity from it. The
 * test opens help, score and about from the same menu instance, checks what each screen shows,
 * then presses back on the menu.
 */
package com.CyneRex.iPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does and opens the menu's simple screens. */
@RunWith(RobolectricTestRunner.class)
public class iPuzzleTest {

    /** The launcher's intent for this package, started as the main menu. */
    static iPuzzle startMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(iPuzzle.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(iPuzzle.class, launch).setup().get();
    }

    /** Clicks a button and starts, as the app asked, the activity it opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int buttonId, Class<T> expected) {
        from.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to open
        // reads only the intent its own click started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuStartsInTheApplicationAndOpensHelpScoreAndAbout() {
        iPuzzle menu = startMenu();
        assertTrue(menu.getApplication() instanceof GoogleAnayltics);
        assertTrue(menu.findViewById(R.id.btnPlay).isShown());

        Help help = open(menu, R.id.btnHelp, Help.class);
        ViewGroup content = help.findViewById(android.R.id.content);
        // The help text is found by position, as the first child of the first child of the content
        // frame, so a change to the help layout's nesting breaks this cast.
        TextView helpText = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(help.getString(R.string.HelpMessage), helpText.getText().toString());
        assertTrue(helpText.isShown());

        Score score = open(menu, R.id.btnScore, Score.class);
        assertEquals("00:00", text(score, R.id.tv3x3));

        About about = open(menu, R.id.btnAbout, About.class);
        assertTrue(text(about, R.id.tvMsg).startsWith("iPuzzle 2.6"));

        // The menu is the root screen, so back is expected to finish it rather than open anything.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
