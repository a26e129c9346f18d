package com.melrero.fintrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melrero.fintrace.adapter.UserAdapter;
import com.melrero.fintrace.asynctasks.DoPaymentTask;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;
import com.melrero.util.Utils_Android;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists records whose upload is pending and sends them to the server in one payment request.
 */
public class SyncActivity extends Activity {

	private ListView lstUsers;

	private ImageButton imgButton;

	private DataBaseHelper dbHelper;

	private float totalAmt;

	private List<ResultModel> pendingData, pendingDatawithTid;

	EditText inputSearch;

	private UserAdapter mUserAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync);
		dbHelper = new DataBaseHelper();
		lstUsers = (ListView) findViewById(R.id.lst_users);
		imgButton = (ImageButton) findViewById(R.id.img_syncupload);
		// Both lists are loaded only once, here. The adapter shows pendingData, while the upload
		// is built from pendingDatawithTid, and neither is reloaded after an upload.
		pendingData = dbHelper.getAllPendingUploadData();
		pendingDatawithTid = dbHelper.getAllPendingUploadDataWithTid();
		mUserAdapter = new UserAdapter(this, pendingData);
		lstUsers.setAdapter(mUserAdapter);
		imgButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					JSONArray payment = new JSONArray();
					for (int i = 0; i < pendingDatawithTid.size(); i++) {
						// Overwritten for each entry, not summed. It holds the current entry's
						// confirmed deposit, which is sent as amtdeposited.
						totalAmt = Utils_Android.getFloatValue(pendingDatawithTid.get(i)
								.getConfirmedDepo());
						// Only history rows for this transaction id with the upload-failed status
						// become its details.
						List<TransactionHistoryModel> allTransactions = dbHelper
								.getAllTransactionHistory(pendingDatawithTid.get(i)
										.getTransactionid(), ConstantKeys.paymentUploadFailed);
						int mobile = dbHelper.getMobileno(pendingDatawithTid.get(i)
								.getTransactionid());
						JSONObject j1 = new JSONObject();
						j1.put(TransactionHistoryModel.KEY_TRANSACTION_ID, pendingDatawithTid
								.get(i).getTransactionid());
						j1.put("amtcoldt", pendingDatawithTid.get(i).getAmtcoldt());
						j1.put("penalinterest", pendingDatawithTid.get(i).getPenalinterest());
						j1.put("interest", pendingDatawithTid.get(i).getInterest());
						j1.put("amtdeposited", totalAmt);
						j1.put("netamt", pendingDatawithTid.get(i).getNetamt());
						j1.put("receiptno", pendingDatawithTid.get(i).getReceiptnum());
						j1.put(TransactionHistoryModel.KEY_MOBILE_NO, mobile);
						JSONArray details = new JSONArray();
						for (int j = 0; j < allTransactions.size(); j++) {
							JSONObject j2 = new JSONObject();
							j2.put(TransactionHistoryModel.KEY_AMT_DEPOSIT, allTransactions
									.get(j).getAmtdeposited());
							j2.put(TransactionHistoryModel.KEY_NET_AMT, allTransactions.get(j)
									.getNetamt());
							j2.put(TransactionHistoryModel.KEY_AMT_COLDT, allTransactions.get(j)
									.getAmtcoldt());
							j2.put(TransactionHistoryModel.KEY_DEVICE_ID, allTransactions.get(j)
									.getDeviceid());
							j2.put(TransactionHistoryModel.KEY_PREV_BALANCE, allTransactions
									.get(j).getPrevbalamt());
							j2.put(TransactionHistoryModel.KEY_INTEREST, allTransactions.get(j)
									.getInterest());
							j2.put(TransactionHistoryModel.KEY_PENAL_INTERST, allTransactions
									.get(j).getPenalinterest());
							// Every detail row carries the parent entry's date, not a date from
							// the history row.
							j2.put("date",
									pendingDatawithTid.get(i).getDate());
							j2.put(TransactionHistoryModel.KEY_RECEIPTNUM, allTransactions.get(j)
									.getReceiptnum());
							details.put(j2);
						}
						j1.put("details", details);
						payment.put(j1);
					}

					JSONObject finalObject = new JSONObject();
					finalObject.put("imei", Utils_Android.getHardwareDeviceId());
					finalObject.put("payment", payment);
					// The payload is built before the connectivity check. When offline, each entry
					// is marked upload-failed so it stays pending for a later sync.
					if (Utils_Android.isInternetConnected(SyncActivity.this)) {
						DoPaymentTask task = new DoPaymentTask(SyncActivity.this, finalObject,
								true, "");
						task.execute();
					} else {
						Utils_Android.ShowToast(SyncActivity.this,
								getResources().getString(R.string.pending_msg));
						for (int i = 0; i < pendingDatawithTid.size(); i++) {
							dbHelper.updateSyncPaymentStatus(
									pendingDatawithTid.get(i).getCustacno(), pendingDatawithTid
											.get(i).getTransactionid(), ConstantKeys.paymentUploadFailed
											+ "");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens a new MainActivity and finishes this screen, so Back does not return to it.
	 */
	public void onClickHome(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
