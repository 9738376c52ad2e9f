/*
 * Robolectric tests for the splash and start screens. The splash tests grant storage and network
 * permissions and, where needed, create files in WhatsApp's status folder. They start
 * SplashActivity and check what it indexed into MyConstants or which dialog it showed. They then
 * advance the main looper by three seconds to fire its timer and check the next started activity.
 * The last test clicks each start-screen button in turn and matches it to the screen it opens.
 */
package com.lanmelin.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelin.whatsweb.Ws.MainActivity;
import com.lanmelin.whatsweb.ss.ssAct.ActMainSS;
import com.lanmelin.whatsweb.ss.ssConts.MyConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The splash indexes the statuses and opens the start screen, whose buttons open the parts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Granted up front so that the splash starts with storage and network access already held.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Starts the app as the launcher would, runs the 3-second timer and prints the next screen. */
    @Test
    public void splashIndexesStatusesThenOpensStartScreen() throws Exception {
        grantPermissions();
        // The folder the splash scans. The names mix upper and lower case, and the counts below
        // show b.PNG counted as an image and c.mp4 as a video.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        for (String name : new String[]{"a.jpg", "b.PNG", "c.mp4"}) {
            new File(dir, name).createNewFile();
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // 2 images (a.jpg and b.PNG) plus 1 video make 3 entries in the combined list.
        assertEquals(2, MyConstants.urlImages.size());
        assertEquals(1, MyConstants.urlVideos.size());
        assertEquals(3, MyConstants.allImageList.size());
        assertTrue(MyConstants.urlVideos.get(0).endsWith("/WhatsApp/Media/.Statuses/c.mp4"));

        // The splash moves on only after its three-second delay, so the looper clock has to be
        // advanced before anything is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActi.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so back from the start screen does not return to it.
        assertTrue(splash.isFinishing());
        StartActi start = Robolectric.buildActivity(StartActi.class, next).setup().get();
        // The output names the start screen and lists every visible text on it, for reading in the
        // test log.
        System.out.println("Screen after the splash: " + start.getClass().getSimpleName());
        printTexts(start.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Only TextViews that are shown are printed; buttons are included because Button extends
        // TextView.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // Walks the view tree depth first, visiting children in order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void splashWithoutWhatsAppShowsErrorAndStillMovesOn() {
        grantPermissions();
        // No status folder is created here, so the splash reports WhatsApp as missing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("WhatsApp Not Found On Your Device !",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Even with the dialog open, the timer still opens the start screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActi.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutWhatsAppExitsOnExit() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startScreenButtonsOpenEachPart() {
        // getNextStartedActivity removes each intent from the queue as it reads it, so each pass
        // checks only its own click.
        StartActi start = Robolectric.buildActivity(StartActi.class).setup().get();
        int[] buttons = {R.id.btnWeb, R.id.btnStatus, R.id.btnDirect};
        Class<?>[] screens = {MainActivity.class, ActMainSS.class, DirectWhatsAct.class};
        for (int i = 0; i < buttons.length; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
