/*
 * Gates WhatsApp Web behind the pattern lock, using the state in the "MyPreferences" store.
 * onCreate checks the lock before anything is shown. If IsPassword is on and the intent did not
 * come from an unlock (extra From equal to "password"), it hands over to PatternSetActivity in
 * Open mode. If no pattern is stored and the user never skipped, it hands over in Set mode. Only
 * when neither applies does it build a WebView and load the site. The options menu leads to the
 * lock's settings.
 */
package com.lanmelin.whatsweb.Ws;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.SplashActivity;

/**
 * WhatsApp Web in a WebView, behind the pattern lock. Without a pattern or a skip it sends the user
 * to set one first; with the lock on it lets in only those who arrive from an unlock.
 */
public class MainActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // The lock check runs before the first-use check. Each redirect calls finish and returns,
        // so no WebView is ever built behind the pattern screen.
        if (sharedPreferences.getBoolean("IsPassword", false)
                && !"password".equals(getIntent().getStringExtra("From"))) {
            Intent i = new Intent(this, PatternSetActivity.class);
            i.putExtra("Type", "Open");
            startActivity(i);
            finish();
            return;
        }
        if (sharedPreferences.getString("Pattern", null) == null
                && !sharedPreferences.getBoolean("IsSkip", false)) {
            // PatternSetActivity comes back here once the first pattern is saved.
            SplashActivity.isSplash = true;
            Intent i = new Intent(this, PatternSetActivity.class);
            i.putExtra("Type", "Set");
            startActivity(i);
            finish();
            return;
        }
        // JavaScript and DOM storage are turned on for the site. Setting a plain WebViewClient
        // keeps navigation inside this WebView rather than handing links to a browser.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("https://web.whatsapp.com/");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettindActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
