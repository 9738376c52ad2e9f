/*
 * Start screen that routes the user to each part of the app. onCreate makes this activity the one
 * click listener for all three buttons. onClick picks the screen from the clicked view's id:
 * WhatsApp Web, the status saver home or the direct chat screen. Nothing here calls finish, so
 * back from any of those screens returns to this one.
 */
package com.lanmelin.whatsweb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanmelin.whatsweb.Ws.MainActivity;
import com.lanmelin.whatsweb.ss.ssAct.ActMainSS;

/**
 * Start screen shown after the splash, with one button for each part of the app.
 */
public class StartActi extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnWeb).setOnClickListener(this);
        findViewById(R.id.btnStatus).setOnClickListener(this);
        findViewById(R.id.btnDirect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id outside the three buttons matches no case and opens nothing.
        switch (v.getId()) {
            case R.id.btnWeb:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btnStatus:
                startActivity(new Intent(this, ActMainSS.class));
                break;
            case R.id.btnDirect:
                startActivity(new Intent(this, DirectWhatsAct.class));
                break;
        }
    }
}
