/*
 * Writes a multipart/form-data body into one of two streams, picked by useSecondary:
 * secondaryStream or plainStream. Each add method writes a part as the boundary line, a
 * Content-Disposition header plus a Content-Transfer-Encoding or Content-Type line, a blank line,
 * the body and a CRLF. execute then writes the closing boundary and finishes or closes the chosen
 * stream. The constructor creates neither stream, so the selected one must be assigned before the
 * first add call.
 */
package com.ralnevan.insight.upload;

import utils.FileIo;

import com.ralnevan.insight.ApmInsight;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public abstract class MultipartWriter implements MultipartUploader {

    /**
     * Built from the current time, so 1234 ms gives AAA1234AAA. The same value opens every part
     * and closes the body.
     */
    public final String boundary;
    public NoCloseDataOutputStream plainStream;
    public SafeGzipOutputStream secondaryStream;
    public String charset;

    /**
     * Fixed at construction; every write in this class goes to secondaryStream when true and to
     * plainStream when false.
     */
    public boolean useSecondary;

    public MultipartWriter(String baseUrl, String charset, Map mCommonParams, boolean useSecondary) {
        this.charset = charset;
        this.useSecondary = useSecondary;
        this.boundary = "AAA" + System.currentTimeMillis() + "AAA";
    }

    @Override
    public void addFormFiles(String fieldName, File... files) throws IOException {
        // Delegates with no extra headers, so the disposition carries only name and filename.
        addFiles(fieldName, null, files);
    }

    @Override
    public void addFiles(String fieldName, Map extraHeaders, File... files) throws IOException {
        StringBuilder buffer = new StringBuilder();
        buffer.append("--");
        buffer.append(boundary);
        buffer.append("\r\n");
        buffer.append("Content-Disposition: form-data; name=\"");
        buffer.append(fieldName);
        buffer.append("\"; filename=\"");
        // filename repeats the field name rather than any file's name; addFile is the method that
        // uses the real file name.
        buffer.append(fieldName);
        buffer.append("\"");
        // Each extra header becomes ; key="value" on the disposition line. Keys and values are
        // cast to String, so other types throw ClassCastException.
        if (extraHeaders != null) {
            for (Object o : extraHeaders.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                buffer.append("; ");
                buffer.append((String) entry.getKey());
                buffer.append("=\"");
                buffer.append((String) entry.getValue());
                buffer.append("\"");
            }
        }
        buffer.append("\r\n");
        buffer.append("Content-Transfer-Encoding: ");
        buffer.append("binary");
        buffer.append("\r\n");
        buffer.append("\r\n"); // empty body line

        if (useSecondary) {
            secondaryStream.write(buffer.toString().getBytes());
        } else {
            plainStream.write(buffer.toString().getBytes());
        }

        // File bytes go through FileIo.writeFiles into the same stream that took the header.
        FileIo.writeFiles(useSecondary ? secondaryStream : plainStream, files);

        if (useSecondary) {
            secondaryStream.write("\r\n".getBytes());
        } else {
            plainStream.write("\r\n".getBytes());
            // Only the plain stream is flushed per part; the secondary stream is finished later in
            // execute.
            plainStream.flush();
        }
    }

    @Override
    public void addFileParts(String fieldName, Map headers, FileIo.StreamPart... parts) throws IOException {
        StringBuilder buffer = new StringBuilder();
        buffer.append("--");
        buffer.append(boundary);
        buffer.append("\r\n");
        buffer.append("Content-Disposition: form-data; name=\"");
        buffer.append(fieldName);
        buffer.append("\"; filename=\"");
        buffer.append(fieldName);
        buffer.append("\"");
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                buffer.append("; ");
                buffer.append((String) entry.getKey());
                buffer.append("=\"");
                buffer.append((String) entry.getValue());
                buffer.append("\"");
            }
        }
        buffer.append("\r\n");
        buffer.append("Content-Transfer-Encoding: ");
        buffer.append("binary");
        buffer.append("\r\n");
        buffer.append("\r\n"); // empty body line

        if (useSecondary) {
            secondaryStream.write(buffer.toString().getBytes());
        } else {
            plainStream.write(buffer.toString().getBytes());
        }

        // Same layout as addFiles, but the body comes from the given stream parts through
        // FileIo.writeStreams.
        FileIo.writeStreams(useSecondary ? secondaryStream : plainStream, parts);

        if (useSecondary) {
            secondaryStream.write("\r\n".getBytes());
        } else {
            plainStream.write("\r\n".getBytes());
            plainStream.flush();
        }
    }


    @Override
    public void addJsonField(String fieldName, String contents, boolean isGzip) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("--");
        buffer.append(boundary);
        buffer.append("\r\n");
        buffer.append("Content-Disposition: form-data; name=\"");
        buffer.append(fieldName);
        buffer.append("\"");
        buffer.append("\r\n");
        buffer.append("Content-Type: text/plain; charset=").append(charset);
        buffer.append("\r\n");
        buffer.append("\r\n"); // empty body line
        try {
            if (useSecondary) {
                secondaryStream.write(buffer.toString().getBytes());
            } else {
                plainStream.write(buffer.toString().getBytes());
            }
        } catch (IOException ignore) {
        }
        byte[] data = contents.getBytes();
        // When isGzip is true, the bytes pass through the configured encrypt implementation before
        // writing; addField always passes false.
        if (isGzip) {
            data = ApmInsight.getConfig().getEncryptImpl().encrypt(data);
        }
        try {
            if (useSecondary) {
                secondaryStream.write(data);
                secondaryStream.write("\r\n".getBytes());
            } else {
                plainStream.write(data);
                plainStream.write("\r\n".getBytes());
            }
        } catch (IOException ignore) {
        }
    }

    @Override
    public void addField(String fieldName, String contents) {
        addJsonField(fieldName, contents, false);
    }

    @Override
    public void addFile(String fieldName, File file, Map headers) throws IOException {
        FileInputStream fis;
        String fileName = file.getName();
        StringBuilder buffer = new StringBuilder();
        buffer.append("--");
        buffer.append(boundary);
        buffer.append("\r\n");
        buffer.append("Content-Disposition: form-data; name=\"");
        buffer.append(fieldName);
        buffer.append("\"; filename=\"");
        buffer.append(fileName);
        buffer.append("\"");
        // headers is used here with no null check, so callers must pass a map, possibly an empty
        // one.
        for (Object o : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            buffer.append("; ");
            buffer.append((String) entry.getKey());
            buffer.append("=\"");
            buffer.append((String) entry.getValue());
            buffer.append("\"");
        }
        buffer.append("\r\n");
        buffer.append("Content-Transfer-Encoding: ");
        buffer.append("binary");
        buffer.append("\r\n");
        buffer.append("\r\n"); // empty body line
        if (useSecondary) {
            secondaryStream.write(buffer.toString().getBytes());
        } else {
            plainStream.write(buffer.toString().getBytes());
        }

        fis = new FileInputStream(file);
        byte[] buf = new byte[8192];
        // Copies the file in 8 KB chunks until read returns -1.
        for (int len; (len = fis.read(buf)) != -1; ) {
            if (useSecondary) {
                secondaryStream.write(buf, 0, len);
            } else {
                plainStream.write(buf, 0, len);
            }
        }
        fis.close();

        if (useSecondary) {
            secondaryStream.write("\r\n".getBytes());
        } else {
            plainStream.write("\r\n".getBytes());
            plainStream.flush();
        }
    }

    @Override
    public String execute() throws IOException {
        // With boundary AAA1234AAA the tail is CRLF --AAA1234AAA-- CRLF.
        byte[] bodyOfBody = ("\r\n--" + boundary + "--\r\n").getBytes();
        if (useSecondary) {
            secondaryStream.write(bodyOfBody);
            secondaryStream.finishSuper();
            secondaryStream.closeSuper();
        } else {
            plainStream.write(bodyOfBody);
            plainStream.flush();
            // closeUnderlying is needed because NoCloseDataOutputStream.close does nothing.
            plainStream.closeUnderlying();
        }
        // Always returns an empty string; nothing is read back from a response here.
        return "";
    }
}
