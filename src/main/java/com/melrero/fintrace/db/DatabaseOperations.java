package com.melrero.fintrace.db;

import com.melrero.fintrace.model.MobileModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;

import java.util.List;

/**
 * Storage contract for the user, print, mobile and transaction-history data. Rows are passed in
 * and out as whole model objects, not as column maps.
 */
public interface DatabaseOperations {




    List<ResultModel> getAllUsers(String batchCode);


    List<ResultModel> getAllSuccesData(String batchCode);

    List<ResultModel> getAllConfirmedData(String batchCode);

    List<ResultModel> getAllCompletedData(String batchCode);

    List<ResultModel> getAllPrintData();


    List<ResultModel> getPersonCount();

    List<ResultModel> getDistinctUsers();


    void addDetails(ResultModel detailsModel);

    ResultModel getDetails(int id);

    /**
     * Overloads getDetails(int). An int argument looks up by id and a String looks up by branch
     * code, so the argument's type picks the query.
     */
    List<ResultModel> getDetails(String branchcode);


    List<ResultModel> getAllDetails();

    // Updating a single user record
    void updateUserDetails(ResultModel userModel);


    void updateConfirmedAmt(ResultModel userModel);



    void updatePaymentDetails(String accountId, int transactionId,String currentTime, String soAmnt);

    void deleteDetail(int id);

    void updateSyncPaymentStatus(String transID, int transId, String updateTypeStatus);

    void updatePaymentCancelled(String transID, int transId, String reason,int fullAmountBalanceStatus);

    void updateOfflinePrintStatus(String transID, int transId, String intentStatus);

    void deleteAllData();
    void deleteAllTransactions();

    void deleteAllPrintData();

    /**
     * Takes a ResultModel rather than a PrintModel. Both classes use the same column keys, so the
     * fields map across one to one.
     */
    void addPrintData(ResultModel printModel);

    void deleteAllMobileno();

    void deleteTransactionData(int transID, int clientStatus);

    List<ResultModel> getAllPendingUploadDataWithTid();

    List<TransactionHistoryModel> getAllTransactionGrpByAcNUm();

    List<TransactionHistoryModel> getTransactionsByAccountNum(String accountNumber);

    void addMobile(MobileModel mobileModel);

    List<MobileModel> getMobileAllno();

    List<ResultModel> getAllPendingUploadData();

    public String getMobileno(int transactionid);


    /**
     * Paged read; page and type are plain ints and no range is stated for them.
     */
    List<TransactionHistoryModel> getAllTransactionHistory(int page, int type);

    void addTransactionDetail(TransactionHistoryModel transactionHistoryModel);

    void updateTransactionHistoryStatus(int transID, String responseStatus,String responseText);

    void updateTransactionHistorySxzStatus(int transID, String status);

    void updateTransactionHistoryReceiptNum(int transID, String recieptnum,int isNewRecord);

    TransactionHistoryModel getTransactionDetails(int transID);


    List<TransactionHistoryModel> getAllTransactions();

    public void updateTransactionHistorySxzStatusForPending(int transID, String status);

    int getUsersCount();


}
