/*
 * Lets a user sign in with a pin, online through a background task or offline against a stored
 * pin. onCreate binds the pin field and the offline banner and creates the database helper. If
 * neither GPS nor network location is on, it also offers a dialog that opens the location
 * settings. OnClickLogin first resets the receiptNumDuplicate preference and then picks a path by
 * connectivity. Online, it calls Utils_File.getAllUploadPendingData and starts LoginTask with the
 * pin and device id. Offline, it compares the pin with the saved login pin, but only when the
 * database already holds details. onResume keeps the offline banner in step with the connection.
 */
package com.melrero.fintrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrero.fintrace.asynctasks.LoginTask;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;
import com.melrero.util.Utils_File;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * validate user with server
 * 
 */
public class LoginActivity extends Activity {

    /**
     * Read as text on each login click, so a blank field is caught before any network work starts.
     */
    private EditText etPinNumber;

    /**
     * Shown by onResume whenever there is no connection.
     */
    private TextView txtOffline;

    /**
     * Shared by both paths; the offline path needs its getAllDetails list to be non-empty.
     */
    private DataBaseHelper dbHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.etPinNumber = (EditText) this.findViewById(R.id.et_license);
        this.txtOffline = (TextView) this.findViewById(R.id.txtNetStatus);
        this.dbHelper = new DataBaseHelper();
        // Runs on every creation, so the location dialog can appear again each time the screen is
        // rebuilt.
        enableLocation();
    }

    // Onclick button pin
    public void OnClickLogin(final View v) {
        // Runs before any check, so even a rejected pin clears the receipt count that
        // MainActivity's daily report shows.
        Util_Preferences.set_value("receiptNumDuplicate", 0);
        final String pinNumber = this.etPinNumber.getText().toString();
        if (Utils_Android.isInternetConnected(LoginActivity.this)) {
            // Only a non-empty pin is sent; a blank field gets a toast instead.
            if (pinNumber != null && !pinNumber.equals("")) {
                try {
                    // Runs before the task is built, so if it throws, the catch skips the login
                    // and only logs the trace, with no message to the user.
                    Utils_File.getAllUploadPendingData(this, this.dbHelper);
                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("pin", pinNumber));
                    params.add(new BasicNameValuePair("imei", Utils_Android.getHardwareDeviceId()));
                    // LoginTask gets the activity and the pin and imei pairs; the server's answer
                    // is handled there.
                    final LoginTask loginTask = new LoginTask(LoginActivity.this, params);
                    loginTask.execute();
                } catch (final Exception e) {
                    e.printStackTrace();

                }

            } else {
                Utils_Android.ShowToast(LoginActivity.this,
                        "Please provide your Pin Number.");
            }
        } else {
            // Offline login is allowed only when the local database holds records from an earlier
            // session.
            if (this.dbHelper.getAllDetails().size() > 0) {
                // Exact, case-sensitive match against the pin saved under ConstantKeys.k_LoginPin.
                if (pinNumber.equals(Util_Preferences.get_string_value(ConstantKeys.k_LoginPin))) {
                    this.startActivity(new Intent(this, MainActivity.class));
                    // finish() takes the login screen off the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();

                } else {
                    Utils_Android.ShowToast(LoginActivity.this,
                            "Please provide a valid pin.");
                }
            } else {
                // With no stored details there is nothing to check the pin against, so the user
                // has to go online.
                Utils_Android.ShowToast(LoginActivity.this,
                        "Please check your internet connection.");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the banner follows connection changes made while the screen
        // was hidden.
        if (!Utils_Android.isInternetConnected(LoginActivity.this)) {
            this.txtOffline.setVisibility(View.VISIBLE);
        } else {
            this.txtOffline.setVisibility(View.GONE);
        }
    }

    /**
     * Method to check GPS or Network is enabled.
     * If not open location settings dialogue to enable GPS or Network.
     */
    private void enableLocation() {
        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // Each provider check has its own try, so an exception from one leaves that flag false
        // without skipping the other check.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (final Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (final Exception ex) {
        }

        // The dialog appears only when both providers are off; either one being on is enough to
        // skip it.
        if (!gps_enabled && !network_enabled) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(this.getResources().getString(R.string.gps_network_not_enabled));
            dialog.setPositiveButton(
                    this.getResources().getString(R.string.open_location_settings),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            final Intent myIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings; the result is not read back, and
                            // the dialog is not shown again until the next onCreate.
                            LoginActivity.this.startActivity(myIntent);
                        }
                    });
            // Cancel does nothing beyond closing the dialog, so login still works without
            // location.
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {

                }
            });
            dialog.show();
        }
    }
}
