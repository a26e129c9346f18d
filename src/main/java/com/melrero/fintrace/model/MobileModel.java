/*
 * Pairs a transaction id with a mobile number and names the mobiletable columns that store them.
 * It also converts between this object, a string map keyed by those column names, and a database
 * cursor row.
 */
package com.melrero.fintrace.model;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class MobileModel {
    public static String MOBILE_TABLENAME = "mobiletable";
    public static String KEY_TRANSACTION_ID = "transactionid";
    public static String KEY_MOBILE_NO = "mobileno";
    int transactionid;
    public int getTransactionid() {
        return transactionid;
    }



    public void setTransactionid(int transactionid) {
        this.transactionid = transactionid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
    String mobileno;
    /**
     * transactionid is written as a decimal string and mobileno as it was entered, so an empty
     * number and one with ten digits are both kept.
     */
    public Map<String, String> asDictionary() {
        // A null mobileno is concatenated into the four-letter text "null" rather than stored as a
        // null value.
        Map<String, String> data = new HashMap<>();
        data.put(KEY_TRANSACTION_ID,transactionid + "");
        data.put(KEY_MOBILE_NO,mobileno + "");
        return data;
    }


    /**
     * Returns null for a null cursor; otherwise it reads only the mobile number from the cursor's
     * current row, so transactionid stays 0.
     */
    public static MobileModel getUserDetailsFromCursor(Cursor cursor) {

        MobileModel person;
        if (cursor == null)
            person = null;
        else {
            person = new MobileModel();
            person.setMobileno(cursor.getString(cursor.getColumnIndex(KEY_MOBILE_NO)));
        }
        return person;
    }

}
