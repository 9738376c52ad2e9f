/*
 * Shows a full-screen splash for three seconds, then moves on to StartActi. Meanwhile it creates
 * three static interstitial ads that other screens show later, and asks for storage and
 * network-state permissions. Once all of them are granted, it scans the status media folder into
 * the static lists in MyConstants. The scan runs either straight from onCreate or from the
 * permission callback, so the lists are left untouched while any permission is missing. If neither
 * the primary nor an alternative storage root has the folder, a blocking dialog offers to exit.
 */
package com.lanmelin.whatsweb;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.lanmelin.whatsweb.ss.ssConts.MyConstants;

import java.io.File;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Requested together; checkPermission needs every one of them granted.
     */
    private String[] permArray;
    /**
     * Interstitial shown by SettindActivity. Each of the three ads is created and loaded in
     * onCreate and loads again after being dismissed.
     */
    public static com.facebook.ads.InterstitialAd fbfull;
    /**
     * Interstitial shown by DirectWhatsAct.
     */
    public static com.facebook.ads.InterstitialAd fbfull2;
    public static com.facebook.ads.InterstitialAd fbfull3;
    /**
     * Read and cleared by PatternSetActivity to decide whether to open MainActivity after a
     * pattern is saved.
     */
    public static boolean isSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Ad loading starts here, independent of the permission outcome below.
        loadFbfull();
        loadFbfull2();
        loadFbfull3();
        permArray = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE};
        if (checkPermission()) {
            RetriveAllStatus();
        } else {
            // 777 is the request code matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permArray, 777);
        }
        // Runs after 3000 ms whatever the permission or scan outcome, unless the splash is already
        // finishing (Exit or back). finish() removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                Intent mainIntent = new Intent(SplashActivity.this, StartActi.class);
                startActivity(mainIntent);
                finish();
            }
        }, 3000);
    }

    /**
     * Returns false at the first permission not granted, and true only when all three are granted.
     */
    private boolean checkPermission() {
        for (String strPerm : permArray) {
            if (ContextCompat.checkSelfPermission(this, strPerm)
                    != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            case 777:
                // Re-checks the actual grant state rather than reading grantResults. If something
                // is still missing, the same request is made again unless the user declined for good.
                if (checkPermission()) {
                    // Scanning happens only once everything is granted, whether on the first
                    // request or a repeated one.
                    RetriveAllStatus();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, permArray, 777);
                }

                break;
        }
    }

    /**
     * Collects every entry of the .Statuses folder. Names ending in .png, .jpg or .jpeg, in any
     * case, go to urlImages; everything else goes to urlVideos; every name goes to allImageList,
     * in the order the directory returns them. The three lists are replaced only when a folder is
     * found, so earlier contents survive when none is.
     */
    private void RetriveAllStatus() {
        try {

            // Tries the primary external storage root first.
            final File msg_DIR = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/WhatsApp/Media/.Statuses");
            if (msg_DIR.exists()) {
                // list() returns null if the directory cannot be read. In that case the lists
                // below are still reset to empty, the loop throws, and the catch at the end logs
                // the error.
                final String[] allMedias = msg_DIR.list();
                MyConstants.urlImages = new ArrayList<>();
                MyConstants.urlVideos = new ArrayList<>();
                MyConstants.allImageList = new ArrayList<>();
                for (final String allMedia : allMedias) {
                    // Matching is by lowercase suffix, e.g. IMG.JPG counts as an image, while
                    // clip.mp4 or a file named .nomedia lands in urlVideos.
                    if (allMedia.toLowerCase().endsWith(".png")
                            || allMedia.toLowerCase().endsWith(".jpg")
                            || allMedia.toLowerCase().endsWith(".jpeg")) {
                        MyConstants.urlImages.add(Environment.getExternalStorageDirectory().getPath()
                                + "/WhatsApp/Media/.Statuses/" + allMedia);
                        MyConstants.allImageList.add(Environment.getExternalStorageDirectory().getPath()
                                + "/WhatsApp/Media/.Statuses/" + allMedia);
                    } else {
                        MyConstants.urlVideos.add(Environment.getExternalStorageDirectory().getPath()
                                + "/WhatsApp/Media/.Statuses/" + allMedia);
                        MyConstants.allImageList.add(Environment.getExternalStorageDirectory().getPath()
                                + "/WhatsApp/Media/.Statuses/" + allMedia);
                    }
                }
            } else {
                // Otherwise probes fixed secondary mount points. Later checks overwrite earlier
                // ones, so the last match wins: with both /storage/sdcard1/ and /storage/sdcard0/
                // present, sdpath ends up as /storage/sdcard0/.
                String sdpath = "";
                if (new File("/storage/extSdCard/").exists()) {
                    sdpath = "/storage/extSdCard/";
                }
                if (new File("/storage/sdcard1/").exists()) {
                    sdpath = "/storage/sdcard1/";
                }
                if (new File("/storage/usbcard1/").exists()) {
                    sdpath = "/storage/usbcard1/";
                }
                if (new File("/storage/sdcard0/").exists()) {
                    sdpath = "/storage/sdcard0/";
                }
                // sdpath already ends with a slash, so the joined path has a double slash, which
                // File normalizes.
                final File msg_DIR1 = new File(sdpath + "/WhatsApp/Media/.Statuses");
                if (msg_DIR1.exists()) {
                    final String[] allMedias = msg_DIR1.list();
                    MyConstants.urlImages = new ArrayList<>();
                    MyConstants.urlVideos = new ArrayList<>();
                    MyConstants.allImageList = new ArrayList<>();
                    for (final String allMedia : allMedias) {
                        if (allMedia.toLowerCase().endsWith(".png")
                                || allMedia.toLowerCase().endsWith(".jpg")
                                || allMedia.toLowerCase().endsWith(".jpeg")) {
                            MyConstants.urlImages.add(sdpath + "/WhatsApp/Media/.Statuses/" + allMedia);
                            MyConstants.allImageList.add(sdpath + "/WhatsApp/Media/.Statuses/" + allMedia);
                        } else {
                            MyConstants.urlVideos.add(sdpath + "/WhatsApp/Media/.Statuses/" + allMedia);
                            MyConstants.allImageList.add(sdpath + "/WhatsApp/Media/.Statuses/" + allMedia);
                        }
                    }
                } else {
                    // Not cancelable, so only its buttons close it. No just dismisses it, and the
                    // 3000 ms timer still opens StartActi. Exit finishes the splash, so the
                    // timer's isFinishing check skips StartActi.
                    new AlertDialog.Builder(this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("Error")
                            .setMessage("WhatsApp Not Found On Your Device !")
                            .setCancelable(false)
                            .setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        } catch (final Exception e) {
            // Any failure while scanning is logged and ignored, and the splash still moves on when
            // the timer fires.
            e.printStackTrace();
        }
    }

    /**
     * Creates the first interstitial, attaches a listener whose only action is loading a fresh ad
     * after each dismissal, and starts the first load. loadFbfull2 and loadFbfull3 do the same for
     * the other two fields.
     */
    private void loadFbfull() {
        // Instantiate an InterstitialAd object.

        fbfull = new com.facebook.ads.InterstitialAd(this,
                "YOUR_PLACEMENT_ID_1");

        // Set listeners for the Interstitial Ad
        fbfull.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                // Loading again after dismissal lets the next screen that checks isAdLoaded show
                // another ad.
                fbfull.loadAd();
            }
        });

        fbfull.loadAd();
    }

    /**
     * Same steps for the ad that DirectWhatsAct shows.
     */
    private void loadFbfull2() {
        // Instantiate an InterstitialAd object.
        fbfull2 = new com.facebook.ads.InterstitialAd(this,
                "YOUR_PLACEMENT_ID_2");

        // Set listeners for the Interstitial Ad
        fbfull2.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                fbfull2.loadAd();
            }
        });

        fbfull2.loadAd();
    }

    /**
     * Same steps for the third static ad.
     */
    private void loadFbfull3() {
        // Instantiate an InterstitialAd object.
        fbfull3 = new com.facebook.ads.InterstitialAd(this,
                "YOUR_PLACEMENT_ID_3");

        // Set listeners for the Interstitial Ad
        fbfull3.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                fbfull3.loadAd();
            }
        });

        fbfull3.loadAd();
    }


}
