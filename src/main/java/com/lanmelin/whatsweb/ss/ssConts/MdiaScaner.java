/*
 * Gets one file indexed by the media scanner. The constructor connects, and the connection
 * callback then starts the scan. Once the scan is done, the connection is closed, so each instance
 * handles exactly one file.
 */
package com.lanmelin.whatsweb.ss.ssConts;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MdiaScaner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scannerConnection;
    private File mFile;

    public MdiaScaner(Context context, File file) {
        this.mFile = file;
        scannerConnection = new MediaScannerConnection(context, this);
        scannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner pick the type from the file extension.
        scannerConnection.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scannerConnection.disconnect();
    }
}
