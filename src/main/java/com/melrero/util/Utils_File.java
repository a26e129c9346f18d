/*
 * Turns the local rows still waiting for upload into one payment request and, when it holds at
 * least one entry, hands it to DoBackgroundPaymentTask to send. getPaymentJson builds one entry
 * per pending row from its amounts, receipt number, stored mobile number and history rows marked
 * upload failed. It nests those history rows as the entry's details. getAllUploadPendingData feeds
 * it the database's pending rows. The class keeps no state of its own.
 */
package com.melrero.util;

import android.content.Context;

import com.melrero.fintrace.asynctasks.DoBackgroundPaymentTask;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the payment request for uploads that are still pending.
 */
public class Utils_File {

    /**
     * Sends every pending upload in the background before a login replaces the local rows.
     */
    public static void getAllUploadPendingData(Context context, DataBaseHelper dbHelper)
            throws JSONException {
        // An empty pending list still yields an object with imei and an empty payment array, so
        // the length check below is what keeps an empty request from being sent.
        JSONObject finalObject = getPaymentJson(dbHelper, dbHelper.getAllPendingUploadDataWithTid());
        if (finalObject.getJSONArray("payment").length() > 0) {
            // execute only starts the task, so this method returns before the upload has finished;
            // a JSONException from building the object escapes before any task starts.
            new DoBackgroundPaymentTask(context, finalObject).execute();
        }
    }

    /**
     * The payment JSON for these pending rows: imei, and a payment array with each entry's upload
     * failed history rows as its details and its stored mobile number.
     */
    public static JSONObject getPaymentJson(DataBaseHelper dbHelper,
                                            List<ResultModel> pendingDatawithTid) throws JSONException {
        JSONArray payment = new JSONArray();
        for (int i = 0; i < pendingDatawithTid.size(); i++) {
            // The entry's amtdeposited is the row's confirmed deposit, read as a float, not a sum
            // of its history rows.
            float totalAmt = Utils_Android.getFloatValue(pendingDatawithTid.get(i)
                    .getConfirmedDepo());
            // Only this transaction's history rows whose upload failed become details; a
            // transaction with none still gets an entry, with an empty details array.
            List<TransactionHistoryModel> allTransactions = dbHelper
                    .getAllTransactionHistory(pendingDatawithTid.get(i)
                            .getTransactionid(), ConstantKeys.paymentUploadFailed);
            String mobile = dbHelper.getMobileno(pendingDatawithTid.get(i)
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
            // If getMobileno gives null, org.json's put removes the key, so the entry then carries
            // no mobile field.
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
                // Every detail takes the date of its pending row, not a date of its own history
                // row.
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
        // The device id is read once per request and applies to all entries in it.
        finalObject.put("imei", Utils_Android.getHardwareDeviceId());
        finalObject.put("payment", payment);
        return finalObject;
    }
}
