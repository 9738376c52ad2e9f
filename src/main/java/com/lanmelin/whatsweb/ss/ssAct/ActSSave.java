/*
 * Reuses ActSRecent for the saved statuses. It sets flag to 1 before the parent's onCreate. Before
 * each parent onResume draws the grid, it replaces the images and videos lists with fresh folder
 * listings. savedFiles reads the folder under external storage named by app_name followed by the
 * given folder string. It returns the paths sorted by modification time.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.lanmelin.whatsweb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The statuses saved into the app's folders, listed afresh each time the screen shows; each can
 * be deleted.
 */
public class ActSSave extends ActSRecent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the parent runs, so every adapter the parent builds gets delete mode.
        flag = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Listed before super.onResume, which builds the adapter from these fields. Because of
        // this, files added or deleted elsewhere show up when the screen returns.
        images = savedFiles(this, R.string.status_image);
        videos = savedFiles(this, R.string.status_video);
        super.onResume();
    }

    /**
     * Paths in the app's folder named by folderRes, oldest first, so that AdaptImgVideo shows the
     * newest first.
     */
    public static ArrayList<String> savedFiles(Context context, int folderRes) {
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + context.getString(R.string.app_name) + "/" + context.getString(folderRes)).listFiles();
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; that case returns an
        // empty list.
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending order: a file stamped at 1000 ms sorts ahead of one written now.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }
}
