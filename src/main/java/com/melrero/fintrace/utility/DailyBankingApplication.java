package com.melrero.fintrace.utility;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It gives the running application to code that has
 * no context of its own, and carries the flag that a receipt was printed for the current payment.
 */
public class DailyBankingApplication extends Application {

    private static DailyBankingApplication instance;

    /**
     * Set once a receipt is printed, so Print again for the same payment asks for a duplicate
     * print. MainActivity clears it.
     */
    public boolean takePrint;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
