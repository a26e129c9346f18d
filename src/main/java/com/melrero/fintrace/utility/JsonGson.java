package com.melrero.fintrace.utility;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts requests to the server and hands back the response body for Gson to read. Each method
 * returns null when the request fails, so the calling task reports that no data came back.
 */
public class JsonGson {

    /**
     * Posts the pairs form-encoded. A null value is sent as an empty one.
     */
    public static Reader postData(String url, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return post(url, "application/x-www-form-urlencoded", body.toString());
    }

    /**
     * Posts the object as a JSON body.
     */
    public static Reader postJsonData(String url, JSONObject json) {
        return post(url, "application/json", json.toString());
    }

    private static Reader post(String url, String contentType, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("JsonGson", "HTTP " + connection.getResponseCode() + " from " + url);
                return null;
            }
            return new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
