package com.melrero.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrero.fintrace.configuration.Constants;
import com.melrero.fintrace.utility.DailyBankingApplication;

/**
 * The app's settings, kept in one preferences file of the application. An unset text reads as ""
 * and an unset number as 0.
 */
public class Util_Preferences {

    private static SharedPreferences preferences() {
        return DailyBankingApplication.getContext().getSharedPreferences(Constants.USER_PREFS,
                Context.MODE_PRIVATE);
    }

    public static String get_string_value(String key) {
        return preferences().getString(key, "");
    }

    public static int get_int_value(String key) {
        return preferences().getInt(key, 0);
    }

    public static void set_value(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void set_value(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
