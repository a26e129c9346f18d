/*
 * Lists payments waiting for upload and lets the user send them in one batch. onCreate loads two
 * lists from the database: pendingData fills the list view, and pendingDatawithTid becomes the
 * payment JSON when upload is clicked. Online, the JSON goes to DoPaymentTask. Offline, a pending
 * message is shown and each entry of pendingDatawithTid is marked paymentUploadFailed. onClickHome
 * opens MainActivity and finishes this screen.
 */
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
import com.melrero.util.Utils_Android;
import com.melrero.util.Utils_File;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncActivity extends Activity {

	private ListView lstUsers;

	private ImageButton imgButton;

	private DataBaseHelper dbHelper;

	/**
	 * Both lists are loaded once in onCreate, so the click uses the rows as they were when the
	 * screen opened.
	 */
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
		pendingData = dbHelper.getAllPendingUploadData();
		pendingDatawithTid = dbHelper.getAllPendingUploadDataWithTid();
		mUserAdapter = new UserAdapter(this, pendingData);
		lstUsers.setAdapter(mUserAdapter);
		imgButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The JSON is built before the connectivity check, so a JSONException stops
					// both the upload and the offline marking.
					JSONObject finalObject = Utils_File.getPaymentJson(dbHelper, pendingDatawithTid);
					if (Utils_Android.isInternetConnected(SyncActivity.this)) {
						DoPaymentTask task = new DoPaymentTask(SyncActivity.this, finalObject,
								true, "");
						task.execute();
					} else {
						Utils_Android.ShowToast(SyncActivity.this,
								getResources().getString(R.string.pending_msg));
						// Each entry's status is set by its account number and transaction id
						// pair.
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

	public void onClickHome(View v) {
		// Starts MainActivity instead of only finishing, and MainActivity's onResume then recounts
		// the pending rows.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
