/*
 * Pays 500 into Anita Sharma's savings and opens the receipt. The tests check its fixed-width
 * text, the PDF named after the receipt number, and that Print refuses a second receipt. They also
 * check the Last Print duplicate and the daily report, whose counts restart with each login.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.util.Util_Preferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The receipt after a payment, the duplicate print and the daily report.
 */
public class ReceiptTest extends AppTestBase {

    /**
     * The receipt text is read from the receipt screen's single text view.
     */
    private static String receipt(PrintReceiptActivity print) {
        return ((TextView) print.findViewById(R.id.txtReceipt)).getText().toString();
    }

    /**
     * Pays 500 on Anita Sharma's savings online and taps Print.
     */
    private UserDetailsActivity payAndPrint(MainActivity main) {
        UserDetailsActivity details = openCustomer(main, 0);
        deposit(details, 1, "500");
        click(details, R.id.btnConfirm);
        // An empty mobile number is enough for an online payment.
        pay(details, "");
        click(details, R.id.btnPrint);
        return details;
    }

    @Test
    public void printShowsTheReceiptWritesItsPdfAndAsksForADuplicateNextTime() throws Exception {
        UserDetailsActivity details = payAndPrint(login());
        // Print finishes the customer screen and opens PrintReceiptActivity.
        assertTrue(details.isFinishing());
        PrintReceiptActivity print = next(PrintReceiptActivity.class);
        String receipt = receipt(print);
        for (String line : receipt.split("\n")) {
            // No receipt line may be longer than the printer's line width.
            assertTrue(line, line.length() <= ConstantKeys.lineCharCount);
        }
        assertTrue(receipt.contains("Sahyadri Co-op Bank\n"));
        // Labels are on the left and values are padded with spaces to the right.
        assertTrue(receipt.contains("Receipt No:                 1000\n"));
        assertTrue(receipt.contains("Anita Sharma\nA/c No:                   100101\n"));
        assertTrue(receipt.contains("SAVINGS\nDeposit:                  500.00\nBalance:                 3000.00\n"));
        assertTrue(receipt.contains("Total:                    500.00\n"));
        assertFalse(receipt.contains("DUPLICATE"));
        File pdf = new File(print.getExternalFilesDir(null), ConstantKeys.k_PdfFileFolder + "/1000.pdf");
        // ISO-8859-1 maps each byte to one character, so the file's start can be compared with the
        // "%PDF" header even though the file is binary.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));

        click(details, R.id.btnPrint);
        // Printing again for the same payment is refused, and no receipt screen is started.
        assertEquals("Sorry!!Please try with duplicate print.", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lastPrintShowsTheStoredReceiptAsADuplicateOnlyOnceThereIsOne() {
        MainActivity main = login();
        click(main, R.id.btnLastPrint);
        // Before any receipt has been printed there is nothing to duplicate.
        assertEquals("Duplicate print not available.", toast());

        payAndPrint(main);
        String original = receipt(next(PrintReceiptActivity.class));
        click(main, R.id.btnLastPrint);
        String duplicate = receipt(next(PrintReceiptActivity.class));
        assertTrue(duplicate.contains("DUPLICATE RECEIPT\n"));
        // The duplicate is the original receipt plus the DUPLICATE RECEIPT line.
        assertEquals(original, duplicate.replace("DUPLICATE RECEIPT\n", ""));
        // The stored int value receiptNumDuplicate is 1 after this duplicate print.
        assertEquals(1, Util_Preferences.get_int_value("receiptNumDuplicate"));
    }

    @Test
    public void dailyReportCountsReceiptsSinceLoginTheAmountCollectedAndCustomers() {
        MainActivity main = login();
        payAndPrint(main);
        next(PrintReceiptActivity.class);
        click(main, R.id.btn_report);
        View report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        assertEquals("1", ((TextView) report.findViewById(R.id.txtReceipt)).getText().toString());
        // 1000 from the history the server sent, 500 from this payment
        assertEquals("1500.0", ((TextView) report.findViewById(R.id.txtAmount)).getText().toString());
        // The one payment gives one receipt, while two customers are counted.
        assertEquals("2", ((TextView) report.findViewById(R.id.txtPersons)).getText().toString());

        main = login();
        click(main, R.id.btn_report);
        report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // After a new login the receipt count starts again at zero.
        assertEquals("0", ((TextView) report.findViewById(R.id.txtReceipt)).getText().toString());
    }
}
