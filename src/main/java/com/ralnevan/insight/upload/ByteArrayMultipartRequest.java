/*
 * Builds a multipart/form-data body in an in-memory buffer and sends it in one POST through the
 * app's network client when execute runs. The constructor puts a gzip or plain stream over the
 * buffer for the MultipartWriter base to write into, so the body exists only as bytes until
 * execute.
 */
package com.ralnevan.insight.upload;

import utils.IoUtils;

import com.ralnevan.insight.ApmInsight;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ByteArrayMultipartRequest extends MultipartWriter {
    public final Map<String, String> headers = new HashMap<>();
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);
    public final String url;

    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     */
    public ByteArrayMultipartRequest(String requestURL,
                                     String charset, Map<String, String> headers, boolean gzip)
            throws IOException {
        super(requestURL, charset, headers, gzip);
        url = requestURL;

        if (headers != null && !headers.isEmpty()) {
            this.headers.putAll(headers);
        }

        // Set after the caller's headers are copied, so it replaces any Content-Type they passed.
        this.headers.put(
                "Content-Type",
                "multipart/form-data; boundary=" + boundary);

        if (gzip) {
            secondaryStream = new SafeGzipOutputStream(buffer);
            this.headers.put("Content-Encoding", "gzip");
        } else {
            plainStream = new NoCloseDataOutputStream(buffer);
        }
    }

    @Override
    public String execute() throws IOException {
        super.execute();

        String result;
        try {
            result = new String(ApmInsight.getNetworkClient().post(url, buffer.toByteArray(), headers).getBody());
        } catch (final Throwable t) {
            // Any failure, including a network error, yields the literal "error" instead of an
            // exception; the buffer is closed in either case.
            result = "error";
        } finally {
            IoUtils.closeQuietly(buffer);
        }

        return result;
    }
}
