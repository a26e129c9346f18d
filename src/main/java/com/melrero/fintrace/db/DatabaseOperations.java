/*
 * Declares the storage contract for the app's data layer: it adds, reads, updates and deletes
 * collection rows carried as ResultModel, per-transaction history rows carried as
 * TransactionHistoryModel, and mobile numbers carried as MobileModel. Rows are addressed by an int
 * transaction id, an account number or a receipt number, while amounts and most statuses travel as
 * Strings. Print data has no model of its own in this contract, since addPrintData takes a
 * ResultModel.
 */
package com.melrero.fintrace.db;

import com.melrero.fintrace.model.MobileModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;

import java.util.List;

public interface DatabaseOperations {




    List<ResultModel> getAllUsers(String accNum);


    List<ResultModel> getAllSuccesData(String accountNum);

    List<ResultModel> getAllConfirmedData(String accountNum);

    List<ResultModel> getAllCompletedData(String receiptNum);

    List<ResultModel> getAllPrintData();


    List<ResultModel> getPersonCount();

    List<ResultModel> getDistinctUsers();


    void addDetails(ResultModel detailsModel);

    ResultModel getDetails(int id);

    /**
     * Overloads getDetails(int). An int argument looks up by id and a String looks up by a prefix
     * of the customer name or account number, so the argument's type picks the query.
     */
    List<ResultModel> getDetails(String searchKey);


    List<ResultModel> getAllDetails();

    // Updating a single user record
    void updateUserDetails(ResultModel userModel);


    void updateConfirmedAmt(ResultModel userModel);



    /**
     * Amounts and the receipt number are Strings and only the transaction id is an int, so the two
     * String amounts on either side of the id can be swapped by a caller without a compile error.
     */
    void updatePaymentDetails(String netAmt, int transactionId,String depoAmt, String recieptNo);

    void deleteDetail(int id);

    /**
     * Unlike updatePaymentCancelled, which takes an int status, this method and
     * updateOfflinePrintStatus take the status as a String and match on both account number and
     * transaction id.
     */
    void updateSyncPaymentStatus(String acNum, int transId, String status);

    void updatePaymentCancelled(String confirmedAmt, int transId, String depoAmt,int status);

    void updateOfflinePrintStatus(String acNum, int transId, String printstatus);

    void deleteAllData();
    void deleteAllTransactions();

    void deleteAllPrintData();

    void addPrintData(ResultModel printModel);

    void deleteAllMobileno();

    void deleteTransactionData(int transID, int status);

    List<ResultModel> getAllPendingUploadDataWithTid();

    List<TransactionHistoryModel> getAllTransactionGrpByAcNUm();

    List<TransactionHistoryModel> getTransactionsByAccountNum(String accountNumber);

    void addMobile(MobileModel mobileModel);

    List<MobileModel> getMobileAllno();

    List<ResultModel> getAllPendingUploadData();

    /**
     * Looks up by transaction id alone and returns a bare String, while the other mobile methods
     * exchange whole MobileModel objects.
     */
    public String getMobileno(int transactionid);


    /**
     * History rows of one transaction in one status; both are plain ints.
     */
    List<TransactionHistoryModel> getAllTransactionHistory(int transID, int status);

    void addTransactionDetail(TransactionHistoryModel transactionHistoryModel);

    void updateTransactionHistoryStatus(int transID, String status,String amtdeposit);

    void updateTransactionHistorySyncStatus(int transID, String status);

    void updateTransactionHistoryReceiptNum(int transID, String recieptnum,int status);

    TransactionHistoryModel getTransactionDetails(int transID);


    List<TransactionHistoryModel> getAllTransactions();

    public void updateTransactionHistorySyncStatusForPending(int transID, String status);

    int getUsersCount();


}
