/*
 * Draws and checks a nine-dot lock pattern stored under the key Pattern in MyPreferences. The Type
 * extra chooses the mode. Open compares one drawing with the stored pattern and opens MainActivity
 * on a match. Any other type asks for the pattern twice and, for Set, saves it and turns
 * IsPassword on. A skip link, shown only while no pattern exists and the user has not skipped yet,
 * records IsSkip and goes straight to MainActivity.
 */
package com.lanmelin.whatsweb.Ws;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.SplashActivity;
import com.takwolf.android.lock9.Lock9View;

public class PatternSetActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
   TextView confirmButton;
    Lock9View lock9View;
    String Type;
   /**
    * True while waiting for the first of the two drawings; set back to true after a mismatch.
    */
   boolean isEnteringFirstTime = true;
    /**
     * The first drawing, kept until the second one confirms it.
     */
    String enteredPassword;
    TextView textView,txtskip;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
         // Window features are requested before the content view is set, as the platform requires.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Application context, used only for the Open-mode toast.
        context = this.getApplicationContext();
        setContentView(R.layout.activity_pattern_set);

        lock9View = findViewById(R.id.lock_9_view);
        textView = findViewById(R.id.textView);
        txtskip = findViewById(R.id.txtskip);
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();



        if(getIntent().hasExtra("Type")){
            Type = getIntent().getStringExtra("Type");
        }
        txtskip.setVisibility(View.VISIBLE);
        // Hidden once either flag holds, e.g. after one skip or after any pattern has been saved.
        if(sharedPreferences.getBoolean("IsSkip", false) || sharedPreferences.getString("Pattern",null)!=null){
            txtskip.setVisibility(View.GONE);

        }
        txtskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("IsSkip",true).apply();
                startActivity(new Intent(PatternSetActivity.this, MainActivity.class));
                finish();
            }
        });
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // Open mode takes a single drawing with no confirmation step. A mismatch keeps the
                // screen up for another try.
                if(Type.equalsIgnoreCase("Open")){
                    // Open mode needs a saved pattern, because the stored string is dereferenced
                    // directly.
                    if(sharedPreferences.getString("Pattern",null).equalsIgnoreCase(password)){
                        Intent mIntent = new Intent(PatternSetActivity.this, MainActivity.class);
                        mIntent.putExtra("From","password");
                        startActivity(mIntent);
                        finish();
                    }else{
                        Toast.makeText(context, "Pattern did not match - Try again", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Two-step entry: the first drawing is stored and the prompt changes; the
                    // second drawing is compared against it.
                    if (isEnteringFirstTime) {
                        enteredPassword = password;
                        isEnteringFirstTime = false;
                        textView.setText("Re-Draw Pattern");
                    } else {
                        // Only Type Set saves anything; a match with another type changes nothing
                        // and leaves the screen open.
                        if (enteredPassword.matches(password)) {
                            if(Type.equalsIgnoreCase("Set")){
                                editor.putString("Pattern",enteredPassword);
                                // commit writes synchronously, so both keys are stored before
                                // finish runs.
                                editor.commit();
                                editor.putBoolean("IsPassword",true).commit();
                                // isSplash decides whether MainActivity is opened. Otherwise
                                // finish returns to the screen that started this one, such as
                                // SettindActivity.
                                if(SplashActivity.isSplash){
                                    SplashActivity.isSplash=false;
                                    Intent mIntent = new Intent(PatternSetActivity.this, MainActivity.class);
                                    mIntent.putExtra("From","password");
                                    startActivity(mIntent);
                                }
                                finish();
                                //Password Properly Set
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Both Pattern did not match - Try again", Toast.LENGTH_SHORT).show();
                            // A mismatch discards the first drawing and restarts the whole
                            // two-step entry.
                            isEnteringFirstTime = true;
                            textView.setText("Draw Pattern");
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Clears isSplash however this screen closes, so a later instance starts with it false.
        SplashActivity.isSplash=false;
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
