/*
 * Makes HTTP requests with HttpURLConnection and returns the body as text or bytes. Each method
 * joins its params into k=v pairs separated by &, sets a form Content-type and then each header
 * entry; the GET variants put the pairs and fragment on the URL and reject non-2xx codes, while
 * the POST variant writes them as the body. IOExceptions are logged and turned into an empty
 * string or empty array.
 */
package com.garnolia.brainlib.net_android;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class Net {
    /**
     * params, fragment and header must be non-null; a null one throws NullPointerException, which
     * the catch below does not cover.
     */
    static public String getRequestReadUTF8String(String address, NetRequestParamEntry[] params, String fragment, NetRequestParamEntry[] header) {
        int responseCode;
        try {
            // Builds the query string from the parameters
            String dataStr = "";
            for (NetRequestParamEntry e : params) {
                if (dataStr.length() > 0) {
                    dataStr += "&";
                }
                // Pairs are joined as given with no encoding, so keys and values must already be
                // URL-safe. Example: (a,1),(b,2) give a=1&b=2, and the address gains ?a=1&b=2.
                dataStr += e.k + "=" + e.v;
            }
            if (!dataStr.isEmpty()) {
                // An empty params array leaves the address without a ?.
                address += "?" + dataStr;
            }
            if (!fragment.isEmpty()) {
                address += "#" + fragment;
            }
            // A malformed address throws MalformedURLException, an IOException, so it also ends in
            // the empty return.
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Set before the header loop, so a header entry named Content-type replaces this
            // value.
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            for (NetRequestParamEntry e : header) {
                conn.setRequestProperty(e.k, e.v);
            }
            conn.setRequestMethod("GET");
            responseCode = conn.getResponseCode();
            // Integer division keeps the hundreds digit: 204/100 = 2 passes, while 301/100 = 3 and
            // 404/100 = 4 return early.
            if (responseCode / 100 % 10 != 2) {
                return "";
            }
            // No charset is given, so the platform default is used, which on Android is UTF-8.
            InputStreamReader ins = new InputStreamReader(conn.getInputStream());
            BufferedReader r = new BufferedReader(ins);
            StringBuilder total = new StringBuilder();
            // readLine drops line endings and the loop adds \n after each line, so a body "a\r\nb"
            // comes back as "a\nb\n".
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line).append('\n');
            }
            Log.v("com.brainlib.net_android.Net.getRequestReadUTF8String", "Finished reading input stream");
            String response = total.toString();
            ins.close();
            r.close();
            return response;
        } catch (IOException e) {
            Log.w("com.brainlib.net_android.Net.getRequestReadUTF8String", "IOException");
            return "";
        }
    }

    /**
     * No response code is checked here; a status of 400 or above makes getInputStream throw
     * IOException, so the result is "" then.
     */
    static public String postRequestReadUTF8String(String address, NetRequestParamEntry[] params, String fragment, NetRequestParamEntry[] header) {
        try {
            URL url = new URL(address);

            // Builds the request body from the parameters
            String dataStr = "";
            for (NetRequestParamEntry e : params) {
                if (dataStr.length() > 0) {
                    dataStr += "&";
                }
                dataStr += e.k + "=" + e.v;
            }

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            for (NetRequestParamEntry e : header) {
                conn.setRequestProperty(e.k, e.v);
            }
            conn.setRequestMethod("POST");

            // set the output to true
            conn.setDoOutput(true);
            // Send HTTP POST
            //noinspection CharsetObjectCanBeUsed
            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
            // With empty params and an empty fragment nothing is written, so the request carries
            // an empty body.
            if (!dataStr.isEmpty()) {
                writer.write(dataStr);
            }
            if (!fragment.isEmpty()) {
                // The fragment goes into the body after a '#': pairs a=1 and fragment x give the
                // body a=1#x.
                writer.write("#" + fragment);
            }
            writer.flush();
            writer.close();
            InputStreamReader ins = new InputStreamReader(conn.getInputStream());
            BufferedReader r = new BufferedReader(ins);
            StringBuilder total = new StringBuilder();
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line).append('\n');
            }
            Log.v("com.brainlib.net_android.Net.getRequestReadUTF8String", "Finished reading input stream");
            String response = total.toString();
            ins.close();
            r.close();
            return response;
        } catch (IOException e) {
            Log.w("com.brainlib.net_android.Net.getRequestReadUTF8String", "IOException");
            return "";
        }
    }

    /**
     * Same URL building, headers and 2xx check as getRequestReadUTF8String, but it returns the
     * body bytes unchanged, and new byte[0] on failure.
     */
    static public byte[] getRequestReadRawData(String address, NetRequestParamEntry[] params, String fragment, NetRequestParamEntry[] header) {
        int responseCode;
        int BUFFER_SIZE = 4096;
        try {
            // Builds the query string from the parameters
            String dataStr = "";
            for (NetRequestParamEntry e : params) {
                if (dataStr.length() > 0) {
                    dataStr += "&";
                }
                dataStr += e.k + "=" + e.v;
            }
            if (!dataStr.isEmpty()) {
                address += "?" + dataStr;
            }
            if (!fragment.isEmpty()) {
                address += "#" + fragment;
            }
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            for (NetRequestParamEntry e : header) {
                conn.setRequestProperty(e.k, e.v);
            }
            conn.setRequestMethod("GET");
            responseCode = conn.getResponseCode();
            if (responseCode / 100 % 10 != 2) {
                return new byte[0];
            }

            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];

            int len;
            // read returns -1 at end of stream, which ends the loop; chunks of up to 4096 bytes
            // are appended in order.
            while ((len = in.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }

            Log.v("com.brainlib.net_android.Net.getRequestReadUTF8String", "Finished reading input stream");
            byte[] ret = bos.toByteArray();
            bos.close();
            conn.getInputStream().close();
            in.close();

            return ret;
        } catch (IOException e) {
            Log.w("com.brainlib.net_android.Net.getRequestReadUTF8String", "IOException");
            return new byte[0];
        }
    }
}
