/*
 * Home screen that lists customers from the local database and offers search, sync,
 * duplicate-print and daily-report actions. onCreate loads distinct users into a UserAdapter. Each
 * change to the search text swaps that adapter's list for a fresh query. Tapping a row turns that
 * row's ResultModel into JSON and opens UserDetailsActivity. onResume clears the application's
 * takePrint flag, sets the offline banner and shows the sync button only while pending upload rows
 * exist. The resultModels field is shared by the list, the search watcher and the click listener,
 * so it must always hold the list the adapter is showing.
 */
package com.melrero.fintrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrero.fintrace.adapter.UserAdapter;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;
import com.melrero.fintrace.utility.DailyBankingApplication;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;

import java.util.List;

public class MainActivity extends Activity {

    /**
     * Its text, trimmed, is the query passed to getDetails on every change.
     */
    EditText inputSearch;

    private ListView lstUsers;

    private DataBaseHelper dbHelper;

    /**
     * imgButton opens SyncActivity and is visible only while uploads are pending; btnReport is
     * looked up but given no listener here.
     */
    private ImageButton imgButton, btnReport, btnLastPrint;

    private TextView txtOffline;

    /**
     * Holds the takePrint flag that this screen clears on resume and before a reprint.
     */
    private DailyBankingApplication application;

    private UserAdapter mUserAdapter;

    /**
     * Replaced on each search, so a list position always maps to the same entry when
     * onClickDetails reads it.
     */
    private List<ResultModel> resultModels;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.application = (DailyBankingApplication) DailyBankingApplication.getContext();
        // Keeps the keyboard hidden when the screen opens, even though it has a search field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.dbHelper = new DataBaseHelper();
        this.lstUsers = (ListView) this.findViewById(R.id.lst_users);
        this.imgButton = (ImageButton) this.findViewById(R.id.img_sync);
        this.btnReport = (ImageButton) this.findViewById(R.id.btn_report);
        this.txtOffline = (TextView) this.findViewById(R.id.txtNetStatus);
        // The first list comes from getDistinctUsers; after the first keystroke the list comes
        // from getDetails instead.
        this.resultModels = this.dbHelper.getDistinctUsers();
        this.mUserAdapter = new UserAdapter(this, this.resultModels);
        this.lstUsers.setAdapter(this.mUserAdapter);
        this.lstUsers.setOnItemClickListener(this.onClickDetails);
        this.btnLastPrint = (ImageButton) this.findViewById(R.id.btnLastPrint);
        this.inputSearch = (EditText) this.findViewById(R.id.etSearchUsers);
        /**
         * Enabling Search Filter
         * */
        this.inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence cs, final int arg1, final int arg2,
                    final int arg3) {
                // Runs on every keystroke with the text trimmed, so queries that differ only in
                // outer spaces give the same rows.
                MainActivity.this.resultModels = MainActivity.this.dbHelper.getDetails(cs
                        .toString().trim());
                // The field and the adapter get the same new list, keeping row positions aligned
                // for onClickDetails.
                MainActivity.this.mUserAdapter
                        .setResultModelList(MainActivity.this.resultModels);
                MainActivity.this.mUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(final CharSequence arg0, final int arg1,
                    final int arg2, final int arg3) {
            }

            @Override
            public void afterTextChanged(final Editable arg0) {
            }
        });
        this.btnLastPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cleared before the print screen opens for a reprint.
                MainActivity.this.application.takePrint = false;
                final int recieptno = Util_Preferences.get_int_value("receiptNum");
                final List<ResultModel> confirmedData = MainActivity.this.dbHelper
                        .getAllPrintData();
                // A reprint needs a non-zero receiptNum and some print data; for example,
                // receiptNum 0 shows the toast even when print data exists.
                if (recieptno != 0
                        && confirmedData.size() > 0) {
                    final Intent i = new Intent(MainActivity.this, PrintReceiptActivity.class);
                    // Passes duplicateprint=true to PrintReceiptActivity with the start intent.
                    i.putExtra("duplicateprint", true);
                    MainActivity.this.startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "Duplicate print not available.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again on every return to this screen, for example when coming back from a print
        // screen.
        this.application.takePrint = false;
        if (!Utils_Android.isInternetConnected(MainActivity.this)) {
            this.txtOffline.setVisibility(View.VISIBLE);
        } else {
            this.txtOffline.setVisibility(View.GONE);
        }
        // The pending count is read again on each resume, so the sync button hides once uploads
        // are gone after a return from SyncActivity.
        final int pendingItems = this.dbHelper.getAllPendingUploadData().size();
        if (pendingItems > 0) {
            this.imgButton.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one on each resume while rows are pending.
            this.imgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    MainActivity.this
                            .startActivity(new Intent(MainActivity.this, SyncActivity.class));
                }
            });
        } else {
            this.imgButton.setVisibility(View.GONE);
        }
    }

    /**
     * On click showing daily collection popup.
     * 
     * @param v clicked view
     */
    public void showDailyReport(final View v) {
        // The popup is shown before its fields are filled. Any exception, such as a non-numeric
        // deposit amount, is only logged and leaves the popup partly filled. The receipt
        // count comes from the receiptNumDuplicate preference, which is reset at each login.
        try {
            final LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            final View dialog = inflater.inflate(R.layout.dailyreport_popup,
                    (ViewGroup) this.findViewById(R.id.popupelement));
            // The last argument makes the popup focusable, so it takes input until the cancel
            // button or back dismisses it.
            final PopupWindow pwindo = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwindo.showAtLocation(dialog, Gravity.CENTER, 0, 0);
            final TextView txtPersonCount = (TextView) dialog.findViewById(R.id.txtPersons);
            final TextView txtReceiptCount = (TextView) dialog.findViewById(R.id.txtReceipt);
            final TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
            final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            txtReceiptCount.setText("" +
                    Util_Preferences.get_int_value("receiptNumDuplicate"));
            // The total sums every transaction that getAllTransactions returns.
            final List<TransactionHistoryModel> allHistory = this.dbHelper.getAllTransactions();
            double totalAmt = 0;
            if (allHistory.size() > 0) {
                for (int i = 0; i < allHistory.size(); i++) {
                    // Empty and "null" amounts are skipped. For example, "100", "" and "50.5"
                    // give 150.5.
                    if (!allHistory.get(i).getAmtdeposited().equals("")
                            && !allHistory.get(i).getAmtdeposited().equals("null")) {
                        totalAmt += Double
                                .parseDouble(allHistory.get(i).getAmtdeposited());
                    }
                }
                // A total of 0, like an empty history, leaves the amount field with its text from
                // the layout.
                if (totalAmt != 0) {
                    txtAmount.setText("" + totalAmt);
                }
            }
            // The person count is the number of rows this query returns; an empty result leaves
            // the layout text.
            final List<TransactionHistoryModel> history = this.dbHelper
                    .getAllTransactionGrpByAcNUm();
            if (history.size() > 0) {
                txtPersonCount.setText("" + history.size());
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    pwindo.dismiss();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item click listener for details activity
     */
    public AdapterView.OnItemClickListener onClickDetails = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                final long id) {
            final Gson gson = new Gson();
            // The click position indexes resultModels, which holds correct rows only while it
            // matches the adapter's list.
            final String jsonData = gson.toJson(MainActivity.this.resultModels.get(position));
            final Bundle bundle = new Bundle();
            bundle.putString("userData", jsonData);

            // The row is passed as JSON under the "userData" key, which UserDetailsActivity has to
            // read.
            final Intent intent = new Intent(view.getContext(), UserDetailsActivity.class);
            intent.putExtras(bundle);
            MainActivity.this.startActivity(intent);
        }
    };
}
