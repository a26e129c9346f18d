/*
 * Covers online login through backend "agentLogin/", its error messages, the upload of pending
 * payments that happens before the rows are replaced, the location-settings dialog, and offline
 * login. Offline login only works after an online login has stored the pin and the data. setOnline
 * switches connectivity, and backend.stop() makes the server give no answer.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.stub.BackendStub;
import com.melrero.util.Util_Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Online login against the stand-in, and offline login on the stored data.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void onlineLoginStoresPinAndDeviceAndReplacesTheLocalRows() {
        // Logging in twice checks that the second login replaces the rows instead of adding to
        // them.
        login();
        login();
        // The form body of the second request starts with the pin, then the device id.
        assertEquals(0, backend.received("agentLogin/").get(1).indexOf("pin=1234&imei="));
        assertEquals(BackendStub.PIN, Util_Preferences.get_string_value(ConstantKeys.k_LoginPin));
        assertEquals("Sahyadri Co-op Bank", Util_Preferences.get_string_value("BANKNAME"));
        assertEquals("FT-AGENT-07", Util_Preferences.get_string_value("DEVICENAME"));
        // Seven product rows and three transactions after two logins, the same as after one.
        assertEquals(7, db().getAllDetails().size());
        assertEquals(3, db().getAllTransactions().size());
        ResultModel loan = db().getDetails(5001);
        assertEquals("1000.00", loan.getConfirmedamt());
        assertEquals("0", loan.getConfirmedDepo());
        assertEquals("0", loan.getReceiptnum());
        // A fresh loan row holds zero confirmed deposit and receipt, and an empty net amount.
        assertEquals("", loan.getNetamt());
    }

    @Test
    public void wrongEmptyAndUnansweredPinsEachGetTheirMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_license, "9999");
        click(login, R.id.btnLogin);
        assertEquals("Invalid pin.", toast());
        type(login, R.id.et_license, "");
        click(login, R.id.btnLogin);
        assertEquals("Please provide your Pin Number.", toast());
        // With the server not answering, the login reports no data and stores no rows.
        backend.stop();
        type(login, R.id.et_license, BackendStub.PIN);
        click(login, R.id.btnLogin);
        assertEquals("No data received.", toast());
        assertEquals(0, db().getAllDetails().size());
    }

    @Test
    public void pendingUploadsAreSentBeforeTheLoginReplacesTheRows() throws Exception {
        UserDetailsActivity details = openCustomer(login(), 1);
        deposit(details, 0, "100");
        click(details, R.id.btnConfirm);
        // Paying offline leaves the payment marked as upload failed.
        setOnline(false);
        pay(details, "9876543210");
        assertEquals(ConstantKeys.paymentUploadFailed, db().getDetails(5003).getStatus());

        setOnline(true);
        // The next online login first sends the failed payment, with its mobile number and one
        // detail, and only then replaces the rows.
        login();
        JSONObject entry = new JSONObject(backend.received("dopayment/").get(0))
                .getJSONArray("payment").getJSONObject(0);
        assertEquals(5003, entry.getInt("transactionid"));
        assertEquals("9876543210", entry.getString("mobileno"));
        assertEquals(1, entry.getJSONArray("details").length());
        ResultModel paid = db().getDetails(5003);
        assertEquals("100.00", paid.getAmtdeposited());
        // The row received after the upload carries the paid amount, the new net amount and the
        // success status.
        assertEquals("850.00", paid.getNetamt());
        assertEquals(ConstantKeys.paymentSuccess, paid.getStatus());
    }

    @Test
    public void withLocationOffADialogOffersTheSettings() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both location providers are turned off, so LoginActivity shows the dialog as it starts.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start(LoginActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gps_network_not_enabled),
                shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs work posted to the main looper, so the settings activity has been started
        // before it is checked.
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment
                .getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineLoginChecksTheStoredPinAndNeedsLocalData() {
        setOnline(false);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_license, BackendStub.PIN);
        click(login, R.id.btnLogin);
        // An offline login with no stored data is refused with the connection message.
        assertEquals("Please check your internet connection.", toast());

        setOnline(true);
        login();
        setOnline(false);
        login = start(LoginActivity.class);
        type(login, R.id.et_license, "9999");
        click(login, R.id.btnLogin);
        // Offline, the pin is checked against the one stored by the earlier online login.
        assertEquals("Please provide a valid pin.", toast());
        type(login, R.id.et_license, BackendStub.PIN);
        click(login, R.id.btnLogin);
        next(MainActivity.class);
        assertTrue(login.isFinishing());
        // The offline login sent no request; the only agentLogin call is the online one.
        assertEquals(1, backend.received("agentLogin/").size());
    }
}
