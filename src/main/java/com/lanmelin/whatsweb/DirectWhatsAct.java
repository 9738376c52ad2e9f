package com.lanmelin.whatsweb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DirectWhatsAct extends AppCompatActivity {


    private EditText numberTxt, messageTxt;
    private CountryCodePicker CodePicker;
    private CardView sendBtn;
    private ImageView removeBtn;
    /**
     * Set to true on every send tap, before the number is validated; read only in onRestart.
     */
    public boolean sentAction = false;

    /**
     * Looks only at the active network: a null active network means none, so the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);

        if (isOnline()) {
            try {
                // fbfull2 is a static field assigned in SplashActivity.onCreate, so it stays null
                // until that has run; both branches check for null. An ad that is not ready yet is
                // asked to load, so a later visit can show it.
                if (SplashActivity.fbfull2 != null && SplashActivity.fbfull2.isAdLoaded()) {
                    SplashActivity.fbfull2.show();
                } else {
                    if (SplashActivity.fbfull2 != null)
                        SplashActivity.fbfull2.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        CodePicker = findViewById(R.id.CodePicker);
        numberTxt = findViewById(R.id.number);
        messageTxt = findViewById(R.id.messagetxt);
        sendBtn = findViewById(R.id.sendWhatsapp);
        removeBtn = findViewById(R.id.removemsg);
        // Registers the number field with the picker, so getFullNumber later returns the selected
        // country code followed by the typed digits.
        CodePicker.registerCarrierNumberEditText(numberTxt);
        CodePicker.showFlag(true);
        sendBtn.setOnClickListener(new OnClickSend());
        removeBtn.setOnClickListener(new OnClickRemove());
    }

    class OnClickSend implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendMsg();
        }
    }

    public void sendMsg() {
        sentAction = true;
        try {
            // An empty number stops here with an inline error and no intent; an empty message is
            // allowed.
            if (TextUtils.isEmpty(numberTxt.getText())) {
                numberTxt.setError("Please enter number");
            } else {
                // The message is URL-encoded as UTF-8 so spaces and & cannot break the query, e.g.
                // "hi there" becomes hi+there. The phone value is appended unencoded.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("whatsapp://send/?text=" + URLEncoder.encode(messageTxt.getText().toString(), "UTF-8") + "&phone=" + CodePicker.getFullNumber()));
                // Starts the handling app in its own task rather than on top of this one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } catch (ActivityNotFoundException e) {
            // Thrown by startActivity when no installed app handles the whatsapp scheme.
            Toast.makeText(this, "Please install WhatsApp", Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException e){
            // Required because URLEncoder.encode declares this checked exception for the charset
            // name.
            Toast.makeText(this, "Error while encoding your text message", Toast.LENGTH_LONG).show();
        }
    }

    class OnClickRemove implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            messageTxt.getText().clear();
        }
    }

    @Override
    protected void onPause() {
        // Any view's window token identifies the whole window, so hiding by the number field's
        // token also covers the message field.
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(numberTxt.getWindowToken(), 0);

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sentAction){
        }else{

        }
    }
}
