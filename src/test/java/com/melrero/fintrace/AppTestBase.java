package com.melrero.fintrace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.AbstractCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.configuration.Constants;
import com.melrero.fintrace.db.DataBaseHelper;
import com.melrero.fintrace.stub.BackendStub;
import com.melrero.util.Util_Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app against the backend stand-in on loopback, registered, as every screen after
 * registration begins. The tasks run in the order they are started, as AsyncTask's serial
 * executor runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub();
        Constants.BASE_URL = backend.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Util_Preferences.set_value(ConstantKeys.k_AppExists, ConstantKeys.k_AppRegistered);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Every cursor that a job's queries opened has been closed again.
     */
    @After
    public void noCursorStaysOpen() {
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement frame : opened.getStackTrace()) {
                org.junit.Assert.assertNotEquals(AbstractCursor.class.getName(), frame.getClassName());
            }
        }
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Builds the activity that was started last, from its intent, and checks its type.
     */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks a button that the screen shows, as a user can.
     */
    protected static void click(Activity activity, int id) {
        org.junit.Assert.assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in online with the stand-in's pin and opens the main screen.
     */
    protected static MainActivity login() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_license, BackendStub.PIN);
        click(login, R.id.btnLogin);
        return next(MainActivity.class);
    }

    /**
     * Opens the customer at this row of the main screen's list.
     */
    protected static UserDetailsActivity openCustomer(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.lst_users);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        return next(UserDetailsActivity.class);
    }

    /**
     * Taps a product of the customer screen and gives the popup shown for it.
     */
    protected static View productPopup(UserDetailsActivity details, int row) {
        ListView list = details.findViewById(R.id.lst_details);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /**
     * Edit, then enters a deposit for one product and saves it in its popup.
     */
    protected static void deposit(UserDetailsActivity details, int row, String amount) {
        click(details, R.id.btnEdit);
        View popup = productPopup(details, row);
        ((EditText) popup.findViewById(R.id.etDeposit)).setText(amount);
        popup.findViewById(R.id.btnSave).performClick();
        idle();
    }

    /**
     * Pay, and this mobile number in the dialog.
     */
    protected static void pay(UserDetailsActivity details, String mobile) {
        click(details, R.id.btnPay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_tittle)).setText(mobile);
        dialog.findViewById(R.id.btn_ok_mismatch_ordered).performClick();
        idle();
    }

    protected static DataBaseHelper db() {
        return new DataBaseHelper();
    }
}
