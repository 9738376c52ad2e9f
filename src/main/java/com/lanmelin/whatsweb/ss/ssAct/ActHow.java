/*
 * Builds its whole screen in code: a single padded TextView holding the how_steps string resource,
 * set as the content view without a layout file.
 */
package com.lanmelin.whatsweb.ss.ssAct;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lanmelin.whatsweb.R;

/**
 * A plain page with the steps to use the status saver.
 */
public class ActHow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // setPadding takes raw pixels, so this margin looks narrower on denser screens.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.how_steps);
        setContentView(textView);
    }
}
