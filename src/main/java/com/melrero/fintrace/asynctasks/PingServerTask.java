/*
 * Posts the given form fields to the device tracking endpoint off the main thread and logs the
 * reply. No result is passed back, so callers get nothing from onPostExecute.
 */
package com.melrero.fintrace.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.melrero.fintrace.configuration.Constants;
import com.melrero.fintrace.utility.JsonGson;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.List;

import org.apache.http.NameValuePair;

public class PingServerTask extends AsyncTask<String, Integer, Object> {

    private final List<NameValuePair> param;

    public PingServerTask(List<NameValuePair> entity) {
        param = entity;
    }

    @Override
    protected Object doInBackground(String... params) {
        String strUrl = Constants.BASE_URL + Constants.URL_TRACKDEVICE;
        Log.d(getClass().getSimpleName(), "Track URL:: " + strUrl);
        Reader reader = JsonGson.postData(strUrl, param);
        try {
            BufferedReader r = new BufferedReader(reader);

            StringBuilder total = new StringBuilder();
            // Lines are joined with no separator between them, so a reply of "a" and "b" on two
            // lines logs as "ab". Read or network errors are caught and only printed.
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line);
            }
            String resp = total.toString();
            Log.d(getClass().getSimpleName(), "Login response status:: " + (resp == null ? "No Data" : resp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
