/*
 * Requests the schedule center URL that HttpDnsManager supplies and parses the body into a
 * ScheduleCenterResponse, which it hands back to the manager. Non-200 codes and exceptions are
 * reported to the manager, and exceptions are retried while retries remain. Every path returns an
 * empty array, so results reach callers only through the manager. call() lets the task run on an
 * executor.
 */
package com.alibaba.sdk.android.httpdns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpDnsFetchTask implements Callable<String[]> {

    /**
     * Retries left, shared by the recursive attempts. Each failed attempt decrements it, so a
     * starting value of 2 gives at most three attempts.
     */
    private int retryCount;

    public HttpDnsFetchTask(int retryCount) {
        this.retryCount = retryCount;
    }

    public String[] fetchServiceIps() {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            String urlString = HttpDnsManager.getInstance().getRequestUrl();
            if (urlString == null) {
                // With no URL from the manager, no connection is opened and nothing is reported.
                return new String[0];
            }
            URL url = new URL(urlString);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            if(conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {

                        HttpDnsLogger.debug("Https request, set hostnameVerifier");
                        // The hostname argument is ignored. The session's certificate is checked
                        // by the default verifier against the fixed address instead.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify("203.0.113.1", session);
                    }
                });
            }

            // A non-200 code is reported with the code but is not retried; only thrown exceptions
            // lead to a retry.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                HttpDnsLogger.warn("response code is " + conn.getResponseCode() + " expect " + HttpURLConnection.HTTP_OK);
                HttpDnsManager.getInstance().reportError(new HttpDnsException(conn.getResponseCode(), ""));
                return new String[0];
            }
            inputStream = conn.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined with no separator, which leaves a JSON body parseable.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            ScheduleCenterResponse response = new ScheduleCenterResponse(stringBuilder.toString());
            HttpDnsManager.getInstance().updateScheduleCenterResponse(response);

        } catch (Exception e) {
            HttpDnsLogger.logError(e);
            HttpDnsManager.getInstance().reportError(e);

            // The retry runs inside this catch block. This attempt's finally block, which
            // disconnects and closes its streams, therefore runs only after the retry returns.
            if(retryCount > 0) {
                retryCount--;
                fetchServiceIps();
            }

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                HttpDnsLogger.logError(e);
            }
        }

        return new String[0];
    }

    @Override
    public String[] call() {
        return fetchServiceIps();
    }
}
