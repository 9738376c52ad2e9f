/*
 * Puts FragMain into the activity's content area and stores the current instance in a static field
 * when it is created.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanmelin.whatsweb.ss.ssFragements.FragMain;

/**
 * Home of the status saver, showing FragMain. The instance is kept where PregressV reads the
 * app's folder names.
 */
public class ActMainSS extends AppCompatActivity {
    public static ActMainSS actMainSS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field keeps the most recently created instance until another one replaces it.
        actMainSS = this;
        // Only on a fresh start. After recreation the fragment manager restores FragMain itself,
        // and replacing it again would rebuild it for no reason.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragMain()).commit();
        }
    }
}
