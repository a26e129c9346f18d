/*
 * Signs a user in by posting form fields to the login endpoint, then rebuilds the local store from
 * the reply and opens the main screen. onPreExecute shows a progress dialog and creates the
 * database helper, and doInBackground posts the fields and parses the reply with Gson.
 * onPostExecute then saves the PIN and device details to preferences and clears the old local
 * data. It hands the results to the AdminManager singleton and writes each customer, with its
 * transaction details, to the database. A failed login, an empty result or a missing reply ends in
 * a toast instead, and the dialog is dismissed on every path. The context must be an Activity,
 * since it is closed after success.
 */
package com.melrero.fintrace.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrero.fintrace.MainActivity;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.configuration.Constants;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.DeviceInfo;
import com.melrero.fintrace.model.GetResultDataModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;
import com.melrero.fintrace.utility.AdminManager;
import com.melrero.fintrace.utility.JsonGson;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

public class LoginTask extends AsyncTask<String, Integer, Object> {

    private Context mContext;
    private List<NameValuePair> param;
    private GetResultDataModel mData;
    private ProgressDialog mDialog;
    List<ResultModel> mResult;
    private DataBaseHelper dbHelper;
    private DeviceInfo mDeviceInfo;
    private boolean forceDataSync;

    public LoginTask(Context context, List<NameValuePair> entity) {
        mContext = context;
        param = entity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Signing In...");
        mDialog.show();

        // The helper is created here rather than in the constructor, so it exists only once
        // execute has started the task.
        dbHelper = new DataBaseHelper();
    }

    @Override
    protected Object doInBackground(String... params) {
        String strUrl = Constants.BASE_URL + Constants.URL_LOGIN;
        Log.d(getClass().getSimpleName(), "Login URL:: " + strUrl);
        Reader reader = JsonGson.postData(strUrl, param);
        try {
            Type infoType = new TypeToken<GetResultDataModel>() {
            }.getType();
            mData = new GsonBuilder().create().fromJson(reader, infoType);
        } catch (Exception e) {
            // Any exception is only printed, so a failed request or parse reaches onPostExecute as
            // a null mData.
            e.printStackTrace();
        }
        Log.d(getClass().getSimpleName(), "Login response status:: " + (mData != null ? mData.getStatus() : "No Data"));
        Log.d(getClass().getSimpleName(), "Login response :: " + (mData != null ? mData.toString() : "No Data"));

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mData != null) {
            Log.i("Message: ", "" + mData.getMessage());
            if (mData.getStatus().equals("true")) {
                String pin = mData.getData().getPost().getPin();
                // The PIN is stored before the result list is checked, so it is saved even when
                // the login returns no customers.
                Util_Preferences.set_value(ConstantKeys.k_LoginPin, pin);
                mResult = mData.getData().getResponse().getResult();
                if (mResult.size() > 0) {
                    mDeviceInfo = mData.getData().getResponse().getDeviceinfo();
                    if (mDeviceInfo != null) {
                        Util_Preferences.set_value("BANKNAME", mDeviceInfo.getBankname());
                        Util_Preferences.set_value("AGENTNAME", mDeviceInfo.getAgentname());
                        Util_Preferences.set_value("PHONE", mDeviceInfo.getPhone());
                        Util_Preferences.set_value("DEVICENAME", mDeviceInfo.getDevicename());
                        Util_Preferences.set_value("PRINTTYPE", mDeviceInfo.getPrinttype());
                    }
                    // Customer and transaction tables are wiped only when customer rows exist;
                    // mobile numbers are checked separately.
                    if (dbHelper.getAllDetails().size() > 0) {
                        dbHelper.deleteAllData();
                        dbHelper.deleteAllTransactions();
                    }
                    if (dbHelper.getMobileAllno().size() > 0) {
                        dbHelper.deleteAllMobileno();
                    }

                    AdminManager.getAdminManager().setResultModels(mResult);
                    for (ResultModel item : mResult) {
                        // confirmedamt takes the net amount when present, otherwise the previous
                        // balance: a null net amount with a previous balance of "500" stores
                        // "500".
                        if (item.getNetamt() != null) {
                            item.setConfirmedamt(item.getNetamt());
                        } else {
                            item.setConfirmedamt(item.getPrevbalamt());
                        }
                        // This check also keys on the net amount: with a net amount present,
                        // confirmedDepo copies amtdeposited, otherwise it becomes "0".
                        if (item.getNetamt() != null) {
                            item.setConfirmedDepo(item.getAmtdeposited());
                        } else {
                            item.setConfirmedDepo("0");
                        }
                        // A null receipt number is stored as "0"; any other value is kept.
                        if (item.getReceiptnum() != null) {
                            item.setReceiptnum(item.getReceiptnum());
                        } else {
                            item.setReceiptnum("0");
                        }
                        item.setKeyOfflinePrint(0);
                        dbHelper.addDetails(item);
                        List<TransactionHistoryModel> data = item.getDetails();
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                dbHelper.addTransactionDetail(data.get(i));
                            }
                        }
                    }
                    // The main screen is started before this Activity finishes, and the dialog is
                    // dismissed afterwards.
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                    ((Activity) mContext).finish();
                } else {
                    Utils_Android.ShowToast(mContext, mData.getMessage() + "!! No data found.");
                }
            } else {
                Utils_Android.ShowToast(mContext, mData.getMessage());
            }
            mDialog.dismiss();
        } else {
            mDialog.dismiss();
            Utils_Android.ShowToast(mContext, "No data received.");
        }
    }
}
