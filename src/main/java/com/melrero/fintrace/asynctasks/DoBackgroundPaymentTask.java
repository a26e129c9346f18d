/*
 * Posts a payment request JSON to the payment endpoint off the main thread and applies the
 * server's per-transaction results to the local database with no UI feedback. doInBackground sends
 * the request and parses the reply into mData with Gson. onPostExecute then runs on the main
 * thread and acts only when the reply's status is the text "true". In that case it writes each
 * result's status into the payment and transaction history tables and resets that transaction's
 * offline print flag to "0".
 */
package com.melrero.fintrace.asynctasks;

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

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DoBackgroundPaymentTask extends AsyncTask<String, Integer, Object> {

    private Context mContext;

    private GetResultDataModel mData;
    JSONObject param;
    List<ResultModel> mResult;
    private DataBaseHelper dbHelper;

    public DoBackgroundPaymentTask(Context context, JSONObject entity) {
        mContext = context;
        param = entity;
        dbHelper = new DataBaseHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
            // Any exception is caught and only printed, so a failed request or parse shows up
            // later as a null mData and no database change.
            e.printStackTrace();
        }
        Log.d(getClass().getSimpleName(), "Payment response status:: " + (mData != null ? mData.getStatus() : "No Data"));

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mData != null) {
            Log.i("Message: ", "" + mData.getMessage());
            if (mData.getStatus().equals("true")) {
                mResult = mData.getData().getResponse().getResult();
                Log.i("Payment Result : ", "" + mResult);
                // An empty result list changes nothing.
                if (mResult.size() > 0) {
                    for (int i = 0; i < mResult.size(); i++) {
                        dbHelper.updateSyncPaymentStatus(mResult.get(i).getCustacno(), mResult.get(i).getTransactionid(), "" + mResult.get(i).getStatus());
                        dbHelper.updateTransactionHistorySyncStatus(mResult.get(i).getTransactionid(), "" + mResult.get(i).getStatus());
                        dbHelper.updateOfflinePrintStatus(mResult.get(i).getCustacno(), mResult.get(i).getTransactionid(), "0");
                    }
                }
            }
        }
    }
}
