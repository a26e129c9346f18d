/*
 * Runs PingServerTask with two name-value pairs and checks the form body the backend records under
 * "track/", then the message the task logs under its tag.
 */
package com.melrero.fintrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrero.fintrace.asynctasks.PingServerTask;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The ping posts its pairs to track/ and logs the answer.
 */
public class PingServerTest extends AppTestBase {

    @Test
    public void pingPostsItsPairsAndLogsTheAnswer() {
        new PingServerTask(Arrays.<NameValuePair>asList(new BasicNameValuePair("imei", "dev 7"),
                new BasicNameValuePair("lat", "18.52"))).execute();
        // The pairs are form-encoded in order, and the space in the device id becomes '+'.
        assertEquals("imei=dev+7&lat=18.52", backend.received("track/").get(0));
        // The second log line for the tag holds the server's answer.
        assertTrue(ShadowLog.getLogsForTag("PingServerTask").get(1).msg
                .contains("Device location recorded."));
    }
}
