/*
 * Sends a payment request to the server while a progress dialog is shown, then records the
 * returned statuses in the local database. doInBackground posts the JSON and parses the reply into
 * mData. onPostExecute dismisses the dialog and toasts the server message, or "No data received."
 * when there is no reply. For each result it updates the payment sync status and the offline print
 * flag. The caller's syncData flag picks which transaction-history update runs and whether the
 * hosting Activity finishes, so the context must be an Activity.
 */
package com.melrero.fintrace.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrero.fintrace.configuration.Constants;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.GetResultDataModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.utility.JsonGson;
import com.melrero.util.Utils_Android;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DoPaymentTask extends AsyncTask<String, Integer, Object> {

    private Context mContext;
    private ProgressDialog mDialog;

    private GetResultDataModel mData;
    JSONObject param;
    List<ResultModel> mResult;
    boolean syncData;
    private DataBaseHelper dbHelper;

    String mobile;

    public DoPaymentTask(Context context, JSONObject entity, boolean syncData, String mobile) {
        mContext = context;
        param = entity;
        this.syncData = syncData;
        this.mobile = mobile;
        dbHelper = new DataBaseHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Updating...");
        mDialog.show();

    }

    @Override
    protected Object doInBackground(String... params) {
        String strUrl = Constants.BASE_URL + Constants.URL_DOPAYMENT;
        Reader reader = JsonGson.postJsonData(strUrl, param);
        try {
            Type infoType = new TypeToken<GetResultDataModel>() {
            }.getType();
            mData = new GsonBuilder().create().fromJson(reader, infoType);
        } catch (Exception e) {
            // A thrown exception is only printed, leaving mData null so that onPostExecute reports
            // that no data was received.
            e.printStackTrace();
        }
        Log.d(getClass().getSimpleName(), "Payment response status:: " + (mData != null ? mData.getStatus() : "No Data"));

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        mDialog.dismiss();
        if (mData != null) {
            Log.i("Message: ", "" + mData.getMessage());
            // When the status is anything but the text "true", no toast is shown and nothing is
            // stored; only the dialog is dismissed.
            if (mData.getStatus().equals("true")) {
                mResult = mData.getData().getResponse().getResult();
                Log.i("Payment Result : ", "" + mResult);
                if (mResult.size() > 0) {
                    Utils_Android.ShowToast(mContext, mData.getMessage());
                    for (int i = 0; i < mResult.size(); i++) {
                        dbHelper.updateSyncPaymentStatus(mResult.get(i).getCustacno(), mResult.get(i).getTransactionid(), "" + mResult.get(i).getStatus());
                        dbHelper.updateOfflinePrintStatus(mResult.get(i).getCustacno(), mResult.get(i).getTransactionid(), "0");
                        // With syncData true, history rows get the regular sync update and the
                        // screen closes after the loop. Otherwise the pending variant runs and the
                        // screen stays open.
                        if (syncData == true) {
                            dbHelper.updateTransactionHistorySyncStatus(mResult.get(i).getTransactionid(), "" + mResult.get(i).getStatus());
                        } else {
                            dbHelper.updateTransactionHistorySyncStatusForPending(mResult.get(i).getTransactionid(), "" + mResult.get(i).getStatus());
                        }
                    }
                    if (syncData)
                        ((Activity) mContext).finish();
                } else {
                    Utils_Android.ShowToast(mContext, mData.getMessage());
                }
            }
        } else
            Utils_Android.ShowToast(mContext, "No data received.");
    }
}
