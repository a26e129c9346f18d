/*
 * Registers the device with the backend. The constructor takes the form fields, and onPreExecute
 * shows a progress dialog. doInBackground then posts those fields to BASE_URL plus URL_REGISTER
 * and parses the reply into the mData field, which onPostExecute reads on the UI thread. The
 * parsed model passes between the two threads through mData, never through the return value, which
 * is always null. If the reply's status is the text "true", the license key is saved to
 * preferences and the app moves on to LoginActivity; any other reply, or a failed parse, only
 * shows a toast.
 */
package com.melrero.fintrace.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrero.fintrace.LoginActivity;
import com.melrero.fintrace.configuration.ConstantKeys;
import com.melrero.fintrace.configuration.Constants;
import com.melrero.fintrace.model.GetResultDataModel;
import com.melrero.fintrace.utility.JsonGson;
import com.melrero.util.Util_Preferences;
import com.melrero.util.Utils_Android;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterLicenseTask extends AsyncTask<String, Integer, Object>
{

    private Context mContext;
    private List<NameValuePair> param;
    /**
     * Set only in doInBackground; it stays null when parsing throws, and onPostExecute reports
     * that as an internal server error.
     */
    private GetResultDataModel mData;

    private ProgressDialog mDialog;

    /**
     * The context must be an Activity, because a successful registration casts it to Activity in
     * order to finish it.
     */
    public RegisterLicenseTask ( Context context, List<NameValuePair> entity )
    {
        mContext = context;
        param = entity;
    }

    @Override
    protected void onPreExecute ( )
    {
        super.onPreExecute( );
        mDialog = new ProgressDialog( mContext );
        mDialog.setMessage( "Registering Device..." );
        mDialog.show( );
    }

    @Override
    protected Object doInBackground ( String... params )
    {
        String strUrl = Constants.BASE_URL + Constants.URL_REGISTER;
        Log.d( this.getClass( )
                   .getSimpleName( ), "Register URL:: " + strUrl );

        Reader reader = JsonGson.postData( strUrl, param );
        // Any exception from parsing is caught here and only printed, which leaves mData null
        // instead of failing the task.
        try
        {
            Type infoType = new TypeToken< GetResultDataModel >( )
            {
            }.getType( );
            mData = new GsonBuilder( ).create( )
                                      .fromJson( reader, infoType );
        }
        catch ( Exception e )
        {
            e.printStackTrace( );
        }

        return null;
    }

    @Override
    protected void onPostExecute ( Object result )
    {

        if ( mData != null )
        {
            Log.i( "Message: ", "" + mData.getMessage( ) );
            // The status is compared as text, so only the exact string "true" counts as success
            // and every other value takes the toast-only branch.
            if ( mData.getStatus( )
                      .equals( "true" ) )
            {

                String license = mData.getData( )
                                      .getPost( )
                                      .getLicensekey( );

                // Records the registered state under k_AppExists and the returned license under
                // k_LicenseKey before this screen is replaced by the login screen.
                Util_Preferences.set_value( ConstantKeys.k_AppExists, ConstantKeys.k_AppRegistered );
                Util_Preferences.set_value( ConstantKeys.k_LicenseKey, license );
                Utils_Android.ShowToast( mContext, mData.getMessage( ) );
                mContext.startActivity( new Intent( mContext, LoginActivity.class ) );
                ( ( Activity ) mContext ).finish( );
            }
            else
            {
                Utils_Android.ShowToast( mContext, mData.getMessage( ) );
            }
        }
        else
        {
            Utils_Android.ShowToast( mContext, "Internal server error occurred." );
        }
        // Reached after both the success and the failure branches, so the dialog opened in
        // onPreExecute is closed whichever way the reply went.
        mDialog.dismiss( );
    }
}
