/*
 * Holds one transaction history row as plain fields and moves it between three forms: the column
 * list that defines the table, a column-to-text map for writes, and a cursor row for reads. All
 * three forms are keyed by the same KEY_ constants. Utils_File also uses these constants as the
 * JSON keys of payment details, so renaming a key changes the column, the map key and the JSON key
 * together. Gson fills the fields by their own names, so a field must be renamed along with its
 * key.
 */
package com.melrero.fintrace.model;

import android.database.Cursor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of the transaction history table, and one history entry of a login answer: the fields
 * are named as their column keys, so Gson reads the server's rows into them.
 */
public class TransactionHistoryModel {
    public static String TXNHISTORY_TABLENAME = "txnhistory";
    public static String KEY_TRANSACTION_ID = "transactionid";
    public static String KEY_CUSTOMER_ACC_NUM = "custacno";
    public static String KEY_AMT_COLDT = "amtcoldt";
    public static String KEY_AMT_DEPOSIT = "amtdeposited";
    public static String KEY_RECEIPTNUM = "receiptnum";
    public static String KEY_DATE_ADDED = "dateadded";
    public static String KEY_DEVICE_ID = "deviceid";
    public static String KEY_INTEREST = "interest";
    public static String KEY_PENAL_INTERST = "penalinterest";
    public static String KEY_NET_AMT = "netamt";
    public static String KEY_PREV_BALANCE = "prevbalamt";
    public static String KEY_PRODUCT_TYPE = "producttype";
    public static String KEY_UPDATED_BY = "updatedby";
    public static String KEY_STATUS = "status";
    /**
     * Only a key of the payment JSON; the history table has no such column.
     */
    public static String KEY_MOBILE_NO = "mobileno";

    /**
     * Unlike the other fields, transactionid and status are ints: Gson reads JSON numbers into
     * them, they are 0 when absent, and the cursor reads them with getInt.
     */
    int transactionid;
    /**
     * custacno has a setter, setCustomerAccNum, but no getter; it is read back only through
     * asDictionary.
     */
    String custacno;
    String amtcoldt;
    String amtdeposited;
    String receiptnum;
    String dateadded;
    String deviceid;
    String interest;
    String penalinterest;
    String netamt;
    String prevbalamt;
    String producttype;
    String updatedby;
    int status;

    public void setTransactionid(int transactionid) {
        this.transactionid = transactionid;
    }

    public void setCustomerAccNum(String custacno) {
        this.custacno = custacno;
    }

    public String getAmtcoldt() {
        return amtcoldt;
    }

    public void setAmtcoldt(String amtcoldt) {
        this.amtcoldt = amtcoldt;
    }

    /**
     * Amounts stay as the text that the server or the table gives; Utils_File copies them
     * unchanged into the payment details.
     */
    public String getAmtdeposited() {
        return amtdeposited;
    }

    public void setAmtdeposited(String amtdeposited) {
        this.amtdeposited = amtdeposited;
    }

    public String getReceiptnum() {
        return receiptnum;
    }

    public void setReceiptnum(String receiptnum) {
        this.receiptnum = receiptnum;
    }

    public void setDateadded(String dateadded) {
        this.dateadded = dateadded;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getPenalinterest() {
        return penalinterest;
    }

    public void setPenalinterest(String penalinterest) {
        this.penalinterest = penalinterest;
    }

    public String getNetamt() {
        return netamt;
    }

    public void setNetamt(String netamt) {
        this.netamt = netamt;
    }

    public String getPrevbalamt() {
        return prevbalamt;
    }

    public void setPrevbalamt(String prevbalamt) {
        this.prevbalamt = prevbalamt;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Lists all 14 column keys, in step with asDictionary() and getTransactionDetailsFromCursor().
     */
    public static List<String> fields() {
        return Arrays.asList(
                KEY_TRANSACTION_ID,
                KEY_CUSTOMER_ACC_NUM,
                KEY_AMT_COLDT,
                KEY_AMT_DEPOSIT,
                KEY_RECEIPTNUM,
                KEY_DATE_ADDED,
                KEY_DEVICE_ID,
                KEY_INTEREST,
                KEY_PENAL_INTERST,
                KEY_NET_AMT,
                KEY_PREV_BALANCE,
                KEY_PRODUCT_TYPE,
                KEY_UPDATED_BY,
                KEY_STATUS
        );
    }

    /**
     * Builds a column-to-value map with the same keys as fields(); int fields become decimal
     * strings.
     */
    public Map<String, String> asDictionary() {
        // A new map on each call. Null string fields stay null here, and DataBaseManager writes
        // such values as empty text.
        Map<String, String> data = new HashMap<>();
        // An int becomes decimal text: transactionid 7 becomes "7", and an unset one becomes "0".
        data.put(KEY_TRANSACTION_ID, transactionid + "");
        data.put(KEY_CUSTOMER_ACC_NUM, custacno);
        data.put(KEY_AMT_COLDT, amtcoldt);
        data.put(KEY_AMT_DEPOSIT, amtdeposited);
        data.put(KEY_RECEIPTNUM, receiptnum);
        data.put(KEY_DATE_ADDED, dateadded);
        data.put(KEY_DEVICE_ID, deviceid);
        data.put(KEY_INTEREST, interest);
        data.put(KEY_PENAL_INTERST, penalinterest);
        data.put(KEY_NET_AMT, netamt);
        data.put(KEY_PREV_BALANCE, prevbalamt);
        data.put(KEY_PRODUCT_TYPE, producttype);
        data.put(KEY_UPDATED_BY, updatedby);
        // status is converted the same way, so an unset status is written as "0".
        data.put(KEY_STATUS, status + "");
        return data;
    }

    /**
     * Reads the row the cursor points at; a null cursor returns null.
     */
    public static TransactionHistoryModel getTransactionDetailsFromCursor(Cursor cursor) {
        TransactionHistoryModel details;
        // Only null is checked. The cursor must already point at a row, because this method
        // neither moves it nor closes it.
        if (cursor == null)
            details = null;
        else {
            details = new TransactionHistoryModel();
            // getColumnIndex looks up each key by name, so the query must select every column read
            // here; a missing column gives -1 and the read fails.
            details.setTransactionid(cursor.getInt(cursor.getColumnIndex(KEY_TRANSACTION_ID)));
            details.setCustomerAccNum(cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ACC_NUM)));
            details.setAmtcoldt(cursor.getString(cursor.getColumnIndex(KEY_AMT_COLDT)));
            details.setAmtdeposited(cursor.getString(cursor.getColumnIndex(KEY_AMT_DEPOSIT)));
            details.setReceiptnum(cursor.getString(cursor.getColumnIndex(KEY_RECEIPTNUM)));
            details.setDateadded(cursor.getString(cursor.getColumnIndex(KEY_DATE_ADDED)));
            details.setDeviceid(cursor.getString(cursor.getColumnIndex(KEY_DEVICE_ID)));
            details.setInterest(cursor.getString(cursor.getColumnIndex(KEY_INTEREST)));
            details.setPenalinterest(cursor.getString(cursor.getColumnIndex(KEY_PENAL_INTERST)));
            details.setNetamt(cursor.getString(cursor.getColumnIndex(KEY_NET_AMT)));
            details.setPrevbalamt(cursor.getString(cursor.getColumnIndex(KEY_PREV_BALANCE)));
            details.setProducttype(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_TYPE)));
            details.setUpdatedby(cursor.getString(cursor.getColumnIndex(KEY_UPDATED_BY)));
            // getInt converts stored text such as "2" to 2, and text that is not a number reads as
            // 0.
            details.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        }
        return details;
    }
}
