/*
 * Takes a licence key and registers it, together with the device's hardware id, through
 * RegisterLicenseTask. The click handler checks connectivity first, then checks that the key is
 * non-empty. Only then does it build the licenceKey and imei pairs and start the task. Any
 * exception while building or starting the task is logged and reported with a generic toast.
 * onResume refreshes the offline banner on every return to the screen, and SplashScreenActivity
 * opens this screen when the app is not registered.
 */
package com.melrero.fintrace;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrero.fintrace.asynctasks.RegisterLicenseTask;
import com.melrero.util.Utils_Android;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers the licence key together with the device id at the server.
 */
public class RegisterLicenseActivity extends Activity {

    private EditText etLicense;

    private TextView txtOffline;

    @TargetApi(17)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register_license);
        this.txtOffline = (TextView) this.findViewById(R.id.txtNetStatus);
        // The key is read from this field only when the button is clicked, not here.
        this.etLicense = (EditText) this.findViewById(R.id.et_license);
    }

    /**
     * API CALL for register your unique device id to Finance organization.
     * 
     * @param v contains View of Activity
     */
    public void OnClickRegisterLicense(final View v) {
        final String license = this.etLicense.getText().toString();
        // Connectivity is checked before the key, so offline an empty field gets the connection
        // message, not the missing-key one.
        if (Utils_Android.isInternetConnected(RegisterLicenseActivity.this)) {
            if (license != null && !license.equals("")) {
                try {
                    final List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("licenceKey", license));
                    // Uses the same device-id source that LoginActivity sends with the pin, so
                    // both requests carry the same imei.
                    params.add(new BasicNameValuePair("imei", Utils_Android.getHardwareDeviceId()));
                    final RegisterLicenseTask registerLicenseTask = new RegisterLicenseTask(
                            RegisterLicenseActivity.this, params);
                    // The task runs in the background; what happens after the server answers is
                    // handled inside RegisterLicenseTask.
                    registerLicenseTask.execute();
                } catch (final Exception e) {
                    e.printStackTrace();
                    Utils_Android.ShowToast(RegisterLicenseActivity.this,
                            "Some error occurred!");
                }
            } else {
                Utils_Android.ShowToast(RegisterLicenseActivity.this,
                        "Please provide your License Key.");
            }
        } else {
            Utils_Android.ShowToast(RegisterLicenseActivity.this,
                    "Please check your internet connection.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the banner follows connection changes made while the screen
        // was hidden.
        if (!Utils_Android.isInternetConnected(RegisterLicenseActivity.this)) {
            this.txtOffline.setVisibility(View.VISIBLE);
        } else {
            this.txtOffline.setVisibility(View.GONE);
        }
    }
}
