/*
 * Pays offline from two customers, one with a mobile number and one without, and checks that
 * nothing is sent until the sync screen's upload. The upload is refused while still offline and
 * then sends all three entries in one "dopayment/" request. The sync icon on the main screen is
 * hidden while nothing is pending.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.melrero.fintrace.configuration.ConstantKeys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Payments kept offline, also from the Pay button, wait for the sync button's upload.
 */
public class SyncTest extends AppTestBase {

    /**
     * Pays this customer's first product offline with this mobile number and goes Home.
     */
    private static MainActivity payOffline(MainActivity main, int customer, String mobile) {
        // Connectivity is switched off only after the deposit is confirmed and is back on before
        // the main screen returns, so the caller stays online.
        UserDetailsActivity details = openCustomer(main, customer);
        deposit(details, 0, "200");
        click(details, R.id.btnConfirm);
        setOnline(false);
        pay(details, mobile);
        // An offline payment is kept with the pending message instead of failing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pending_msg), toast());
        click(details, R.id.btnHome);
        setOnline(true);
        return next(MainActivity.class);
    }

    @Test
    public void offlinePaymentsWaitForTheUploadWhichCarriesEachMobileNumber() throws Exception {
        MainActivity main = login();
        // Right after login nothing is pending, so the sync icon is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.img_sync).getVisibility());
        UserDetailsActivity details = openCustomer(main, 0);
        deposit(details, 0, "200");
        click(details, R.id.btnConfirm);
        deposit(details, 1, "300");
        click(details, R.id.btnConfirm);
        setOnline(false);
        // One offline payment covers both of the first customer's products with the same mobile
        // number.
        pay(details, "9876543210");
        click(details, R.id.btnHome);
        main = next(MainActivity.class);
        main = payOffline(main, 1, "");
        assertEquals(ConstantKeys.paymentUploadFailed, db().getDetails(5001).getStatus());
        assertTrue(backend.received("dopayment/").isEmpty());

        click(main, R.id.img_sync);
        SyncActivity sync = next(SyncActivity.class);
        // The sync list has two rows, one for each customer with pending payments.
        assertEquals(2, ((ListView) sync.findViewById(R.id.lst_users)).getAdapter().getCount());
        setOnline(false);
        click(sync, R.id.img_syncupload);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pending_msg), toast());
        // Uploading while offline keeps the sync screen open and shows the pending message again.
        assertFalse(sync.isFinishing());

        setOnline(true);
        click(sync, R.id.img_syncupload);
        assertTrue(sync.isFinishing());
        JSONArray payment = new JSONObject(backend.received("dopayment/").get(0)).getJSONArray("payment");
        // Three entries, one per product, each with its own mobile number and one detail row.
        assertEquals(3, payment.length());
        for (int i = 0; i < payment.length(); i++) {
            JSONObject entry = payment.getJSONObject(i);
            assertEquals(entry.getInt("transactionid") == 5003 ? "" : "9876543210",
                    entry.getString("mobileno"));
            assertEquals(1, entry.getJSONArray("details").length());
        }
        assertEquals(ConstantKeys.paymentSuccess, db().getDetails(5002).getStatus());
        assertEquals(1, db().getAllTransactionHistory(5003, ConstantKeys.paymentSuccess).size());
        // Once the upload has succeeded, a new main screen hides the sync icon.
        assertEquals(View.GONE, start(MainActivity.class).findViewById(R.id.img_sync).getVisibility());
    }
}
