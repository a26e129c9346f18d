/*
 * Mirrors one row of the user table and is the type DatabaseOperations uses for its user, success,
 * confirmed, completed and print lists. It holds column-name constants, one field per column, and
 * a list of TransactionHistoryModel entries that no column stores. getUserDetailsFromCursor copies
 * a cursor's current row in, and asDictionary maps each column name to a String value on the way
 * out. fields() names the same nineteen columns, with ints read through getInt and written as
 * decimal text and every other value kept as a String.
 */
package com.melrero.fintrace.model;

import android.database.Cursor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultModel {
    /**
     * Every column constant below holds the same string as its namesake in PrintModel; only this
     * table name, "user", differs.
     */
    public static String USER_TABLENAME = "user";
    public static String KEY_TRANSACTION_ID = "transactionid";
    public static String KEY_BRANCHCODE = "branchcode";
    public static String KEY_CUSTOMER_NAME = "custname";
    public static String KEY_CUSTOMER_ACC_NUM = "custacno";
    public static String KEY_TRANSACTION_TYPE = "transtype";
    public static String KEY_PRODUCT_TYPE = "producttype";
    public static String KEY_PREV_BALANCE = "prevbalamt";
    public static String KEY_INTEREST = "interest";
    public static String KEY_PENAL_INTERST = "penalinterest";
    public static String KEY_AMT_DEPOSIT = "amtdeposited";
    public static String KEY_NET_AMT = "netamt";
    public static String KEY_AMT_COLDT = "amtcoldt";
    public static String KEY_PAYMENTDT = "paymentdt";
    public static String KEY_DATE = "date";
    public static String KEY_STATUS = "status";
    /**
     * The constant name and its value differ: KEY_CONFIRMEDAMT names the column "confirmednet",
     * and the field it fills is confirmedamt.
     */
    public static String KEY_CONFIRMEDAMT = "confirmednet";
    public static String KEY_RECEIPTNUM= "receiptnum";
    public static String KEY_CONFIRMED_DEPOSIT= "confirmeddepo";
    public static String KEY_OFFLINE_PRINT= "offlineprint";

    /**
     * Int fields start at 0 and String fields at null until a setter or getUserDetailsFromCursor
     * fills them; amounts and dates stay as text and are never parsed here.
     */
    int transactionid;
    String branchcode;
    String custname;
    String custacno;
    String transtype;
    String producttype;
    String prevbalamt;
    String interest;
    String penalinterest;
    String amtdeposited;
    String netamt;
    String amtcoldt;
    String paymentdt;
    String date;
    int status;
    int offlineprint;
    String confirmedamt;
    /**
     * Exposed as getReceiptnum and setReceiptnum and stored under the receiptnum column, though
     * the field itself is spelled recieptno.
     */
    String recieptno;
    String confirmedDepo;


    public List<TransactionHistoryModel> getDetails() {
        return details;
    }

    public void setDetails(List<TransactionHistoryModel> details) {
        this.details = details;
    }

    /**
     * Not a column: fields(), asDictionary and getUserDetailsFromCursor all skip it, so it has to
     * be set by hand and is dropped by a round trip through the map or the cursor.
     */
    List<TransactionHistoryModel> details;

    public String getConfirmedDepo() {
        return confirmedDepo;
    }

    public void setConfirmedDepo(String confirmedDepo) {
        this.confirmedDepo = confirmedDepo;
    }

    public String getReceiptnum() {
        return recieptno;
    }

    public void setReceiptnum(String receiptnum) {
        this.recieptno = receiptnum;
    }
    public String getConfirmedamt() {
        return confirmedamt;
    }

    public void setConfirmedamt(String confirmedamt) {
        this.confirmedamt = confirmedamt;
    }



    public int getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(int transactionid) {
        this.transactionid = transactionid;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getCustacno() {
        return custacno;
    }

    public void setCustacno(String custacno) {
        this.custacno = custacno;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getPrevbalamt() {
        return prevbalamt;
    }

    public void setPrevbalamt(String prevbalamt) {
        this.prevbalamt = prevbalamt;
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

    public String getAmtdeposited() {
        return amtdeposited;
    }

    public void setAmtdeposited(String amtdeposited) {
        this.amtdeposited = amtdeposited;
    }

    public String getNetamt() {
        return netamt;
    }

    public void setNetamt(String netamt) {
        this.netamt = netamt;
    }

    public String getAmtcoldt() {
        return amtcoldt;
    }

    public void setAmtcoldt(String amtcoldt) {
        this.amtcoldt = amtcoldt;
    }

    public String getPaymentdt() {
        return paymentdt;
    }

    public void setPaymentdt(String paymentdt) {
        this.paymentdt = paymentdt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Backs the offlineprint column; despite the Key prefix in their names, these accessors read
     * and write the int field, not the column name.
     */
    public int getKeyOfflinePrint() {
        return offlineprint;
    }

    public void setKeyOfflinePrint(int keyOfflinePrint) {
        this.offlineprint = keyOfflinePrint;
    }
    /**
     * Package-private, so code outside this package cannot call new ResultModel() and gets
     * instances from getUserDetailsFromCursor or other code in this package.
     */
    ResultModel(){

    }


    /**
     * Lists the nineteen column names with receiptnum ahead of confirmednet, the reverse of the
     * constant declarations. Arrays.asList gives a fixed-size list, so add or remove throws, and
     * each call builds a new list, so a set() on one result does not carry into the next.
     */
    public static List<String> fields() {
        return Arrays.asList(
                KEY_TRANSACTION_ID,
                KEY_BRANCHCODE,
                KEY_CUSTOMER_NAME,
                KEY_CUSTOMER_ACC_NUM,
                KEY_TRANSACTION_TYPE,
                KEY_PRODUCT_TYPE,
                KEY_PREV_BALANCE,
                KEY_INTEREST,
                KEY_PENAL_INTERST,
                KEY_AMT_DEPOSIT,
                KEY_NET_AMT,
                KEY_AMT_COLDT,
                KEY_PAYMENTDT,
                KEY_DATE,
                KEY_STATUS,
                KEY_RECEIPTNUM,
                KEY_CONFIRMEDAMT,
                KEY_CONFIRMED_DEPOSIT,
                KEY_OFFLINE_PRINT

        );
    }

    /**
     * Builds a new HashMap with one entry per column, nineteen in all, whose iteration order
     * follows hashing, not fields(). transactionid, status and offlineprint become decimal text,
     * e.g. transactionid 15 gives "15"; String fields go in unchanged, so an unset one maps to a
     * null value instead of being omitted.
     */
    public Map<String, String> asDictionary() {
        Map<String, String> data = new HashMap<>();
        data.put(KEY_TRANSACTION_ID,transactionid + "");
        data.put(KEY_BRANCHCODE,branchcode);
        data.put(KEY_CUSTOMER_NAME,custname);
        data.put(KEY_CUSTOMER_ACC_NUM,custacno);
        data.put(KEY_TRANSACTION_TYPE,transtype);
        data.put(KEY_PRODUCT_TYPE,producttype);
        data.put(KEY_PREV_BALANCE,prevbalamt);
        data.put(KEY_INTEREST,interest);
        data.put(KEY_PENAL_INTERST,penalinterest);
        data.put(KEY_AMT_DEPOSIT,amtdeposited);
        data.put(KEY_NET_AMT,netamt);
        data.put(KEY_AMT_COLDT,amtcoldt);
        data.put(KEY_PAYMENTDT,paymentdt);
        data.put(KEY_DATE,date);
        data.put(KEY_RECEIPTNUM,recieptno);
        data.put(KEY_CONFIRMEDAMT,confirmedamt);
        data.put(KEY_CONFIRMED_DEPOSIT,confirmedDepo);
        data.put(KEY_STATUS,status + "");
        data.put(KEY_OFFLINE_PRINT,offlineprint + "");
        return data;
    }


    /**
     * Returns null only for a null cursor. Otherwise each column is read from the cursor's current
     * position, so the caller must have moved it onto a row first. A column missing from the query
     * makes getColumnIndex return -1, and reading at -1 throws, so the query must select all
     * nineteen columns.
     */
    public static ResultModel getUserDetailsFromCursor(Cursor cursor) {

        ResultModel details;
        if (cursor == null)
            details = null;
        else {
            details = new ResultModel();
            details.setTransactionid(cursor.getInt(cursor.getColumnIndex(KEY_TRANSACTION_ID)));
            details.setBranchcode(cursor.getString(cursor.getColumnIndex(KEY_BRANCHCODE)));
            details.setCustname(cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_NAME)));
            details.setCustacno(cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ACC_NUM)));
            details.setTranstype (cursor.getString(cursor.getColumnIndex(KEY_TRANSACTION_TYPE)));
            details.setProducttype(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_TYPE)));
            details.setPrevbalamt(cursor.getString(cursor.getColumnIndex(KEY_PREV_BALANCE)));
            details.setInterest(cursor.getString(cursor.getColumnIndex(KEY_INTEREST)));
            details.setPenalinterest(cursor.getString(cursor.getColumnIndex(KEY_PENAL_INTERST)));
            details.setAmtdeposited(cursor.getString(cursor.getColumnIndex(KEY_AMT_DEPOSIT)));
            details.setNetamt(cursor.getString(cursor.getColumnIndex(KEY_NET_AMT)));
            details.setAmtcoldt (cursor.getString(cursor.getColumnIndex(KEY_AMT_COLDT)));
            details.setPaymentdt(cursor.getString(cursor.getColumnIndex(KEY_PAYMENTDT)));
            details.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
            details.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
            details.setConfirmedamt(cursor.getString(cursor.getColumnIndex(KEY_CONFIRMEDAMT)));
            details.setReceiptnum(cursor.getString(cursor.getColumnIndex(KEY_RECEIPTNUM)));
            details.setConfirmedDepo(cursor.getString(cursor.getColumnIndex(KEY_CONFIRMED_DEPOSIT)));
            details.setKeyOfflinePrint(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE_PRINT)));
        }
        return details;
    }


}
