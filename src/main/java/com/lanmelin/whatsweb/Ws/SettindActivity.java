/*
 * Settings screen for the pattern lock. When online it shows the shared first interstitial from
 * SplashActivity, or asks it to reload, and adds a 320x50 banner to the banner container. A switch
 * mirrors the IsPassword preference. Turning it on with no saved Pattern opens PatternSetActivity
 * in Set mode; otherwise it only writes the flag. Tapping the row toggles the switch, and the
 * change row reopens pattern setting only when a pattern exists. onResume syncs the switch from
 * preferences again after returning.
 */
package com.lanmelin.whatsweb.Ws;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.SplashActivity;

public class SettindActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Switch swtpwd;
    Context context;
    RelativeLayout laypwd,laychangepwd;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settind);


        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The interstitial and the banner are both skipped when there is no active connection.
        if (isOnline()){
            try {
                if (SplashActivity.fbfull != null && SplashActivity.fbfull.isAdLoaded()) {
                    SplashActivity.fbfull.show();
                } else {
                    if (SplashActivity.fbfull != null)
                        SplashActivity.fbfull.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LinearLayout adViewContainer = findViewById(R.id.banner);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fd_banner), AdSize.BANNER_320_50);
            adViewContainer.addView(adView);
            adView.loadAd();

        }
        laypwd = findViewById(R.id.laypwd);
        laychangepwd = findViewById(R.id.laychangepwd);
        swtpwd = findViewById(R.id.swtpwd);
        // Fires whenever the checked state actually changes, including through setChecked in
        // onResume and in the row click handler.
        swtpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // With no pattern saved, IsPassword is left alone here; PatternSetActivity
                    // sets it after two matching drawings. If the user backs out, onResume reads
                    // IsPassword as false and unchecks the switch.
                    if (sharedPreferences.getString("Pattern", null) == null) {
                        Intent i = new Intent(SettindActivity.this, PatternSetActivity.class);
                        i.putExtra("Type", "Set");
                        startActivity(i);
                    } else {
                        editor.putBoolean("IsPassword", true).apply();
                    }
                }else{
                    editor.putBoolean("IsPassword", false).apply();
                }
            }
        });
        laypwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch, which runs the same listener as a direct tap.
                if(swtpwd.isChecked()){
                    swtpwd.setChecked(false);
                }else{
                    swtpwd.setChecked(true);
                }
                }
        });
        laychangepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing requires an existing pattern. When one exists, Set mode overwrites it
                // after two matching drawings.
                if (sharedPreferences.getString("Pattern", null) == null) {
                    Toast.makeText(SettindActivity.this, "Please set Password First", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(SettindActivity.this, PatternSetActivity.class);
                    i.putExtra("Type", "Set");
                    startActivity(i);
                }

            }
        });
    }

    /**
     * False when no network is active or the active one is not connected.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after PatternSetActivity closes, so the switch reflects whether a pattern was
        // actually saved. Setting the state it already has triggers no listener.
        if(sharedPreferences.getBoolean("IsPassword", false)){
            swtpwd.setChecked(true);
        }else{
            swtpwd.setChecked(false);
        }


    }
}
