/*
 * Robolectric tests for the status saver. Before each test, three files are written into
 * WhatsApp's status folder and permissions are granted. SplashActivity then indexes the files into
 * MyConstants and the home screen opens. The tests cover the home's recent strip, ad and cards,
 * and saving an image at once or a video in the background behind a progress dialog. They also
 * cover sharing through a content URI, opening the viewers, and reporting a failed save when the
 * source file is gone. The last test checks the saved screen's newest-first order and its
 * confirmed delete.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;
import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.SplashActivity;
import com.lanmelin.whatsweb.ss.ssConts.MyConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The status saver's home, recent and saved statuses, the viewers, how-to and the ads. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private final File ext = Environment.getExternalStorageDirectory();
    /**
     * These match the folders savedFiles builds from the app_name and folder strings, which is
     * where saved copies land.
     */
    private final File images = new File(ext, "WhatsWeb/Status Images");
    private final File videos = new File(ext, "WhatsWeb/Status Videos");
    private ActMainSS home;

    /**
     * Creates the parent folders first. The distinct content lets a shared copy be matched back to
     * its source.
     */
    private static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> expected) {
        // Checks the target before building, so a wrong screen fails clearly instead of silently
        // building the expected one.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The splash indexes the statuses that the test writes, then the status saver's home opens. */
    @Before
    public void openHome() throws IOException {
        File statuses = new File(ext, "WhatsApp/Media/.Statuses");
        write(new File(statuses, "a.jpg"), "image a");
        write(new File(statuses, "b.jpg"), "image b");
        write(new File(statuses, "c.mp4"), "video c");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        // Only setup runs, not the three-second timer; indexing during setup is all these tests
        // need.
        Robolectric.buildActivity(SplashActivity.class).setup();
        home = Robolectric.buildActivity(ActMainSS.class).setup().get();
    }

    private View row(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridStatus);
        // Builds a fresh row view from the adapter with no recycled view, so its buttons carry the
        // handlers for that position.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void homeShowsRecentStripAdAndOpensEachCard() {
        TwoWayGridView strip = home.findViewById(R.id.gridRecentStatus);
        // 2 images and 1 video give 3 thumbnails.
        assertEquals(3, strip.getAdapter().getCount());
        // The first child of nativeLayouts is the inflated ad, whose title, body and action texts
        // must be filled.
        LinearLayout ad = (LinearLayout) ((LinearLayout) home.findViewById(R.id.nativeLayouts)).getChildAt(0);
        assertEquals("Sample ad", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertFalse(((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString().isEmpty());
        assertEquals("Sample action", ((TextView) ad.findViewById(R.id.native_ad_call_to_action)).getText().toString());

        // Each card click's started intent is taken off the queue before the next click.
        int[] cards = {R.id.cRecent, R.id.cSaved, R.id.cHow};
        Class<?>[] screens = {ActSRecent.class, ActSSave.class, ActHow.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        ActHow how = Robolectric.buildActivity(ActHow.class).setup().get();
        // ActHow's only content child is its TextView.
        TextView steps = (TextView) ((ViewGroup) how.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(steps.getText().toString().startsWith("How to use the status saver"));
    }

    @Test
    public void offlineHomeHasNoAd() {
        // With no active network, the home must add no ad at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActMainSS offline = Robolectric.buildActivity(ActMainSS.class).setup().get();
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.nativeLayouts)).getChildCount());
    }

    @Test
    public void recentImageIsSavedSharedAndOpened() throws IOException {
        ActSRecent recent = Robolectric.buildActivity(ActSRecent.class).setup().get();
        // Row 0 is the newest image, which is the last path in urlImages because the adapter
        // reverses the list.
        View newest = row(recent, 0);
        String path = MyConstants.urlImages.get(MyConstants.urlImages.size() - 1);
        // In recent mode this button saves. An image is copied at once into Status Images under
        // the same name, and a toast confirms it.
        newest.findViewById(R.id.layDownDelete).performClick();
        assertTrue(new File(images, new File(path).getName()).exists());
        assertEquals("Image Downloaded Successfully", ShadowToast.getTextOfLatestToast());

        newest.findViewById(R.id.layoutShare).performClick();
        // The started intent is a chooser wrapping the share intent.
        Intent share = shadowOf(recent).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through a content URI. Reading it back must give the original bytes,
        // "image a" or "image b" according to the file's first letter.
        assertEquals("content", stream.getScheme());
        try (InputStream in = recent.getContentResolver().openInputStream(stream)) {
            assertEquals("image " + new File(path).getName().charAt(0), new String(in.readAllBytes()));
        }

        newest.findViewById(R.id.thumbImage).performClick();
        // The thumbnail opens ActViewFinal, whose path must be the same file, which confirms that
        // the reversed index lines up.
        ActViewFinal view = launch(shadowOf(recent).getNextStartedActivity(), ActViewFinal.class);
        assertEquals(path, view.path);
    }

    @Test
    public void recentVideoIsSavedInTheBackgroundAndPlayed() throws Exception {
        ActSRecent recent = Robolectric.buildActivity(ActSRecent.class).setup().get();
        recent.findViewById(R.id.btnVideos).performClick();
        View video = row(recent, 0);
        // Saving a video shows a dialog and copies the file in the background.
        video.findViewById(R.id.layDownDelete).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls up to 100 times, 50 ms apart (about 5 seconds). Sleeping lets the worker thread
        // run, and idling the looper lets its posted toast appear.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Video Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(videos, "c.mp4").exists());
        // The dialog is dismissed once the copy ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        video.findViewById(R.id.thumbImage).performClick();
        ActVideoS player = launch(shadowOf(recent).getNextStartedActivity(), ActVideoS.class);
        // There is only one video, so index 0 is the one played.
        assertEquals(MyConstants.urlVideos.get(0), shadowOf(player.videoView).getVideoPath());
    }

    /** A status that is gone by the time it is saved is reported as not saved. */
    @Test
    public void savingAStatusThatIsGoneReportsFailure() throws Exception {
        ActSRecent recent = Robolectric.buildActivity(ActSRecent.class).setup().get();
        // allImageList holds every indexed file, so this removes every source while the grid still
        // lists them.
        for (String path : MyConstants.allImageList) {
            new File(path).delete();
        }
        // The image save fails at once and shows its toast.
        row(recent, 0).findViewById(R.id.layDownDelete).performClick();
        assertEquals("Image Download Failed", ShadowToast.getTextOfLatestToast());

        recent.findViewById(R.id.btnVideos).performClick();
        row(recent, 0).findViewById(R.id.layDownDelete).performClick();
        // Waits for a second toast, the one from the background video save.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Video Download Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedImageIsOpenedAndDeletedAfterConfirm() throws IOException {
        File older = new File(images, "old.jpg");
        File newer = new File(images, "new.jpg");
        write(older, "old");
        write(newer, "new");
        // The older file is stamped at 1000 ms while the newer keeps its write time, so the newer
        // sorts last and shows first.
        older.setLastModified(1000);
        ActSSave saved = Robolectric.buildActivity(ActSSave.class).setup().get();
        GridView grid = saved.findViewById(R.id.gridStatus);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 0 must open the newer file.
        row(saved, 0).findViewById(R.id.thumbImage).performClick();
        ActViewFinal view = launch(shadowOf(saved).getNextStartedActivity(), ActViewFinal.class);
        assertEquals(newer.getPath(), view.path);

        // Saved files are shared through a content URI too.
        row(saved, 0).findViewById(R.id.layoutShare).performClick();
        Intent share = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // In saved mode this button deletes, behind a confirm dialog.
        row(saved, 0).findViewById(R.id.layDownDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the work posted by the confirm handler finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // Only the newer file is gone, and the grid now reports a single item.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
