/*
 * Robolectric tests that walk the pattern lock end to end through the shared "MyPreferences"
 * store. They cover the first-use redirect to Set mode, drawing a pattern twice to store it,
 * skipping, Open mode admitting only the stored pattern, and the settings screen that turns the
 * lock on and off. launch builds an activity from an intent. next takes the intent an activity
 * started and checks its target. draw simulates a finger on the nine-dot grid. Intents are carried
 * from one activity to the next, so each step runs with the extras the previous one sent.
 */
package com.lanmelin.whatsweb.Ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.SplashActivity;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WhatsApp Web behind the pattern lock, setting and using the pattern, and the lock's settings. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * The same store that MainActivity and the lock read, so tests can seed it and inspect it
     * directly.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setClass aims an intent that has only extras, or one taken from next, at the given type.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the oldest unread started intent and fails if it targets a different class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drags a finger over the dots of the pattern, numbered 1 to 9, and lifts it. */
    private static void draw(PatternSetActivity activity, String pattern) {
        Lock9View view = activity.findViewById(R.id.lock_9_view);
        // Runs one step past the end of the pattern; that extra step repeats the last dot and
        // lifts the finger.
        for (int i = 0; i <= pattern.length(); i++) {
            // Digits 1 to 9 become 0 to 8. Math.min keeps the extra step on the last digit.
            int dot = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
            // The first step presses, the middle steps move and the final step lifts.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < pattern.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Each dot sits at the centre of its cell in a 3 by 3 grid. For example, '5' gives dot
            // 4, which is column 1 and row 1, so x is width*3/6 and y is height*3/6, the middle of
            // the view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    view.getWidth() * (dot % 3 * 2 + 1) / 6f, view.getHeight() * (dot / 3 * 2 + 1) / 6f, 0));
        }
    }

    @Test
    public void firstUseSetsPatternThenOpensWhatsAppWeb() {
        // Empty store and no From extra means first use, so Set mode is expected.
        MainActivity main = launch(MainActivity.class, new Intent());
        Intent set = next(main, PatternSetActivity.class);
        assertEquals("Set", set.getStringExtra("Type"));
        // isSplash is raised for the set flow and lowered once the pattern is saved, as the end of
        // this test checks.
        assertTrue(SplashActivity.isSplash);
        assertTrue(main.isFinishing());

        PatternSetActivity pattern = launch(PatternSetActivity.class, set);
        // Skip is offered in Set mode; a later test shows Open mode hiding it.
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.txtskip).getVisibility());
        // The first drawing is only held, and the prompt changes to ask for it again.
        draw(pattern, "1235");
        assertEquals("Re-Draw Pattern", ((TextView) pattern.findViewById(R.id.textView)).getText().toString());
        // A matching second drawing stores the pattern as its digit string and turns the lock on.
        draw(pattern, "1235");
        assertEquals("1235", prefs.getString("Pattern", null));
        assertTrue(prefs.getBoolean("IsPassword", false));
        // From equal to "password" is what lets MainActivity past its lock check.
        assertEquals("password", next(pattern, MainActivity.class).getStringExtra("From"));
        assertFalse(SplashActivity.isSplash);
    }

    @Test
    public void mismatchedDrawingsStoreNothing() {
        PatternSetActivity pattern = launch(PatternSetActivity.class, new Intent().putExtra("Type", "Set"));
        // Two different drawings reset the prompt and store nothing, and the screen stays open for
        // another try.
        draw(pattern, "123");
        draw(pattern, "456");
        assertEquals("Both Pattern did not match - Try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw Pattern", ((TextView) pattern.findViewById(R.id.textView)).getText().toString());
        assertNull(prefs.getString("Pattern", null));
        assertFalse(pattern.isFinishing());
    }

    @Test
    public void skipOnFirstUseOpensWhatsAppWeb() {
        PatternSetActivity pattern = launch(PatternSetActivity.class, new Intent().putExtra("Type", "Set"));
        // Skipping records IsSkip, so the next MainActivity launch loads the site without any
        // pattern.
        pattern.findViewById(R.id.txtskip).performClick();
        assertTrue(prefs.getBoolean("IsSkip", false));
        next(pattern, MainActivity.class);

        MainActivity main = launch(MainActivity.class, new Intent());
        assertEquals("https://web.whatsapp.com/", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void lockedWebOpensOnlyAfterTheStoredPattern() {
        // Seeds a stored pattern with the lock on, as a completed set would leave it.
        prefs.edit().putString("Pattern", "1478").putBoolean("IsPassword", true).commit();
        MainActivity locked = launch(MainActivity.class, new Intent());
        Intent open = next(locked, PatternSetActivity.class);
        assertEquals("Open", open.getStringExtra("Type"));

        PatternSetActivity pattern = launch(PatternSetActivity.class, open);
        assertEquals(View.GONE, pattern.findViewById(R.id.txtskip).getVisibility());
        // 1475 differs from 1478 only in the last dot. A wrong drawing just shows a toast and
        // starts nothing.
        draw(pattern, "1475");
        assertEquals("Pattern did not match - Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pattern).getNextStartedActivity());
        draw(pattern, "1478");
        Intent unlocked = next(pattern, MainActivity.class);
        assertEquals("password", unlocked.getStringExtra("From"));

        // Launched with the unlock's intent, which carries From equal to "password".
        MainActivity main = launch(MainActivity.class, unlocked);
        assertEquals("https://web.whatsapp.com/", shadowOf(main.webView).getLastLoadedUrl());
        assertTrue(main.webView.getSettings().getJavaScriptEnabled());
        // The menu's settings item must open the lock's settings.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        next(main, SettindActivity.class);
    }

    @Test
    public void settingsSwitchTurnsTheLockOnAndOff() {
        // Robolectric gives each test a fresh application, so the store starts empty here.
        SettindActivity settings = launch(SettindActivity.class, new Intent());
        assertEquals(1, ((LinearLayout) settings.findViewById(R.id.banner)).getChildCount());
        // With no pattern stored, changing it is refused with a toast.
        settings.findViewById(R.id.laychangepwd).performClick();
        assertEquals("Please set Password First", ShadowToast.getTextOfLatestToast());
        // With no pattern, tapping the lock row opens Set mode rather than turning the lock on.
        settings.findViewById(R.id.laypwd).performClick();
        assertEquals("Set", next(settings, PatternSetActivity.class).getStringExtra("Type"));
        assertFalse(prefs.getBoolean("IsPassword", false));

        // Storing a pattern directly lets the switch take effect.
        prefs.edit().putString("Pattern", "123").commit();
        Switch swtpwd = settings.findViewById(R.id.swtpwd);
        // Unchecking first makes the check that follows a real change, so the listener fires.
        swtpwd.setChecked(false);
        swtpwd.setChecked(true);
        assertTrue(prefs.getBoolean("IsPassword", false));
        // With the lock on, tapping the row now turns it off.
        settings.findViewById(R.id.laypwd).performClick();
        assertFalse(prefs.getBoolean("IsPassword", false));
        // With a pattern stored, change opens Set mode to draw a new one.
        settings.findViewById(R.id.laychangepwd).performClick();
        assertEquals("Set", next(settings, PatternSetActivity.class).getStringExtra("Type"));
    }
}
