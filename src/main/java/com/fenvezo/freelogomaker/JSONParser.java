/*
 * doInBackground sends params as the request body and reads the reply. onPostExecute then passes
 * that reply, the status code and the service tag to delegate, which must be non-null when the
 * task ends.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// POSTs form-encoded params to a url in the background and hands the answer to delegate on the main thread.
public class JSONParser extends AsyncTask<String, Void, String> {
    public AsyncResponse delegate = null;
    String params, service;
    int respCode;

    public JSONParser(Activity activity, String params, String service) {
        this.params = params;
        this.service = service;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first url given to execute is used.
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(params.getBytes(StandardCharsets.UTF_8));
            }
            respCode = conn.getResponseCode();
            // A status of 400 or more reads the error stream, so error bodies are returned too; a
            // null stream gives an empty string.
            try (InputStream is = respCode < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                return is == null ? "" : new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A network failure also gives an empty body.
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result, respCode, service);
    }
}
