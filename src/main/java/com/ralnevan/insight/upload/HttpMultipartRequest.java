/*
 * Streams a multipart/form-data POST straight into an HttpURLConnection and returns the response
 * body as one string. The constructor configures the connection and opens its output stream, which
 * the MultipartWriter base writes parts into. execute then reads the status and the body.
 */
package com.ralnevan.insight.upload;

import com.bytedance.apm.common.utility.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpMultipartRequest extends MultipartWriter {

    public final HttpURLConnection connection;

    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     */
    public HttpMultipartRequest(String requestURL,
                                String charset, Map<String, String> headers, boolean gzip)
            throws IOException {
        super(requestURL, charset, headers, gzip);

        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        NetworkUtils.setupSSLFactory(connection);

        connection.setUseCaches(false);
        connection.setDoOutput(true); // indicates POST method
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // Caller headers are applied after this, so a Content-Type among them replaces the
        // boundary header.
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        // getOutputStream connects, so every request property has to be set before this branch;
        // setting one afterwards throws IllegalStateException.
        if (gzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            secondaryStream = new SafeGzipOutputStream(connection.getOutputStream());
        } else {
            plainStream = new NoCloseDataOutputStream(connection.getOutputStream());
        }
    }

    @Override
    public String execute() throws IOException {
        super.execute();

        List<String> response = new ArrayList<String>();

        int status = connection.getResponseCode();

        // Only status 200 counts as success; any other status, including other 2xx codes, throws
        // an IOException.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = null;
            reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));

            String line = null;
            // Lines are joined without separators, so a body "a\nb" comes back as "ab"; decoding
            // uses the platform default charset.
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }

        StringBuilder sb = new StringBuilder();
        for (String s : response) {
            sb.append(s);
        }
        return sb.toString();
    }
}
