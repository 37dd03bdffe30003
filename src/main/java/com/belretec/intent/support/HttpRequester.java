/*
 * Sends a POST with a UTF-8 text body over HttpsURLConnection and returns the whole response body
 * as a string, or "" on failure. The connection is kept in a field so abortRequest can disconnect
 * it while sendRequest is blocked reading.
 */
package com.belretec.intent.support;

import com.belretec.intent.common.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequester {
    static InputStream responseStream;
    HttpClient httpClient;
    HttpsURLConnection connection = null;
    HttpPost request = null;
    StringBuilder response;

    /**
     * Only POST opens a connection. Any other method, or a failure while connecting or writing,
     * leaves responseStream null, so building the reader below throws and the method returns "".
     */
    public String sendRequest(String url, String method, String body) {
        InputStream responseStream = null;
        try {
            if (method.equalsIgnoreCase("POST")) {
                // HttpsURLConnection: the legacy Apache client clashes with the platform's own org.apache.http
                this.connection = (HttpsURLConnection) new java.net.URL(url).openConnection();
                this.connection.setRequestMethod("POST");
                this.connection.setDoOutput(true);
                this.connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                this.connection.getOutputStream().write(body.getBytes("UTF-8"));
                responseStream = this.connection.getInputStream();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        try {
            // The response is decoded as ISO-8859-1, and every line read, the last included, gets
            // a "\n" appended.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            this.response = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                this.response.append(line + "\n");
            }
            responseStream.close();
            return this.response.toString();
        } catch (Exception e) {
            Logger.log("Buffer Error", "Error converting result " + e.toString());
            return "";
        } finally {
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            if (this.connection != null) {
                this.connection.disconnect();
            }
        }
    }

    /**
     * Disconnects only when the current connection's URL contains the collect-service path that
     * COLLECT_URL uses; other requests keep running.
     */
    public void abortRequest() {
        try {
            if (this.connection != null && this.connection.getURL().toString().contains("meTransCollectSvc")) {
                this.connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
