/*
 * Static helpers that work through the application context from DailyBankingApplication or a given
 * context: the device id, a connectivity check, toast shortcuts, lenient number parsing and
 * current-date text.
 */
package com.melrero.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import com.melrero.fintrace.utility.DailyBankingApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device, connection, message, number and date helpers shared by the screens and tasks.
 */
public class Utils_Android {

    public static String getHardwareDeviceId() {
        // Reads the ANDROID_ID secure setting through the application's content resolver, so no
        // activity is needed.
        return Settings.Secure.getString(DailyBankingApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and therefore false, as does a network that is present but
        // not connected.
        return info != null && info.isConnected();
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowToastBottom(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    /**
     * "", "null" and null read as 0.
     */
    public static Float getFloatValue(String value) {
        return isEmpty(value) ? 0f : Float.parseFloat(value);
    }

    /**
     * "", "null" and null read as 0.
     */
    public static Double getDoubleValue(String value) {
        return isEmpty(value) ? 0d : Double.parseDouble(value);
    }

    private static boolean isEmpty(String value) {
        // Case-sensitive: "NULL" is not caught here, so it reaches the parse and fails there.
        return value == null || value.equals("") || value.equals("null");
    }

    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII. The pattern gives a four-digit year and a zero-padded
        // month and day, and the date-time form adds a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
