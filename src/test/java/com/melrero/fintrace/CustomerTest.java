/*
 * Exercises the customer list, the customer screen, its product popups and the payment flow under
 * Robolectric, checking the views alongside the rows db() reads back. Each test begins with
 * login(), which leaves the main list with four accounts, and opens a customer by its row index
 * with openCustomer. Deposits are typed into a product popup and saved as pending. Confirm and Pay
 * then turn them into a payment, whose request body is read back from
 * backend.received("dopayment/"). Leaving with Home or Back drops deposits that were saved but not
 * paid.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.model.ResultModel;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The customer list and its search, the customer's products and payment, and the account's
 * history.
 */
public class CustomerTest extends AppTestBase {

    /**
     * Reads a TextView under any parent, whether a window's decor view, a popup or a list row, so
     * one helper serves every screen checked here.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Both the main screen's list and its search box are looked up again on each call, so the
     * count always reflects the adapter after the latest typing.
     */
    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.lst_users);
    }

    /**
     * Lays the list's rows out, which must not mark its data as changed.
     */
    private static void assertRowsBindWithoutChange(ListView list) {
        // A one-element array lets the anonymous observer bump a counter declared in this method,
        // since a captured local must stay effectively final.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // populateItems makes the ListView create and bind its row views, so an adapter that
        // signalled a data change while binding a row would raise the count above zero.
        shadowOf(list).populateItems();
        assertEquals(0, changes[0]);
    }

    @Test
    public void listShowsOneRowPerAccountAndSearchFiltersByNameOrNumberPrefix() {
        MainActivity main = login();
        // Four rows after login, one per account, even though the customers below hold several
        // products each.
        assertEquals(4, list(main).getAdapter().getCount());
        type(main, R.id.etSearchUsers, "Chi");
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("Chitra Nair", ((ResultModel) list(main).getAdapter().getItem(0)).getCustname());
        // With the trailing space the number search still finds exactly one account.
        type(main, R.id.etSearchUsers, "1002 ");
        assertEquals(1, list(main).getAdapter().getCount());
        // The apostrophe is searched as plain text and matches no one, leaving an empty adapter
        // rather than an error.
        type(main, R.id.etSearchUsers, "O'N");
        assertEquals(0, list(main).getAdapter().getCount());
        type(main, R.id.etSearchUsers, "100");
        assertEquals(2, list(main).getAdapter().getCount());

        // Row 1 of the list as it is after the last search is Bharat Patil, whose header and
        // account line are set from the selected row.
        UserDetailsActivity details = openCustomer(main, 1);
        assertEquals("Bharat Patil", text(details.getWindow().getDecorView(), R.id.txtHead));
        assertEquals("A/c No : 100202", text(details.getWindow().getDecorView(), R.id.txt_deviceId));
    }

    @Test
    public void customerScreenShowsProductsTotalAndAProductsPopup() {
        UserDetailsActivity details = openCustomer(login(), 2);
        ListView products = details.findViewById(R.id.lst_details);
        assertEquals(3, products.getAdapter().getCount());
        // Nothing has been deposited yet, so the total is shown as zero with two decimals.
        assertEquals("Total Deposit Amt: 0.00", text(details.getWindow().getDecorView(), R.id.txt_totalAmt));
        shadowOf(products).populateItems();
        // The first row shows its product type as the masked text XXXX1234.
        assertEquals("XXXX1234", text(products.getChildAt(0), R.id.txtProductType));

        View loan = productPopup(details, 0);
        assertEquals("PID : 5004", text(loan, R.id.txtpid));
        assertEquals("5000.00", text(loan, R.id.txtLb));
        assertEquals("120.00", text(loan, R.id.txtInterest));
        // Without Edit the popup is read-only: the deposit field and Save are both disabled.
        assertFalse(loan.findViewById(R.id.etDeposit).isEnabled());
        assertFalse(loan.findViewById(R.id.btnSave).isEnabled());
        // Product 0 here is a loan and shows the interest block, while product 1 hides it, as the
        // assertion after Cancel shows.
        assertEquals(View.VISIBLE, loan.findViewById(R.id.ll_interest).getVisibility());
        loan.findViewById(R.id.btnCancel).performClick();
        assertEquals(View.GONE, productPopup(details, 1).findViewById(R.id.ll_interest).getVisibility());
    }

    @Test
    public void editChecksEachDepositAndHomeOrBackDropsTheUnpaidOnes() {
        UserDetailsActivity details = openCustomer(login(), 0);
        // Edit is what enables the deposit field in the popups opened after it.
        click(details, R.id.btnEdit);
        View popup = productPopup(details, 0);
        EditText deposit = popup.findViewById(R.id.etDeposit);
        assertTrue(deposit.isEnabled());
        deposit.setText("200");
        // The available amount follows the typed deposit. The 860.00 here and the 960.00 after a
        // 100 deposit below both fit a balance of 1060 less the deposit.
        assertEquals("860.00", text(popup, R.id.txtAvailable));
        deposit.setText("200.123");
        // Three decimals are refused with a toast, and the field goes back to its last accepted
        // text, "200".
        assertEquals("Input should not exceed 2 decimal places.", toast());
        assertEquals("200", deposit.getText().toString());
        deposit.setText("123456789012345");
        // A 15-digit amount is refused the same way and also keeps "200".
        assertEquals("Please provide a valid amount.", toast());
        assertEquals("200", deposit.getText().toString());
        deposit.setText("1000.01");
        // Unlike the two refusals above, this amount leaves the field empty instead of restoring
        // the previous entry.
        assertEquals("", deposit.getText().toString());
        deposit.setText("200");
        popup.findViewById(R.id.btnSave).performClick();
        // Save records the deposit as pending confirmation: the row's status changes and one
        // pending history row is added.
        assertEquals(ConstantKeys.paymentPendingConf, db().getDetails(5001).getStatus());
        assertEquals(1, db().getAllTransactionHistory(5001, ConstantKeys.paymentPendingConf).size());
        assertEquals("Total Deposit Amt: 200.00", text(details.getWindow().getDecorView(), R.id.txt_totalAmt));

        click(details, R.id.btnHome);
        // Home puts the status back to default and removes the pending history row, so unpaid
        // deposits do not survive leaving the screen.
        assertEquals(ConstantKeys.paymentDefault, db().getDetails(5001).getStatus());
        assertEquals(0, db().getAllTransactionHistory(5001, ConstantKeys.paymentPendingConf).size());
        MainActivity main = next(MainActivity.class);

        details = openCustomer(main, 0);
        deposit(details, 1, "300");
        // The Back key is handled like Home: the second product's pending deposit is dropped and
        // account 100101 has no confirmed data.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ConstantKeys.paymentDefault, db().getDetails(5002).getStatus());
        assertEquals(0, db().getAllConfirmedData("100101").size());
    }

    @Test
    public void aDebitWhoseNetAmountIsTheTextNullGetsItsNewBalance() {
        MainActivity main = login();
        ResultModel loan = db().getDetails(5001);
        // The net amount is set to the four-letter text "null", not to a Java null, and written
        // back before the deposit is made.
        loan.setNetamt("null");
        db().updateUserDetails(loan);
        deposit(openCustomer(main, 0), 0, "100");
        // The new balance is still computed and stored, 1060 less 100.
        assertEquals("960.00", db().getDetails(5001).getNetamt());
    }

    @Test
    public void payIsOfferedForSavedDepositsAlsoWhenTheScreenIsOpenedAgain() throws Exception {
        MainActivity main = login();
        UserDetailsActivity details = openCustomer(main, 0);
        click(details, R.id.btnEdit);
        click(details, R.id.btnConfirm);
        // Confirm with no deposit entered leaves the Pay button hidden.
        assertFalse(details.findViewById(R.id.btnPay).isShown());
        deposit(details, 0, "150.50");

        details = openCustomer(main, 0);
        click(details, R.id.btnEdit);
        EditText deposit = productPopup(details, 0).findViewById(R.id.etDeposit);
        // Opening the customer again brings back the saved 150.50 in the popup.
        assertEquals("150.50", deposit.getText().toString());
        // Appending turns the text into 150.505, which breaks the two-decimal rule, so it is
        // refused and 150.50 stays.
        deposit.append("5");
        assertEquals("Input should not exceed 2 decimal places.", toast());
        assertEquals("150.50", deposit.getText().toString());
        click(details, R.id.btnConfirm);
        // An empty mobile number is accepted here, unlike the five-digit one in the next test.
        pay(details, "");
        JSONObject entry = new JSONObject(backend.received("dopayment/").get(0))
                .getJSONArray("payment").getJSONObject(0);
        assertEquals(5001, entry.getInt("transactionid"));
        // The deposit is sent as the number 150.5 under the product's transaction id.
        assertEquals(150.5, entry.getDouble("amtdeposited"), 0);
    }

    @Test
    public void payAsksForAMobileNumberAndSendsThePayment() throws Exception {
        UserDetailsActivity details = openCustomer(login(), 0);
        deposit(details, 1, "500");
        click(details, R.id.btnConfirm);
        pay(details, "12345");
        // A five-digit mobile number is refused before any request is made.
        assertEquals("Please enter a valid mobile no", toast());
        assertTrue(backend.received("dopayment/").isEmpty());
        pay(details, "9876543210");
        assertEquals("Payment received.", toast());
        JSONObject entry = new JSONObject(backend.received("dopayment/").get(0))
                .getJSONArray("payment").getJSONObject(0);
        assertEquals(5002, entry.getInt("transactionid"));
        assertEquals(500.0, entry.getDouble("amtdeposited"), 0);
        // The payment entry carries the balance after the 500 deposit as text with two decimals,
        // and the receipt number 1000.
        assertEquals("3000.00", entry.getString("netamt"));
        assertEquals(1000, entry.getInt("receiptno"));
        assertEquals("9876543210", entry.getString("mobileno"));
        assertEquals(ConstantKeys.paymentSuccess, db().getDetails(5002).getStatus());
        assertEquals(1, db().getAllTransactionHistory(5002, ConstantKeys.paymentSuccess).size());
        // A successful payment marks the row and its history as paid and shows the Print button.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnPrint).getVisibility());
    }

    @Test
    public void historyListsTheAccountsRowsOrSaysThereAreNone() {
        MainActivity main = login();
        UserDetailsActivity details = openCustomer(main, 2);
        click(details, R.id.btnHistory);
        TransactionHistory history = next(TransactionHistory.class);
        // All three lists, main, customer and history, must bind their rows without signalling a
        // data change.
        assertRowsBindWithoutChange(list(main));
        assertRowsBindWithoutChange(details.findViewById(R.id.lst_details));
        assertRowsBindWithoutChange(history.findViewById(R.id.lst_details));
        // The third customer has two history rows, so the no-data message is hidden.
        assertEquals(2, ((ListView) history.findViewById(R.id.lst_details)).getAdapter().getCount());
        assertEquals(View.GONE, history.findViewById(R.id.txtNodata).getVisibility());

        click(openCustomer(main, 1), R.id.btnHistory);
        history = next(TransactionHistory.class);
        // The second customer has no history, so only the no-data message is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNodata).getVisibility());
    }
}
