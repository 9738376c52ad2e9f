/*
 * Robolectric tests for the direct chat screen. Each test starts a fresh DirectWhatsAct, sets the
 * country picker to India and enters a message containing an ampersand. It then clicks send or
 * clear and checks the started intent, the field error or the toast. The expected URI prefixes the
 * country code to the number and form-encodes the message, turning the space into a plus and the
 * ampersand into %26.
 */
package com.lanmelin.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Direct chat opens WhatsApp with the full number and the encoded message. */
@RunWith(RobolectricTestRunner.class)
public class DirectTest {
    private DirectWhatsAct direct;
    private EditText number, message;

    @Before
    public void open() {
        direct = Robolectric.buildActivity(DirectWhatsAct.class).setup().get();
        number = direct.findViewById(R.id.number);
        message = direct.findViewById(R.id.messagetxt);
        ((CountryCodePicker) direct.findViewById(R.id.CodePicker)).setCountryForNameCode("IN");
        message.setText("hi & bye");
    }

    @Test
    public void sendOpensWhatsAppWithNumberAndEncodedMessage() {
        number.setText("9876543210");
        direct.findViewById(R.id.sendWhatsapp).performClick();
        Intent intent = shadowOf(direct).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("whatsapp://send/?text=hi+%26+bye&phone=919876543210", intent.getDataString());
    }

    @Test
    public void emptyNumberIsRefused() {
        // No number was typed, so the field shows an error and no activity is started.
        direct.findViewById(R.id.sendWhatsapp).performClick();
        assertEquals("Please enter number", number.getError().toString());
        assertNull(shadowOf(direct).getNextStartedActivity());
    }

    @Test
    public void withoutWhatsAppAsksToInstallIt() {
        // checkActivities makes startActivity fail for any intent that no installed app resolves,
        // as on a device without WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        number.setText("9876543210");
        direct.findViewById(R.id.sendWhatsapp).performClick();
        assertEquals("Please install WhatsApp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearButtonEmptiesTheMessage() {
        // Clear must empty the message that open put in.
        direct.findViewById(R.id.removemsg).performClick();
        assertEquals("", message.getText().toString());
    }
}
