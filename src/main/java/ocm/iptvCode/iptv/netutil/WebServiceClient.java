/*
 * Sends one form-encoded POST request and reads the whole answer into a string. Any network
 * failure reaches the caller as an IOException.
 */
package ocm.iptvCode.iptv.netutil;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts form parameters to the server and returns the body of its answer.
 */
public class WebServiceClient {
    private static final int TIMEOUT_MS = 15000;

    public WebServiceClient(Context context) {
    }

    public String sendDataToServer(String url, ArrayList<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            if (form.length() > 0) form.append('&');
            // Names and values are URL-encoded, so code 1234 with mac AA:BB becomes
            // code=1234&mac=AA%3ABB.
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Sending a body turns the request into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For an error status this throws an IOException instead of returning a body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoded once at the end, so a multi-byte character split between two reads stays
            // whole.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
