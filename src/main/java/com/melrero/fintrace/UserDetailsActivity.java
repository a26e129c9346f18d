/*
 * Shows one customer's products, taken from a JSON intent extra and the local database, and lets
 * deposit amounts be entered, confirmed, submitted and printed. onCreate only parses the customer.
 * onResume reloads the product rows and the total each time the screen returns. A row tap opens a
 * popup whose text watcher checks the amount and computes the available balance, and its Save
 * stores the row and a history entry as pending confirmation. onClickConfirm and onClickEdit
 * switch between the editing and payment layouts; onClickSave builds the payment request and sends
 * it or queues it for sync. Home and back undo pending rows, and users, confirmedData and
 * editClick are shared across these handlers.
 */
package com.melrero.fintrace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.itextpdf.text.Image;
import com.melrero.fintrace.adapter.UserProductsAdapter;
import com.melrero.fintrace.asynctasks.DoPaymentTask;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.model.MobileModel;
import com.melrero.fintrace.model.ResultModel;
import com.melrero.fintrace.model.TransactionHistoryModel;
import com.melrero.fintrace.utility.DailyBankingApplication;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and helpers are bound once in onCreate, while all data-dependent rendering happens in
 * onResume so rows saved elsewhere appear on return.
 */
public class UserDetailsActivity extends Activity {
	private DataBaseHelper dbHelper;
	/**
	 * txtOffline is the offline banner, toggled in onResume from the connectivity check.
	 */
	private TextView txtName, txtAcNum, txtBranch, txtTotalAmt,txtOffline;
	// List View & Adapter
	private ListView lstProductDetails;
	/**
	 * Built in onResume from users; after a popup save it is handed the reloaded list instead of
	 * being recreated.
	 */
	private UserProductsAdapter userProductsAdapter;
	// Pop Up window
	private PopupWindow pwindo;
	/**
	 * ll_edit and ll_payment are the two button rows swapped by onClickEdit, onClickConfirm and
	 * onClickSave.
	 */
	private LinearLayout ll_edit, ll_payment;
	private Button btn_Confirm, btn_Print;
	private String jsonData;
	private static Image image;
	/**
	 * users holds the account's rows in list order, so a list position is used directly as an
	 * index into it; it is reloaded from the database after every change.
	 */
	List<ResultModel> users, confirmedData;
	/**
	 * Stays null when the intent has no "userData" extra or it is empty, in which case onResume
	 * renders nothing.
	 */
	private ResultModel resultData;
	private UserDetailsActivity mContext;
	private DailyBankingApplication application;

	/**
	 * Set by onClickEdit and cleared by the popup's Save and Cancel; while true, a newly opened
	 * popup enables its Save button and deposit field.
	 */
	private boolean editClick = false;

	/**
	 * One instance is reused for every history insert, and addTransactionHistory overwrites each
	 * field it sets before passing it to the database.
	 */
	private TransactionHistoryModel transactionHistoryModel = new TransactionHistoryModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_details);

		dbHelper = new DataBaseHelper();

		// The application object is kept for its takePrint flag, which onClickPrint checks.
		application = (DailyBankingApplication) DailyBankingApplication
				.getContext();

		mContext = this;

		txtOffline = (TextView) findViewById(R.id.txtNetStatus);
		txtName = (TextView) findViewById(R.id.txtHead);
		txtAcNum = (TextView) findViewById(R.id.txt_deviceId);
		txtBranch = (TextView) findViewById(R.id.txt_BrCode);
		txtTotalAmt = (TextView) findViewById(R.id.txt_totalAmt);

		lstProductDetails = (ListView) findViewById(R.id.lst_details);
		ll_payment = (LinearLayout) findViewById(R.id.ll_payment);
		ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
		btn_Confirm = (Button) findViewById(R.id.btnConfirm);
		btn_Print = (Button) findViewById(R.id.btnPrint);

		// Customer data passed in as JSON
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			jsonData = bundle.getString("userData");
			// An empty extra is treated like a missing one, so Gson is only asked to parse
			// non-empty text.
			if (jsonData != null && !jsonData.equals("")) {
				Gson gson = new GsonBuilder().create();
				resultData = gson.fromJson(jsonData, ResultModel.class);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is checked on every resume, so the banner follows network changes made
		// while the screen was away.
		if(!Utils_Android.isInternetConnected(mContext)){
			txtOffline.setVisibility(View.VISIBLE);
		}else{
			txtOffline.setVisibility(View.GONE);	
		}
		if (resultData != null) {
			txtName.setText(resultData.getCustname());
			// The account number is trimmed for display only; the untrimmed value is still used
			// for database lookups.
			txtAcNum.setText("A/c No : " + resultData.getCustacno().trim());
			txtBranch.setText("Br Code : " + resultData.getBranchcode());
			// Rows are read from the database, not from the intent, so deposits saved earlier for
			// this account are reflected.
			users = dbHelper.getAllUsers(resultData.getCustacno());
			userProductsAdapter = new UserProductsAdapter(mContext, users);
			lstProductDetails.setAdapter(userProductsAdapter);

			try {
				// Rows pending confirmation count their new deposit plus the confirmed deposit, and
				// all other rows count only the confirmed deposit. Example: "150.50" plus "200" adds
				// 350.50. One unparsable value aborts the whole loop and leaves the old total on
				// screen.
				Double totalAmt = 0.0;
				for (int i = 0; i < users.size(); i++) {
					if (users.get(i).getStatus() == ConstantKeys.paymentPendingConf) {
						totalAmt += Utils_Android.getFloatValue(users.get(i).getAmtdeposited())
								+ Utils_Android.getFloatValue(users.get(i).getConfirmedDepo());
					} else {
						if (users.get(i).getConfirmedDepo().equals("0")) {
							totalAmt += 0;
						} else {
							totalAmt += Double.parseDouble(users.get(i)
									.getConfirmedDepo());

						}
					}
				}
				// Formatting to two decimals turns a sum such as 350.5 into "350.50".
				if (totalAmt != null) {
					txtTotalAmt.setText("Total Deposit Amt: "
							+ String.format("%.2f", totalAmt));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The row click listener is attached only once a customer is loaded, so taps do
			// nothing without one.
			lstProductDetails.setOnItemClickListener(onClickShowProducts);
		}
	}

	/**
	 * Each tap builds a fresh popup for the tapped position.
	 */
	public OnItemClickListener onClickShowProducts = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			initiatePopupWindow(position);
		}

	};

	// Pop-up window
	@SuppressWarnings("deprecation")
	private void initiatePopupWindow(final int position){
		try {

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialog = inflater.inflate(R.layout.product_detailpopup,
					(ViewGroup) findViewById(R.id.popupelement));
			// The final true makes the popup focusable so its deposit field can take keyboard
			// input.
			pwindo = new PopupWindow(dialog,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			pwindo.showAtLocation(dialog, Gravity.CENTER, 0, 0);
			TextView txtpid = (TextView) dialog.findViewById(R.id.txtpid), txtType = (TextView) dialog
					.findViewById(R.id.txtType), txtOpening = (TextView) dialog
					.findViewById(R.id.txtOb), txtLedgureBal = (TextView) dialog
					.findViewById(R.id.txtLb), txtInterest = (TextView) dialog
					.findViewById(R.id.txtInterest), txtPenal = (TextView) dialog
					.findViewById(R.id.txtPenal), txtAvailable = (TextView) dialog
					.findViewById(R.id.txtAvailable);
			final
			EditText etDeposit = (EditText) dialog.findViewById(R.id.etDeposit);
			TextView txtView5 = (TextView) dialog.findViewById(R.id.txtView5), txtView6 = (TextView) dialog
					.findViewById(R.id.txtView6);
			LinearLayout ll_penal = (LinearLayout) dialog
					.findViewById(R.id.ll_penal), ll_interst = (LinearLayout) dialog
					.findViewById(R.id.ll_interest);
			TextView txtStatus = (TextView) dialog
					.findViewById(R.id.txt_updateStatus);

			Button btnSave = (Button) dialog.findViewById(R.id.btnSave), btnCancel = (Button) dialog
					.findViewById(R.id.btnCancel);

			final ResultModel user = users.get(position);

			// Rows of type "C" have no interest or penalty lines, so both are hidden.
			if (user.getTranstype().equals("C")) {
				ll_penal.setVisibility(View.GONE);
				ll_interst.setVisibility(View.GONE);
			}

			
			// A missing net amount, stored either as empty text or the literal "null", shows the
			// previous balance as the ledger balance; otherwise the confirmed amount is shown.
			if (user.getNetamt().equals("") || user.getNetamt().equals("null")) {
				txtLedgureBal.setText(user.getPrevbalamt());
			}else{
				txtLedgureBal.setText(user.getConfirmedamt());	
			}
			

			// Pre-fill the amount of a payment pending confirmation
			if (user.getStatus() == ConstantKeys.paymentPendingConf) {
				etDeposit
						.setText(user.getAmtdeposited());
				previousEtValue = user.getAmtdeposited();
				// Places the cursor after the pre-filled amount.
				etDeposit.setSelection(user.getAmtdeposited().length());
			}

			if (!user.getAmtdeposited().equals("") && !user.getAmtdeposited().equals("null")){
			txtAvailable.setText(user.getNetamt());
			
			}

		if (editClick) {
			
				btnSave.setEnabled(true);
				etDeposit.setEnabled(true);
				txtAvailable
				.setText(user.getNetamt());
					
			}
			
			
			// Rows whose payment failed show the status line.
			if (user.getStatus() == ConstantKeys.paymentFailure) {
				txtStatus.setVisibility(View.VISIBLE);
			}
			txtpid.setText("PID : " + user.getTransactionid());
			txtType.setText("Product Type : " + user.getProducttype());
			txtOpening.setText(user.getPrevbalamt());
			txtInterest.setText(user.getInterest());
			txtPenal.setText(user.getPenalinterest());
			

			
			// Calculation for available balance
			etDeposit.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
							double mNetBalance = 0.00;
							String decimal = null;
							try {
								
									String current = cs.toString();
								
									// The text after the first dot is the fraction, e.g. "12.345"
									// gives "345", three digits, and is rejected. "12." splits
									// into one part, because split drops trailing empty strings,
									// so it is accepted.
									String[]separated = current.split("\\.");
									if(separated.length >1){
									 decimal = separated[1];
									}

									 // Rejected input is replaced by previousEtValue, which holds
									 // the last accepted non-empty text. That replacement fires
									 // this listener again, passes the checks and is accepted once
									 // more. A pre-filled popup starts from its pending amount; the
									 // field is shared by every popup, so any other popup falls back
									 // to the last value accepted in an earlier one.
									 if (current.length() > 14) {// Limiting amount to 14 characters.
									 etDeposit.setText(previousEtValue);
									 etDeposit.setSelection(previousEtValue.length());
									 Utils_Android.ShowToastShort(UserDetailsActivity.this, "Please provide a valid amount.");

									 } else if (decimal != null && decimal.length() > 2) {// Limiting fraction to 2 digits.
									 etDeposit.setText(previousEtValue);
									 etDeposit.setSelection(previousEtValue.length());
									 Utils_Android.ShowToastShort(UserDetailsActivity.this, "Input should not exceed 2 decimal places.");
									} else if (!cs.toString().equals("")) {
										
										previousEtValue = cs.toString();
									
										// For debits the amount may not exceed the previous
										// balance, nor the net amount when one is stored. Example:
										// confirmed 1000, interest 50, penalty 10, amount 200
										// gives 1060 - 200 = 860.00.
										if (user.getTranstype().equals("D")) {
											String availablebal = user.getNetamt();
											if ((availablebal.equals("") || availablebal.equals("null")) && Double.parseDouble(user.getPrevbalamt()) > 0) {
												if (Double.parseDouble(cs.toString()) <= Double.parseDouble(user.getPrevbalamt())) {
													mNetBalance = (getDoubleValue(user.getConfirmedamt()) + getDoubleValue(user.getInterest()) + getDoubleValue(user.getPenalinterest()))
																	- getDoubleValue(cs.toString());
													
												} else {
													mNetBalance = (getDoubleValue(user.getConfirmedamt()) + getDoubleValue(user.getInterest()) + getDoubleValue(user.getPenalinterest()));
													etDeposit.setText("");
													Utils_Android.ShowToast(UserDetailsActivity.this, "Please provide a valid amount.");
												}
											} else if (Double.parseDouble(availablebal) > 0 && Double.parseDouble(cs.toString()) <= Double.parseDouble(user.getPrevbalamt())) {
												if (Double.parseDouble(cs.toString()) <= Double.parseDouble(availablebal)) {
													mNetBalance = (getDoubleValue(user.getConfirmedamt())
																+ getDoubleValue(user.getInterest())
																+ getDoubleValue(user.getPenalinterest())) - getDoubleValue(cs.toString());
												} else {
													// mNetBalance is still 0 here, so after clearing the
													// field the available balance reads 0.00.
													etDeposit.setText("");
													Utils_Android.ShowToastShort(UserDetailsActivity.this,"Please provide a valid amount.");
												}
											} else {
												etDeposit.setText("");
												Utils_Android.ShowToastShort(UserDetailsActivity.this,"Please provide a valid amount.");
											}

										} else if (user.getTranstype().equals("C")) {
											// Credits add the amount to the confirmed amount, e.g.
											// 500 plus "120.5" shows 620.50; other transaction
											// types leave mNetBalance at 0.
											mNetBalance = getDoubleValue(user.getConfirmedamt())
													+ getDoubleValue(cs.toString());
										}

										txtAvailable.setText(String.format(
												"%.2f", mNetBalance));
									} else {
										// Emptying the field shows a zero balance but leaves
										// previousEtValue as the last accepted amount.
										txtAvailable.setText("0.00");
									}
							
							} catch (NumberFormatException ex) {
								// Any unparsable number ends the handler here, leaving the
								// available balance as it was last shown.
								ex.printStackTrace();
							}
							
						}

					@Override
					public void beforeTextChanged(CharSequence s,
												  int start, int count, int after) {
						
					}

					@Override
					public void afterTextChanged(Editable editable) {


					}
					});

			// Save Button in pop up
			btnSave.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!etDeposit.getText().toString().equals("")) {
						// The row is updated before the history call because addTransactionHistory
						// copies the net amount from it.
						user.setNetamt(txtAvailable.getText().toString());
						user.setAmtdeposited(etDeposit.getText().toString());
						user.setAmtcoldt(Utils_Android.getCurrentDate());
						editClick = false;
						// Check for transaction pending for confirmed status
						if (user.getStatus() == ConstantKeys.paymentPendingConf) {
							dbHelper.
									updateTransactionHistoryStatus(user.getTransactionid(), ConstantKeys.paymentPendingConf+"",etDeposit.getText().toString());
						} else {
							addTransactionHistory(user,etDeposit.getText().toString());
						}
						user.setStatus(ConstantKeys.paymentPendingConf);
						dbHelper.updateUserDetails(user);
						// Reloading replaces users, so list positions keep matching the refreshed
						// rows.
						users = dbHelper.getAllUsers(resultData.getCustacno());
						userProductsAdapter.setResultModelUpdatedList(users);
						userProductsAdapter.notifyDataSetChanged();
						
						// confirmedData is assigned here and by onClickConfirm. onClickSave and
						// onClickPrint read it.
						confirmedData = dbHelper.getAllConfirmedData(resultData.getCustacno());

						// Confirm is shown once any deposit is saved; this handler never hides it.
						if (confirmedData.size() > 0) {
							btn_Confirm.setVisibility(View.VISIBLE);
						}

						// Recomputes the total the same way onResume does so the header reflects
						// the new deposit.
						try {
							Double totalAmt = 0.0;
							for (int i = 0; i < users.size(); i++) {
								if (users.get(i).getStatus() == ConstantKeys.paymentPendingConf) {
									totalAmt += Utils_Android.getFloatValue(users.get(i).getAmtdeposited())
											+ Utils_Android.getFloatValue(users.get(i).getConfirmedDepo());
								} else {
									if (users.get(i).getConfirmedDepo().equals("0")) {
										totalAmt += 0;
									} else {
										totalAmt += Double.parseDouble(users.get(i).getConfirmedDepo());
									}
								}
							}
							if (totalAmt != null) {
								txtTotalAmt.setText("Total Deposit Amt: "
										+ String.format("%.2f", totalAmt));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						pwindo.dismiss();
					} else {
						Utils_Android.ShowToast(mContext, "Please provide an input.");
					}
				}
			});

			// Cancel Button in PopUp
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					editClick = false;
					pwindo.dismiss();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Empty text or the literal "null" counts as zero; other text is parsed, e.g. "12.5" gives
	 * 12.5, and unparsable text throws NumberFormatException.
	 */
	private Float getFloatValue(String currentDetails) {
		return (currentDetails.equals("") || currentDetails.equals("null") || currentDetails == null ? Float
				.parseFloat("0.0") : Float.parseFloat(currentDetails));
	}

	/**
	 * The double form of getFloatValue, used by the balance calculation in the watcher.
	 */
	private Double getDoubleValue(String currentDetails) {
		return (currentDetails.equals("") || currentDetails.equals("null") || currentDetails == null ? Double
				.parseDouble("0.00") : Double.parseDouble(currentDetails));
	}
	/**
	 * Writes a pending-confirmation history entry for the row, stamped with the current date-time
	 * and the device id, with the given amount as the deposit.
	 */
	private void addTransactionHistory(ResultModel user, String amount) {
		transactionHistoryModel.setTransactionid(user
				.getTransactionid());
		transactionHistoryModel
				.setCustomerAccNum(user.getCustacno());
		transactionHistoryModel
				.setAmtcoldt(Utils_Android.getCurrentDateTime());
		transactionHistoryModel
				.setAmtdeposited(amount);
		transactionHistoryModel
				.setReceiptnum(user.getReceiptnum());
		transactionHistoryModel.setDateadded("");
		transactionHistoryModel.setDeviceid(Utils_Android.getHardwareDeviceId());
		transactionHistoryModel.setInterest(user.getInterest());
		transactionHistoryModel.setPenalinterest(user
				.getPenalinterest());
		transactionHistoryModel.setNetamt(user.getNetamt());
		transactionHistoryModel.setPrevbalamt(user
				.getPrevbalamt());
		transactionHistoryModel.setProducttype(user
				.getProducttype());
		transactionHistoryModel.setUpdatedby("");
		transactionHistoryModel
				.setStatus(ConstantKeys.paymentPendingConf);

		dbHelper.addTransactionDetail(transactionHistoryModel);
	}
	/**
	 * Re-enables the list that onClickConfirm disabled and hides both button rows so only Confirm
	 * remains until it is pressed again.
	 */
	public void onClickEdit(View v) {
		lstProductDetails.setEnabled(true);
		lstProductDetails.setClickable(true);

		btn_Confirm.setVisibility(View.VISIBLE);
		ll_edit.setVisibility(View.GONE);
		ll_payment.setVisibility(View.GONE);
		editClick = true;
	}

	/**
	 * Locks the list and shows the edit row, so no further popups open until Edit is pressed.
	 */
	public void onClickConfirm(View v) {
		lstProductDetails.setEnabled(false);
		// Pay is offered only for the deposits saved and not yet paid.
		confirmedData = dbHelper.getAllConfirmedData(resultData.getCustacno());
		ll_payment.setVisibility(confirmedData.isEmpty() ? View.GONE : View.VISIBLE);
		ll_edit.setVisibility(View.VISIBLE);
		btn_Confirm.setVisibility(View.GONE);

	}

	/**
	 * Before leaving, every row pending confirmation is reset to the default payment status with
	 * its confirmed amounts, and its pending history rows are deleted. Unsubmitted edits are therefore
	 * discarded.
	 */
	public void onClickHome(View v) {
		// Rows are reloaded first so the reversal sees everything saved in this session.
		users = dbHelper.getAllUsers(resultData.getCustacno());
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getStatus() == ConstantKeys.paymentPendingConf) {

				String depositamt = users.get(i).getConfirmedDepo();
				dbHelper.updatePaymentCancelled(users.get(i).getConfirmedamt(),
						users.get(i).getTransactionid(),
						depositamt, ConstantKeys.paymentDefault);
				// Delete the data which are not on confirmed state
				dbHelper.deleteTransactionData(
						users.get(i).getTransactionid(),
						ConstantKeys.paymentPendingConf);
			}
		}
		// finish() removes this screen so going back from the home screen does not return to the
		// reverted data.
		Intent home = new Intent(mContext, MainActivity.class);
		startActivity(home);
		finish();
		
	}

	/**
	 * Passes the trimmed account number under "accountNum".
	 */
	public void showTransactionHistory(View v) {
		Intent i = new Intent(mContext, TransactionHistory.class);
		i.putExtra("accountNum", resultData.getCustacno().trim());
		startActivity(i);
	}
	/**
	 * Asks for an optional mobile number, then submits every row in confirmedData with one new
	 * receipt number. confirmedData must already have been loaded by a popup save or
	 * onClickConfirm.
	 */
	public void onClickSave(View v) {
		
		final Dialog dialog_mobile = new Dialog(this);
    	dialog_mobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog_mobile.setContentView(R.layout.dialog_mobile_no_popup);
    	
    	Button btn_ok_mismatch_ordered = (Button) dialog_mobile.findViewById(R.id.btn_ok_mismatch_ordered);
		final EditText mobile = (EditText) dialog_mobile.findViewById(R.id.dialog_tittle);
		btn_ok_mismatch_ordered.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before validation, so a rejected number requires pressing the
				// button again.
				dialog_mobile.dismiss();
				// Accepts an empty number or one of exactly 10 characters after trimming.
				if (mobile.getText().toString().trim().equals("")
						|| mobile.getText().toString().trim().length() == 10) {

					try {
						int receiptNum;

						// Start receipt numbers at 1000 when none is stored yet.
						if (Util_Preferences.get_int_value("receiptNum") == 0) {
							receiptNum = 1000;
						} else {
							receiptNum = Util_Preferences.get_int_value("receiptNum") + 1;
						}
						// The new number is stored before the request is built, so each accepted
						// press uses a number even if sending fails; a stored 1004 gives 1005.
						Util_Preferences.set_value("receiptNum", receiptNum);

						JSONArray payment = new JSONArray();

						for (int i = 0; i < confirmedData.size(); i++) {
							// The stored deposit becomes new plus already confirmed, e.g. "200"
							// and "150.5" give "350.5".
							dbHelper.updatePaymentDetails(confirmedData.get(i).getNetamt(), confirmedData.get(i).getTransactionid(),
									String.valueOf(getFloatValue(confirmedData.get(i).getAmtdeposited()) +
											getFloatValue(confirmedData.get(i).getConfirmedDepo())),String.valueOf(receiptNum));

							Float amount = Utils_Android.getFloatValue(confirmedData.get(i).getAmtdeposited())
									+ Utils_Android.getFloatValue(confirmedData.get(i).getConfirmedDepo());

							// Only history entries still pending confirmation are sent as details
							// of the payment.
							List<TransactionHistoryModel> transactionHistoryData = dbHelper.getAllTransactionHistory(confirmedData.get(i).getTransactionid(),ConstantKeys.paymentPendingConf);

							JSONObject paymentObject = new JSONObject();
							paymentObject.put(TransactionHistoryModel.KEY_TRANSACTION_ID,confirmedData.get(i).getTransactionid());
							paymentObject.put("amtcoldt",	confirmedData.get(i).getAmtcoldt());
							paymentObject.put("penalinterest",confirmedData.get(i).getPenalinterest());
							paymentObject.put("interest",confirmedData.get(i).getInterest());
							paymentObject.put("amtdeposited",amount);
							// The payment carries the receipt number as a JSON number, while each
							// detail below carries it as a string.
							paymentObject.put("receiptno", receiptNum);
							paymentObject.put("netamt", confirmedData.get(i).getNetamt());
							paymentObject.put(TransactionHistoryModel.KEY_MOBILE_NO, mobile.getText().toString().trim());

							JSONArray details = new JSONArray();
							for (int j = 0; j < transactionHistoryData.size(); j++) {
								
								String receiptNumStr = receiptNum + "";
								
								// Stamps the receipt number on the transaction's pending history
								// entries; it repeats once per detail with the same arguments.
								dbHelper.updateTransactionHistoryReceiptNum(confirmedData.get(i).getTransactionid(),receiptNumStr,ConstantKeys.paymentPendingConf);

								JSONObject detailsObject = new JSONObject();
								detailsObject.put(TransactionHistoryModel.KEY_AMT_DEPOSIT, transactionHistoryData.get(j).getAmtdeposited());
								detailsObject.put(TransactionHistoryModel.KEY_NET_AMT, transactionHistoryData.get(j).getNetamt());
								detailsObject.put(TransactionHistoryModel.KEY_AMT_COLDT, transactionHistoryData.get(j).getAmtcoldt());
								detailsObject.put(TransactionHistoryModel.KEY_DEVICE_ID,transactionHistoryData.get(j).getDeviceid());
								detailsObject.put(TransactionHistoryModel.KEY_PREV_BALANCE,	transactionHistoryData.get(j).getPrevbalamt());
								detailsObject.put(TransactionHistoryModel.KEY_INTEREST,	transactionHistoryData.get(j).getInterest());
								detailsObject.put(TransactionHistoryModel.KEY_PENAL_INTERST,transactionHistoryData.get(j).getPenalinterest());
								detailsObject.put("date", confirmedData.get(i).getDate());
								detailsObject.put(TransactionHistoryModel.KEY_RECEIPTNUM,receiptNumStr);

								details.put(detailsObject);
							}
							paymentObject.put("details", details);
							payment.put(paymentObject);

						}
						// The request body pairs the device id under "imei" with the array of
						// payments.
						JSONObject post_dict = new JSONObject();
						post_dict.put("imei", Utils_Android.getHardwareDeviceId());
						post_dict.put("payment", payment);
						if(Utils_Android.isInternetConnected(mContext)){
							// Online, the request is handed to DoPaymentTask together with the
							// mobile number; both branches then hide the edit row and show Print.
							new DoPaymentTask(mContext, post_dict, false, mobile
									.getText().toString().trim()).execute();
							ll_edit.setVisibility(View.GONE);
							btn_Print.setVisibility(View.VISIBLE);
						}else {
							ll_edit.setVisibility(View.GONE);
							btn_Print.setVisibility(View.VISIBLE);
							Utils_Android.ShowToast(mContext, getResources().getString(R.string.pending_msg));
							// One MobileModel is reused, its fields overwritten for each
							// transaction before it is stored.
							MobileModel details = new MobileModel();
							// Mark the customer's transactions as upload failed
							// and keep the mobile number for a later sync
							for (int i = 0; i < confirmedData.size(); i++) {
								dbHelper.updateSyncPaymentStatus(
										confirmedData.get(i).getCustacno(),
										confirmedData.get(i).getTransactionid(),
										ConstantKeys.paymentUploadFailed + "");
								dbHelper.updateTransactionHistorySyncStatusForPending(
										confirmedData.get(i).getTransactionid(),
										ConstantKeys.paymentUploadFailed + "");

								details.setMobileno(mobile.getText().toString().trim());
								details.setTransactionid(confirmedData.get(i)
										.getTransactionid());
								dbHelper.addMobile(details);
							}
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(UserDetailsActivity.this,
							"Please enter a valid mobile no", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		dialog_mobile.show();

	}

	/**
	 * When the application's takePrint flag is false, opens the receipt screen for the first
	 * confirmed row's account and finishes this one; otherwise shows a toast.
	 */
	public void onClickPrint(View v) {
		if (!application.takePrint) {
			Intent intent = new Intent(mContext, PrintReceiptActivity.class);
			intent.putExtra("accountnum", confirmedData.get(0).getCustacno());
			startActivity(intent);
			finish();
		} else {
			Utils_Android.ShowToastBottom(UserDetailsActivity.this, "Sorry!!Please try with duplicate print.");
		}
	}
	/**
	 * Read and written only by the deposit watcher and the pending pre-fill in
	 * initiatePopupWindow.
	 */
	String previousEtValue = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//when back key is pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			users = dbHelper.getAllUsers(resultData.getCustacno());
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getStatus() == ConstantKeys.paymentPendingConf) {

					String depositamt = users.get(i).getConfirmedDepo();
					dbHelper.updatePaymentCancelled(users.get(i)
							.getConfirmedamt(), users.get(i).getTransactionid(),
							depositamt, ConstantKeys.paymentDefault);
					// Delete the data which are not on confirmed state
					dbHelper.deleteTransactionData(
							users.get(i).getTransactionid(),
							ConstantKeys.paymentPendingConf);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
