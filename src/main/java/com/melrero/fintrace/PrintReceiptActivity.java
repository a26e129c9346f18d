/*
 * Builds a plain-text receipt for one receipt number, shows it on screen and saves it as a PDF
 * named after that number. For a new print, onCreate copies the completed rows of the receipt
 * number held in preferences into the print table, replacing what was there, so that a later
 * duplicate print can read them back from that table alone. getReceipt lays the rows out with row,
 * separator and fit, and writePdf writes the same text in a fixed-width font so its columns line
 * up as they do on screen.
 */
package com.melrero.fintrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.utility.DailyBankingApplication;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows a receipt and writes it as a PDF into the app's k_PdfFileFolder folder. A new receipt is
 * made from the rows of the last receipt number and kept as the print data; a duplicate print
 * shows the kept print data again, marked as a duplicate.
 */
public class PrintReceiptActivity extends Activity {

    private DataBaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_receipt);
        dbHelper = new DataBaseHelper();
        // With the extra absent this is a new print, which changes the stored print rows and the
        // counter; a duplicate print only reads.
        boolean duplicate = getIntent().getBooleanExtra("duplicateprint", false);
        // An unset preference reads as 0, which gives "0".
        String receiptNum = Util_Preferences.get_int_value("receiptNum") + "";
        List<ResultModel> printData;
        if (duplicate) {
            printData = dbHelper.getAllPrintData();
        } else {
            printData = dbHelper.getAllCompletedData(receiptNum);
            // The delete comes before the copy so the print table holds only this receipt's rows;
            // without it, a duplicate would repeat lines from older receipts.
            dbHelper.deleteAllPrintData();
            for (ResultModel item : printData) {
                dbHelper.addPrintData(item);
            }
            // The daily report counts the receipts issued since login.
            Util_Preferences.set_value("receiptNumDuplicate",
                    Util_Preferences.get_int_value("receiptNumDuplicate") + 1);
            ((DailyBankingApplication) DailyBankingApplication.getContext()).takePrint = true;
        }
        // The first row's own number wins, so a duplicate shows the number kept with its rows
        // rather than the one in preferences now. With no rows, the preference value stays and the
        // receipt has no customer lines and a Total of 0.00.
        if (!printData.isEmpty()) {
            receiptNum = printData.get(0).getReceiptnum();
        }
        String receipt = getReceipt(printData, receiptNum, duplicate);
        ((TextView) findViewById(R.id.txtReceipt)).setText(receipt);
        writePdf(receipt, receiptNum);
    }

    /**
     * The receipt text, in lines of at most ConstantKeys.lineCharCount characters.
     */
    private String getReceipt(List<ResultModel> printData, String receiptNum, boolean duplicate) {
        // Each line goes through fit, so none is wider than lineCharCount and each ends in a
        // newline. Date, name and account come from the first row only.
        StringBuilder receipt = new StringBuilder();
        receipt.append(fit(Util_Preferences.get_string_value("BANKNAME")));
        receipt.append(fit("Agent: " + Util_Preferences.get_string_value("AGENTNAME")));
        receipt.append(fit("Phone: " + Util_Preferences.get_string_value("PHONE")));
        receipt.append(fit("Device: " + Util_Preferences.get_string_value("DEVICENAME")));
        receipt.append(fit(separator()));
        if (duplicate) {
            receipt.append(fit("DUPLICATE RECEIPT"));
        }
        receipt.append(fit(row("Receipt No:", receiptNum)));
        if (!printData.isEmpty()) {
            receipt.append(fit(row("Date:", printData.get(0).getAmtcoldt())));
            receipt.append(fit(printData.get(0).getCustname()));
            receipt.append(fit(row("A/c No:", printData.get(0).getCustacno())));
        }
        receipt.append(fit(separator()));
        double total = 0;
        for (ResultModel item : printData) {
            // Empty text, null and the text "null" count as 0; other text that is not a number
            // throws NumberFormatException.
            double deposit = Utils_Android.getDoubleValue(item.getAmtdeposited());
            total += deposit;
            receipt.append(fit(item.getProducttype()));
            receipt.append(fit(row("Deposit:", String.format("%.2f", deposit))));
            receipt.append(fit(row("Balance:",
                    String.format("%.2f", Utils_Android.getDoubleValue(item.getNetamt())))));
        }
        receipt.append(fit(separator()));
        receipt.append(fit(row("Total:", String.format("%.2f", total))));
        return receipt.toString();
    }

    private static String separator() {
        // A new char array holds '\0' in every slot, so the replace gives exactly lineCharCount
        // dashes.
        return new String(new char[ConstantKeys.lineCharCount]).replace('\0', '-');
    }

    /**
     * The label on the left and the value on the right of one line.
     */
    private static String row(String label, String value) {
        // Pads so the value ends at the right edge, with a gap of at least one space. At a width
        // of 32, "Total:" and "150.00" get 20 spaces. An 11-character label with a 25-character
        // value gets a gap of 1, making 37 characters, and fit then cuts the last 5 characters of
        // the value.
        int gap = Math.max(1, ConstantKeys.lineCharCount - label.length() - value.length());
        return label + new String(new char[gap]).replace('\0', ' ') + value;
    }

    private static String fit(String line) {
        return (line.length() > ConstantKeys.lineCharCount
                ? line.substring(0, ConstantKeys.lineCharCount) : line) + "\n";
    }

    private void writePdf(String receipt, String receiptNum) {
        File folder = new File(getExternalFilesDir(null) + ConstantKeys.k_PdfFileFolder);
        // If the folder can't be made, opening the stream below fails and the catch handles it.
        folder.mkdirs();
        Document document = new Document();
        try {
            PdfWriter.getInstance(document,
                    new FileOutputStream(new File(folder, receiptNum + ".pdf")));
            document.open();
            document.add(new Paragraph(receipt, FontFactory.getFont(FontFactory.COURIER, 10,
                    Font.NORMAL)));
            document.close();
        } catch (DocumentException | IOException e) {
            Log.e(getClass().getSimpleName(), "Receipt PDF not written", e);
            Utils_Android.ShowToast(this, "Receipt PDF could not be saved.");
        }
    }

    public void onClickHome(View v) {
        // finish keeps the receipt screen off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
