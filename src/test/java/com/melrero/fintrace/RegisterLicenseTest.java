/*
 * Registers a licence key through RegisterLicenseActivity and backend "registerDevice/". The tests
 * check the refusal message, and that a refused key is not stored and the screen stays open. They
 * also check the messages for an empty key, for no connection, and for a server that does not
 * answer.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.util.Util_Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The key goes to the licence server with the device id; the stand-in refuses every key.
 */
public class RegisterLicenseTest extends AppTestBase {

    @Test
    public void refusedKeyShowsTheServersMessageAndStays() {
        RegisterLicenseActivity register = start(RegisterLicenseActivity.class);
        type(register, R.id.et_license, "ABCD-1234");
        click(register, R.id.btn_register);
        assertEquals("Licence key not accepted for this device.", toast());
        assertEquals(1, backend.received("registerDevice/").size());
        // The form body starts with the key, then the device id.
        assertEquals(0, backend.received("registerDevice/").get(0).indexOf("licenceKey=ABCD-1234&imei="));
        assertFalse(register.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused key is not stored, so the preference stays empty.
        assertEquals("", Util_Preferences.get_string_value(ConstantKeys.k_LicenseKey));
    }

    @Test
    public void emptyKeyNoConnectionAndNoAnswerEachGetTheirMessage() {
        RegisterLicenseActivity register = start(RegisterLicenseActivity.class);
        // An empty key is refused before any request.
        click(register, R.id.btn_register);
        assertEquals("Please provide your License Key.", toast());

        setOnline(false);
        register = start(RegisterLicenseActivity.class);
        // Offline, the network status line is shown as soon as the screen starts.
        assertEquals(View.VISIBLE, register.findViewById(R.id.txtNetStatus).getVisibility());
        type(register, R.id.et_license, "ABCD-1234");
        click(register, R.id.btn_register);
        assertEquals("Please check your internet connection.", toast());
        // With no connection no request is made.
        assertEquals(0, backend.received("registerDevice/").size());

        setOnline(true);
        backend.stop();
        click(register, R.id.btn_register);
        // A server that does not answer gives this message here, not the "No data received." shown
        // at login.
        assertEquals("Internal server error occurred.", toast());
    }
}
