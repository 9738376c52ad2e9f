package com.lanmelin.whatsweb.ss.ssConts;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.ss.ssAct.ActMainSS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the file at strSelected into the app's status video folder in the background. It then
 * sets the dialog to full and reports the destination path, or null when the copy failed.
 */
public class PregressV extends AsyncTask {
    private final String strSelected;
    private final ProgressDialog progressDialog;
    private ListnerVdo listnerVdo;

    public PregressV(String strSelected, ProgressDialog progressDialog, ListnerVdo listnerVdo) {
        this.strSelected = strSelected;
        this.progressDialog = progressDialog;
        this.listnerVdo = listnerVdo;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // The folder name comes from the static ActMainSS.actMainSS, so that activity instance
        // must be set before this task runs.
        final String mainStorageDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + ActMainSS.actMainSS.getResources().getString(R.string.app_name) + "/" + ActMainSS.actMainSS.getResources().getString(R.string.status_video);
        File file = new File(mainStorageDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        int read = 0;
        String copiedPath = null;
        String[] name = strSelected.split("/");
        String actualName = name[name.length - 1];
        // The output keeps the source file name, overwriting any earlier copy with the same
        // name. Both streams are closed whether or not the copy fails.
        try (InputStream inputStream = new FileInputStream(strSelected);
             OutputStream outputStream = new FileOutputStream(mainStorageDirPath + "/" + actualName)) {
            byte[] buffer = new byte[1024];
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
            copiedPath = mainStorageDirPath + "/" + actualName;

        } catch (IOException e){
            e.printStackTrace();
        }

        // Progress 1 equals the maximum set by the caller, so the bar shows complete.
        progressDialog.setProgress(1);
        // This runs on the worker thread even when the copy threw, so receivers must post any UI
        // work to the main thread. The path is null when the copy failed.
        listnerVdo.onCopied(copiedPath);
                return null;
    }
}
