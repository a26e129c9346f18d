/*
 * Maps the app's model objects to and from four tables (user/result rows, mobile numbers, print
 * rows and transaction history) by building column-name maps and handing them to a
 * DataBaseManager. Writes turn a model into a map with asDictionary() and insert it, or fill a
 * value map of new column values plus a where map of column-to-value matches for updates and
 * deletes. Reads pass a field list, an optional where map and an optional raw SQL fragment to
 * query_select_cursor, walk the cursor, convert each row with the model's cursor mapper, drop null
 * results and close the cursor. All of these methods share the one dbManager set in the
 * constructor.
 */
package com.melrero.fintrace.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.model.MobileModel;
import com.melrero.fintrace.model.PrintModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;
import com.melrero.fintrace.utility.DailyBankingApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBaseHelper implements DatabaseOperations {
    private Context context;
    /**
     * All table access in this class goes through this manager; no method here talks to the
     * database directly.
     */
    private DataBaseManager dbManager;

    /**
     * Both fields are filled from static accessors, so a helper can be created anywhere without a
     * Context being passed in.
     */
    public DataBaseHelper() {
        context = DailyBankingApplication.getContext();
        dbManager = DataBaseManager.instance();
    }

    /**
     * The model decides which columns are written: each key/value pair of asDictionary() becomes a
     * column of the inserted row in the user table.
     */
    @Override
    public void addDetails(ResultModel user) {
        Map<String, String> FieldsMap;
        FieldsMap = user.asDictionary();
        dbManager.query_insert(ResultModel.USER_TABLENAME, FieldsMap);
    }

    /**
     * Looks up by transaction id, turned into text for the where map (id 7 becomes "7"). Only the
     * first matching row is mapped; null comes back when the cursor is null or has no rows.
     */
    @Override
    public ResultModel getDetails(int id) {
        List<String> FIELDS = ResultModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, id + "");

        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, null);
        if (cursor != null) {
            try {
                @SuppressLint("Range") boolean flag = cursor.moveToNext();
                if (flag) {
                    // The return value is computed from the still-open cursor before the finally
                    // block runs, so closing the cursor afterwards does not affect the returned
                    // model.
                    return ResultModel.getUserDetailsFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inserts into the mobile table with the column set chosen by MobileModel.asDictionary().
     */
    @Override
    public void addMobile(MobileModel mobModel) {
        Map<String, String> mobileFieldsMap;
        mobileFieldsMap = mobModel.asDictionary();
        dbManager.query_insert(MobileModel.MOBILE_TABLENAME, mobileFieldsMap);
    }

    @Override
    public String getMobileno(int transactionid) {
        String mob = "";
        Cursor cursor = dbManager.query_select_cursorformobile(MobileModel.MOBILE_TABLENAME,
                transactionid, null);
        if (cursor != null) {
            // Every row is walked, and mob is overwritten each time, so the last row's number
            // wins. For rows 5551 then 5552 the result is 5552. With no cursor or no rows the
            // result stays "".
            while (cursor.moveToNext()) {
                mob = cursor.getString(cursor.getColumnIndex(MobileModel.KEY_MOBILE_NO));
            }
            cursor.close();
        }
        return mob;
    }

    /**
     * Builds one MobileModel per row of the mobile table, copying only the number and transaction
     * id columns; the list is empty, not null, when there is no cursor or no rows.
     */
    @Override
    public List<MobileModel> getMobileAllno() {
        List<MobileModel> list = new ArrayList<MobileModel>();
        Cursor cursor = dbManager.query_select_cursorforAllmobile(MobileModel.MOBILE_TABLENAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MobileModel model = new MobileModel();
                model.setMobileno(cursor.getString(cursor.getColumnIndex(MobileModel.KEY_MOBILE_NO)));
                model.setTransactionid(cursor.getInt(cursor.getColumnIndex(MobileModel.KEY_TRANSACTION_ID)));
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Prefix search on customer name or account number: key "Ra" produces LIKE 'Ra%' against both
     * columns, and "O'Ne" becomes 'O''Ne%'. The where map is null, so the fragment supplies its
     * own WHERE; GROUP BY gives one row per account and ORDER BY sorts by account number. A null
     * key is concatenated as the text null, giving LIKE 'null%'.
     */
    @Override
    public List<ResultModel> getDetails(String searchKey) {
        List<String> FIELDS = ResultModel.fields();
        // quotes are doubled so the key stays inside the SQL string literal
        final String escapedKey = searchKey != null ? searchKey.replace("'", "''") : null;
        final String sql = " WHERE " + ResultModel.KEY_CUSTOMER_NAME
                + " LIKE '" + escapedKey + "%' OR "
                + ResultModel.KEY_CUSTOMER_ACC_NUM
                + " LIKE '" + escapedKey + "%'";
        final String extrasql = " GROUP BY " + ResultModel.KEY_CUSTOMER_ACC_NUM
                + " ORDER BY " + ResultModel.KEY_CUSTOMER_ACC_NUM;
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, null, sql + extrasql);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                // A null from the mapper is skipped, so the returned list never holds null
                // entries; the same check guards every list-building loop below.
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        return users;
    }

    /**
     * Returns every user-table row whose account number equals accNum, in the order the cursor
     * yields them.
     */
    @Override
    public List<ResultModel> getAllUsers(String accNum) {
        List<String> FIELDS = ResultModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_CUSTOMER_ACC_NUM, accNum);
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, null);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }

        return users;
    }

    /**
     * Only the GROUP BY fragment is passed, with no where map, so the whole user table is
     * collapsed to one row per account number.
     */
    @Override
    public List<ResultModel> getDistinctUsers() {

        List<String> FIELDS = ResultModel.fields();
        final String extrasql = " GROUP BY " + ResultModel.KEY_CUSTOMER_ACC_NUM;
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, null, extrasql);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }

        return users;
    }

    /**
     * Reads the whole user table with no filter or ordering and logs how many rows were mapped.
     */
    @Override
    public List<ResultModel> getAllDetails() {
        List<String> FIELDS = ResultModel.fields();
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, null, null);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    /**
     * Two where entries narrow the rows to this account and the paymentPendingConf status, the
     * constant turned into text with + "".
     */
    @Override
    public List<ResultModel> getAllConfirmedData(String accountNum) {
        List<String> FIELDS = ResultModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_CUSTOMER_ACC_NUM, accountNum);
        whereMap.put(ResultModel.KEY_STATUS, ConstantKeys.paymentPendingConf + "");
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, null);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    @Override
    public List<ResultModel> getAllSuccesData(String accountNum) {
        List<String> FIELDS = ResultModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_CUSTOMER_ACC_NUM, accountNum);
        // The fragment starts with AND, so it relies on being placed after the condition built
        // from the account-number where map; the parentheses keep the OR inside, giving account =
        // accountNum AND (status 1 OR status 4) rather than (account AND status 1) OR status 4.
        final String etrasql = " AND (" + ResultModel.KEY_STATUS + "=1 OR " +
                ResultModel.KEY_STATUS + "=4)";

        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, etrasql);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;

    }

    /**
     * Matches on receipt number alone, so every user row carrying that receipt is returned,
     * whatever its account.
     */
    @Override
    public List<ResultModel> getAllCompletedData(String receiptNum) {
        List<String> FIELDS = ResultModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_RECEIPTNUM, receiptNum);
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, null);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    /**
     * Takes a ResultModel but inserts into the print table; the columns come from the model's own
     * asDictionary().
     */
    @Override
    public void addPrintData(ResultModel printModel) {
        Map<String, String> FieldsMap;
        FieldsMap = printModel.asDictionary();
        dbManager.query_insert(PrintModel.PRINT_TABLENAME, FieldsMap);
    }

    /**
     * Selects the PrintModel field list from the print table, yet maps each row with ResultModel's
     * mapper, so each print row comes back as a ResultModel.
     */
    @Override
    public List<ResultModel> getAllPrintData() {
        List<String> FIELDS = PrintModel.fields();
        Cursor cursor = dbManager.query_select_cursor(PrintModel.PRINT_TABLENAME,
                FIELDS, null, null);
        List<ResultModel> print = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    print.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GETALL::print count:", "" + print.size());
        return print;

    }

    /**
     * truncate_table empties the whole print table; no filter applies.
     */
    @Override
    public void deleteAllPrintData() {
        dbManager.truncate_table(PrintModel.PRINT_TABLENAME);
    }

    /**
     * Clears every stored mobile number, after which getMobileno returns "" and getMobileAllno an
     * empty list.
     */
    @Override
    public void deleteAllMobileno() {
        dbManager.truncate_table(MobileModel.MOBILE_TABLENAME);
    }

    /**
     * Only the row matching both account number and transaction id gets the new status; because of
     * + "", a null acNum or status becomes the text null.
     */
    @Override
    public void updateSyncPaymentStatus(String acNum, int transactionId, String status) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_CUSTOMER_ACC_NUM, acNum + "");
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, transactionId + "");

        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(ResultModel.KEY_STATUS, status + "");
        dbManager.query_update(ResultModel.USER_TABLENAME, valueMap, whereMap);
    }

    /**
     * Same two-key match as updateSyncPaymentStatus, but only the offline print column is changed.
     */
    @Override
    public void updateOfflinePrintStatus(String acNum, int transactionId, String printstatus) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_CUSTOMER_ACC_NUM, acNum + "");
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, transactionId + "");

        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(ResultModel.KEY_OFFLINE_PRINT, printstatus + "");
        dbManager.query_update(ResultModel.USER_TABLENAME, valueMap, whereMap);
    }

    /**
     * The value map also writes the transaction id with the same value as the where match (id 42
     * is set to "42" on the row whose id is "42"), so the id stays unchanged while confirmed
     * amount, confirmed deposit and receipt number are overwritten.
     */
    @Override
    public void updatePaymentDetails(String netAmt, int transactionId, String depoAmt, String recieptNo) {
        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(ResultModel.KEY_TRANSACTION_ID, transactionId + "");
        valueMap.put(ResultModel.KEY_CONFIRMEDAMT, netAmt);
        valueMap.put(ResultModel.KEY_CONFIRMED_DEPOSIT, depoAmt);
        valueMap.put(ResultModel.KEY_RECEIPTNUM, recieptNo);
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, transactionId + "");
        dbManager.query_update(ResultModel.USER_TABLENAME, valueMap, whereMap);
    }

    /**
     * The amount passed as confirmedAmt is written to the net amount column and depoAmt to the
     * deposited amount column, together with the new status as text; as in updatePaymentDetails
     * the transaction id is rewritten with its own value.
     */
    @Override
    public void updatePaymentCancelled(String confirmedAmt, int transactionId, String depoAmt, int status) {
        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(ResultModel.KEY_TRANSACTION_ID, transactionId + "");
        valueMap.put(ResultModel.KEY_NET_AMT, confirmedAmt);
        valueMap.put(ResultModel.KEY_AMT_DEPOSIT, depoAmt);
        valueMap.put(ResultModel.KEY_STATUS, status + "");
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, transactionId + "");
        dbManager.query_update(ResultModel.USER_TABLENAME, valueMap, whereMap);
    }


    /**
     * Picks user rows whose status is paymentUploadFailed or whose offlineprint column is '1',
     * grouped by transaction id so each id appears once even when it matches both ways.
     */
    @Override
    public List<ResultModel> getAllPendingUploadDataWithTid() {
        List<String> FIELDS = ResultModel.fields();

        // The OR fragment has no WHERE of its own; it extends the status condition built from the
        // where map, so the two tests form a single OR.
        final String extrasql = "OR offlineprint = '" + "1" + "' GROUP BY "
                + ResultModel.KEY_TRANSACTION_ID;
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_STATUS, ConstantKeys.paymentUploadFailed + "");
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, extrasql);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    /**
     * Same status filter as the method above, without the offlineprint test and grouped by account
     * number, giving one row per account with a failed upload.
     */
    @Override
    public List<ResultModel> getAllPendingUploadData() {
        List<String> FIELDS = ResultModel.fields();
        final String extrasql = " GROUP BY " + ResultModel.KEY_CUSTOMER_ACC_NUM;
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_STATUS, ConstantKeys.paymentUploadFailed + "");

        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, whereMap, extrasql);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    @Override
    public int getUsersCount() {
        return 0;
    }

    /**
     * Overwrites six columns of the row with the user's transaction id; the status int is stored
     * as text, while string getters that return null put null values into the map.
     */
    @Override
    public void updateUserDetails(ResultModel user) {
        // updating row
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, user.getTransactionid() + "");
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(ResultModel.KEY_AMT_COLDT, user.getAmtcoldt());
        valueMap.put(ResultModel.KEY_AMT_DEPOSIT, user.getAmtdeposited());
        valueMap.put(ResultModel.KEY_NET_AMT, user.getNetamt());
        valueMap.put(ResultModel.KEY_STATUS, user.getStatus() + "");
        valueMap.put(ResultModel.KEY_CONFIRMEDAMT, user.getConfirmedamt());
        valueMap.put(ResultModel.KEY_RECEIPTNUM, user.getReceiptnum());
        dbManager.query_update(ResultModel.USER_TABLENAME, valueMap, whereMap);
    }

    /**
     * Touches only the confirmed amount column, leaving status, receipt number and the other
     * amounts as they were.
     */
    @Override
    public void updateConfirmedAmt(ResultModel user) {
        // updating row
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, user.getTransactionid() + "");
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(ResultModel.KEY_CONFIRMEDAMT, user.getConfirmedamt());
        dbManager.query_update(ResultModel.USER_TABLENAME, valueMap, whereMap);

    }

    /**
     * Deletes every user-table row with this transaction id.
     */
    @Override
    public void deleteDetail(int id) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(ResultModel.KEY_TRANSACTION_ID, id + "");
        dbManager.query_delete(ResultModel.USER_TABLENAME, whereMap);
    }

    /**
     * Empties the whole user table, with no filter.
     */
    @Override
    public void deleteAllData() {
        dbManager.truncate_table(ResultModel.USER_TABLENAME);
    }

    /**
     * Counts nothing itself: it returns every user row whose confirmed deposit column differs from
     * the text '0', and the count is the list's size. Under SQL comparison rules a NULL in that
     * column makes != yield NULL, so such rows are left out as well.
     */
    @Override
    public List<ResultModel> getPersonCount() {
        List<String> FIELDS = ResultModel.fields();

        final String extrasql = " WHERE " + ResultModel.KEY_CONFIRMED_DEPOSIT + " != '0' ";
        Cursor cursor = dbManager.query_select_cursor(ResultModel.USER_TABLENAME,
                FIELDS, null, extrasql);
        List<ResultModel> users = new ArrayList<ResultModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") ResultModel product = ResultModel.getUserDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    /**
     * Inserts a history row with the columns from TransactionHistoryModel.asDictionary().
     */
    @Override
    public void addTransactionDetail(TransactionHistoryModel transactionHistoryModel) {
        Map<String, String> FieldsMap;
        FieldsMap = transactionHistoryModel.asDictionary();
        dbManager.query_insert(TransactionHistoryModel.TXNHISTORY_TABLENAME, FieldsMap);
    }

    /**
     * Same first-row lookup as getDetails(int), run against the history table and its own mapper.
     */
    @Override
    public TransactionHistoryModel getTransactionDetails(int transactionId) {
        List<String> FIELDS = TransactionHistoryModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, transactionId + "");
        Cursor cursor = dbManager.query_select_cursor(TransactionHistoryModel.TXNHISTORY_TABLENAME,
                FIELDS, whereMap, null);
        if (cursor != null) {
            try {
                @SuppressLint("Range") boolean flag = cursor.moveToNext();
                if (flag) {
                    return TransactionHistoryModel.getTransactionDetailsFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * One history row per account number across the whole table.
     */
    @Override
    public List<TransactionHistoryModel> getAllTransactionGrpByAcNUm() {
        List<String> FIELDS = TransactionHistoryModel.fields();
        final String extrasql = " GROUP BY " + TransactionHistoryModel.KEY_CUSTOMER_ACC_NUM;
        Cursor cursor = dbManager.query_select_cursor(TransactionHistoryModel.TXNHISTORY_TABLENAME,
                FIELDS, null, extrasql);
        List<TransactionHistoryModel> users = new ArrayList<TransactionHistoryModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") TransactionHistoryModel product = TransactionHistoryModel.getTransactionDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        return users;
    }

    @Override
    public List<TransactionHistoryModel> getAllTransactions() {
        List<String> FIELDS = TransactionHistoryModel.fields();
        // Rows with status 3 are left out; as with any SQL !=, rows whose status is NULL are left
        // out too.
        final String extrasql = " WHERE status != 3 ";
        Cursor cursor = dbManager.query_select_cursor(TransactionHistoryModel.TXNHISTORY_TABLENAME,
                FIELDS, null, extrasql);
        List<TransactionHistoryModel> users = new ArrayList<TransactionHistoryModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") TransactionHistoryModel product = TransactionHistoryModel.getTransactionDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        return users;
    }

    /**
     * The history rows for one account, sorted by transaction id in ascending order, the SQL
     * default when ORDER BY names no direction.
     */
    @Override
    public List<TransactionHistoryModel> getTransactionsByAccountNum(String acNum) {
        List<String> FIELDS = TransactionHistoryModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_CUSTOMER_ACC_NUM, acNum);
        final String extrasql = " ORDER BY " + TransactionHistoryModel.KEY_TRANSACTION_ID;
        Cursor cursor = dbManager.query_select_cursor(TransactionHistoryModel.TXNHISTORY_TABLENAME,
                FIELDS, whereMap, extrasql);
        List<TransactionHistoryModel> users = new ArrayList<TransactionHistoryModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range")TransactionHistoryModel product = TransactionHistoryModel.getTransactionDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        return users;
    }

    /**
     * Both id and status must match, so when one id has rows in several statuses, only those in
     * the given status are returned.
     */
    @Override
    public List<TransactionHistoryModel> getAllTransactionHistory(int id, int status) {
        List<String> FIELDS = TransactionHistoryModel.fields();
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, id + "");
        whereMap.put(TransactionHistoryModel.KEY_STATUS, status + "");
        Cursor cursor = dbManager.query_select_cursor(TransactionHistoryModel.TXNHISTORY_TABLENAME,
                FIELDS, whereMap, null);
        List<TransactionHistoryModel> users = new ArrayList<TransactionHistoryModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                @SuppressLint("Range") TransactionHistoryModel product = TransactionHistoryModel.getTransactionDetailsFromCursor(cursor);
                if (product != null) {
                    users.add(product);
                }
            }
            cursor.close();
        }
        Log.i("DB GET ALL::users size:", "" + users.size());
        return users;
    }

    /**
     * Here status is part of the match, not a new value: only the amount deposited changes, and
     * only on the row with this id and status.
     */
    @Override
    public void updateTransactionHistoryStatus(int transactionId,
                                               String status, String amtdeposit) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, transactionId + "");
        whereMap.put(TransactionHistoryModel.KEY_STATUS, status);
        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(TransactionHistoryModel.KEY_AMT_DEPOSIT, amtdeposit);
        dbManager.query_update(TransactionHistoryModel.TXNHISTORY_TABLENAME, valueMap, whereMap);
    }

    /**
     * Only rows still in paymentUploadFailed move to the given status; once moved, a repeat call
     * with the same id matches nothing unless status is itself paymentUploadFailed.
     */
    @Override
    public void updateTransactionHistorySyncStatus(int transactionId,
                                                  String status) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, transactionId + "");
        whereMap.put(TransactionHistoryModel.KEY_STATUS, ConstantKeys.paymentUploadFailed + "");
        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(TransactionHistoryModel.KEY_STATUS, status);
        dbManager.query_update(TransactionHistoryModel.TXNHISTORY_TABLENAME, valueMap, whereMap);
    }

    /**
     * This is like updateTransactionHistorySyncStatus, but it only moves rows currently in
     * paymentPendingConf.
     */
    @Override
    public void updateTransactionHistorySyncStatusForPending(int transactionId,
                                                            String status) {
        // After the first call moves the row out of paymentPendingConf, a second call with the
        // same id finds no match and leaves the table as it is.
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, transactionId + "");
        whereMap.put(TransactionHistoryModel.KEY_STATUS, ConstantKeys.paymentPendingConf + "");
        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(TransactionHistoryModel.KEY_STATUS, status);
        dbManager.query_update(TransactionHistoryModel.TXNHISTORY_TABLENAME, valueMap, whereMap);
    }

    /**
     * Sets the receipt number on the history row matching this id and status; rows of the same id
     * in other statuses keep their receipt numbers.
     */
    @Override
    public void updateTransactionHistoryReceiptNum(int transactionId,
                                                   String recptNum, int status) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, transactionId + "");
        whereMap.put(TransactionHistoryModel.KEY_STATUS, status + "");
        // updating row
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(TransactionHistoryModel.KEY_RECEIPTNUM, recptNum);
        dbManager.query_update(TransactionHistoryModel.TXNHISTORY_TABLENAME, valueMap, whereMap);
    }

    /**
     * Deletes only the rows with this id/status pair, so rows of the same transaction in other
     * statuses remain.
     */
    @Override
    public void deleteTransactionData(int transId, int status) {
        Map<String, String> whereMap = new HashMap<String, String>();
        whereMap.put(TransactionHistoryModel.KEY_TRANSACTION_ID, transId + "");
        whereMap.put(TransactionHistoryModel.KEY_STATUS, status + "");
        dbManager.query_delete(TransactionHistoryModel.TXNHISTORY_TABLENAME, whereMap);
    }

    /**
     * Empties the whole transaction history table.
     */
    @Override
    public void deleteAllTransactions() {
        dbManager.truncate_table(TransactionHistoryModel.TXNHISTORY_TABLENAME);
    }
}
