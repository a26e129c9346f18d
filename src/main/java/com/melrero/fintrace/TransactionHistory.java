/*
 * Shows the stored transactions for one account, named by the accountNum extra. onCreate reads
 * that extra, using an empty string when it is missing, and queries getTransactionsByAccountNum.
 * It then either fills the list through TransactionHistoryAdapter or shows the no-data text.
 * onClickHome only finishes, which returns to whichever screen started this one.
 */
package com.melrero.fintrace;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrero.fintrace.adapter.TransactionHistoryAdapter;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.TransactionHistoryModel;

import java.util.List;

public class TransactionHistory extends Activity {
    private DataBaseHelper dbHelper;

    private ListView lstProductDetails;

    private TransactionHistoryAdapter historyAdapter;

    private TextView txtNodata;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.transactionhistory);
        this.dbHelper = new DataBaseHelper();
        this.lstProductDetails = (ListView) this.findViewById(R.id.lst_details);
        this.txtNodata = (TextView) this.findViewById(R.id.txtNodata);
        // Callers must start this screen with extras, because b is used without a null check.
        final Bundle b = this.getIntent().getExtras();
        String acNum = "";
        if (b.getString("accountNum") != null) {
            acNum = b.getString("accountNum");
        }
        final List<TransactionHistoryModel> history = this.dbHelper
                .getTransactionsByAccountNum(acNum);
        // The adapter is created only when rows exist; otherwise the list keeps no adapter.
        if (history.size() > 0) {
            this.historyAdapter = new TransactionHistoryAdapter(this, history);
            this.lstProductDetails.setAdapter(this.historyAdapter);
            this.txtNodata.setVisibility(View.GONE);
        } else {
            this.txtNodata.setVisibility(View.VISIBLE);
            // Set as the list's empty view only in the no-data case, after it has been made
            // visible.
            this.lstProductDetails.setEmptyView(this.txtNodata);
        }
    }

    public void onClickHome(final View v) {
        this.finish();
    }

}
