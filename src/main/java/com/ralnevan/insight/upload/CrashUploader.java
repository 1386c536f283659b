/*
 * Sends crash reports, logs, custom files and JSON payloads to upload endpoints read from the
 * ApmInsight config. JSON bodies go through sendPost, which compresses bodies over 128 bytes, can
 * encrypt them and tag the URL, and then hands off to postBytes, which adds identification headers
 * and posts through the shared network client. File uploads build a MultipartUploader, add fields
 * and file parts, call execute last and then read its response. Npth.isStopUpload gates most
 * paths, and most failures become ResponseResult codes or false instead of thrown errors.
 */
package com.ralnevan.insight.upload;

import utils.FileIo;
import utils.NpthLogger;

import android.text.TextUtils;

import com.ralnevan.insight.ApmConfig;
import com.ralnevan.insight.ApmInsight;
import com.ralnevan.insight.Npth;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CrashUploader {

    public static boolean uploadEnabled;

    public static String getLaunchCrashUrl() {
        return ApmInsight.getConfig().getLaunchCrashUploadUrl();
    }

    public static String getJavaCrashUrl() {
        return ApmInsight.getConfig().getJavaCrashUploadUrl();
    }

    public static String getNativeCrashUrl() {
        return ApmInsight.getConfig().getNativeCrashUploadUrl();
    }

    public static String getAlogUrl() {
        return ApmInsight.getConfig().getAlogUploadUrl();
    }

    public static String getCrashPortraitUrl() {
        return ApmInsight.getConfig().getCrashPortraitUploadUrl();
    }

    public static String getExceptionUrl() {
        return ApmInsight.getConfig().getExceptionUploadUrl();
    }

    /**
     * Returns true unconditionally, so uploadJsonDefault always asks sendPost to encrypt.
     */
    public static boolean isEncryptedByDefault() {
        return true;
    }

    public static boolean isPostByDefault() {
        return true;
    }

    public static ResponseResult uploadFiles(String url, String json, File... reportFiles) {
        return uploadCrashDump(url, json, reportFiles);
    }

    public static ResponseResult uploadCrashFiles(String url, String json, FileIo.FileEntry... crashFiles) {
        return uploadFormFiles(url, json, crashFiles);
    }

    public static void setCallback(UploadCallback uploadCallback) {
    }

    /**
     * Uploads all files as one CustomFile.zip part tagged with logtype custom, scene crash, the
     * current time and the given uuid. Returns true as soon as execute completes, without reading
     * the response; only an IOException gives false, and Npth.isStopUpload is not checked here.
     */
    public static boolean uploadCustomFiles(String url, String uuid, File... files) {
        try {
            String aid = ApmInsight.getCommonParams().getAid();
            Map<String, String> headers = new HashMap<>();
            headers.put("aid", aid);
            // The auth token header is added only when it is non-empty, while aid goes into both
            // the header and the form field.
            String authToken = ApmConfig.getAuthToken(aid);
            if (!TextUtils.isEmpty(authToken)) {
                headers.put("x-auth-token", authToken);
            }
            MultipartUploader uploader = ApmInsight.createMultipartUploader(
                    url,
                    "UTF-8",
                    headers,
                    false
            );
            uploader.addField("aid", aid);
            uploader.addField("device_id", ApmInsight.getCommonParams().getDeviceId());
            uploader.addField("os", "Android");
            Map<String, String> needZip = new HashMap<>();
            needZip.put("logtype", "custom");
            needZip.put("scene", "crash");
            needZip.put("event_time", String.valueOf(System.currentTimeMillis()));
            needZip.put("uuid", uuid);
            uploader.addFiles("CustomFile.zip", needZip, files);
            uploader.execute();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each path in alogFiles becomes its own file part, and paths whose file does not exist are
     * skipped silently. Returns true only when the response is JSON with errno 200; a stopped
     * upload, a non-JSON response, any other errno or an IOException all give false.
     */
    public static boolean uploadAlogFiles(
            String url,
            String aid,
            String did,
            String crashProcess,
            List<String> alogFiles
    ) {
        if (Npth.isStopUpload()) {
            return false;
        }
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("aid", aid);
            String authToken = ApmConfig.getAuthToken(aid);
            if (!TextUtils.isEmpty(authToken)) {
                headers.put("x-auth-token", authToken);
            }

            MultipartUploader uploader = ApmInsight.createMultipartUploader(
                    url,
                    "UTF-8",
                    headers,
                    false
            );
            uploader.addField("aid", aid);
            uploader.addField("device_id", did);
            uploader.addField("os", "Android");
            uploader.addField("process_name", crashProcess);
            for (String path : alogFiles) {
                File f = new File(path);
                if (f.exists()) {
                    Map<String, String> needZip = new HashMap<>();
                    needZip.put("logtype", "alog");
                    needZip.put("scene", "崩溃");
                    uploader.addFile(f.getName(), f, needZip);
                }
            }
            String response = uploader.execute();
            try {
                JSONObject obj = new JSONObject(response);
                // optInt defaults to -1, so a response without errno counts as failure.
                if (obj.optInt("errno", -1) == 200) {
                    return true;
                }
            } catch (JSONException ignored) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Posts content unencrypted to url with params appended as a query, gzipped only when over 128
     * bytes, and returns the response data, or null if sendPost throws IOException.
     */
    public static byte[] postForBytes(String url, Map<?, ?> params, byte[] content) {
        byte[] result = null;
        try {
            ResponseResult response = sendPost(2097152, appendQuery(url, params), content,
                    Compression.GZIP, "application/json; charset=utf-8", false);
            result = response.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the JSON report and optional file entries as multipart to url with
     * have_dump=true&encrypt=true appended. Returns 201 when uploads are stopped and 207 on
     * IOException; otherwise code 0 carries either the parsed JSON response or the JSONException
     * for a non-JSON body, so callers must check both.
     */
    public static ResponseResult uploadFormFiles(String url, String json, FileIo.FileEntry... files) {
        if (Npth.isStopUpload()) {
            return new ResponseResult(201);
        }
        try {
            Map<String, String> headers = new HashMap<>();
            String aid = ApmConfig.getAid();
            headers.put("aid", aid);
            String authToken = ApmConfig.getAuthToken(aid);
            if (!TextUtils.isEmpty(authToken)) {
                headers.put("x-auth-token", authToken);
            }
            MultipartUploader uploader = ApmInsight.createMultipartUploader(
                    appendParams(url, "have_dump=true&encrypt=true"),
                    "UTF-8",
                    headers,
                    true
            );
            uploader.addJsonField("json", json, true);
            if (files != null) {
                uploader.addFileParts("file", null, files);
            }
            String response = uploader.execute();
            try {
                JSONObject obj = new JSONObject(response);
                return new ResponseResult(0, obj);
            } catch (JSONException e) {
                return new ResponseResult(0, e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ResponseResult(207);
        }
    }

    public static ResponseResult uploadJsonDefault(String url, String json) {
        return uploadJsonWithEncrypt(url, json, isEncryptedByDefault());
    }

    public static ResponseResult uploadJson(String url, String json) {
        return uploadJsonWithEncrypt(url, json, isPostByDefault());
    }

    /**
     * Empty json or url returns 201 before any work. Any Throwable, including an IOException from
     * sendPost or a malformed URL, is logged and returned as 207 with its cause.
     */
    public static ResponseResult uploadJsonWithEncrypt(String url, String json, boolean encrypted) {
        try {
            byte[] data;
            if (TextUtils.isEmpty(json) || TextUtils.isEmpty(url)) {
                return new ResponseResult(201);
            }
            data = json.getBytes();
            return sendPost(2097152, url, data, Compression.GZIP,
                    "application/json; charset=utf-8", encrypted);
        } catch (Throwable e) {
            NpthLogger.logWarnCatch(e);
            return new ResponseResult(207, e);
        }
    }

    /**
     * Same multipart flow as uploadFormFiles, but with no extra headers and plain File parts added
     * through addFormFiles; the URL is logged before and after execute.
     */
    public static ResponseResult uploadCrashDump(String url, String json, File... crashFiles) {
        if (Npth.isStopUpload()) {
            return new ResponseResult(201);
        }
        try {
            url = appendParams(url, "have_dump=true&encrypt=true");
            NpthLogger.logInfo("Upload crash to " + url);
            MultipartUploader uploader = ApmInsight.createMultipartUploader(
                    url,
                    "UTF-8",
                    null,
                    true
            );
            uploader.addJsonField("json", json, true);
            uploader.addFormFiles("file", crashFiles);
            String response = uploader.execute();
            NpthLogger.logInfo("Finish upload crash to " + url);
            try {
                JSONObject obj = new JSONObject(response);
                return new ResponseResult(0, obj);
            } catch (JSONException e) {
                return new ResponseResult(0, e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ResponseResult(207);
        }
    }

    /**
     * Order matters: the stop flag and a null url return 201 first, then the body is compressed,
     * and only the compressed bytes are encrypted. A null data becomes an empty array with length
     * 0, so it is never compressed. A MalformedURLException from new URL propagates as
     * IOException.
     */
    public static ResponseResult sendPost(
            long maxUploadSize, String url, byte[] data,
            Compression compression, String contentType,
            boolean encrypted
    ) throws IOException {
        if (Npth.isStopUpload()) {
            return new ResponseResult(201);
        }
        if (url == null) {
            return new ResponseResult(201);
        }
        int dataLen = 0;
        if (data == null) {
            data = new byte[0];
        } else {
            dataLen = data.length;
        }
        String encoding = null;
        // only bodies larger than 128 bytes are compressed
        {
            // For example, a 100-byte body is sent as is with no Content-Encoding, while a
            // 200-byte body with GZIP is gzipped and labelled gzip; NONE never compresses.
            if (Compression.GZIP == compression && dataLen > 128) {
                data = gzip(data);
                encoding = "gzip";
            } else if (Compression.DEFLATER == compression && dataLen > 128) {
                data = deflate(data);
                encoding = "deflate";
            }
        }

        // data is null only when gzip failed to write, and that case gives 202.
        if (data != null) {
            if (encrypted) {
                // If the encryptor returns null, the compressed body, original URL and content
                // type are kept, and postBytes still receives true for encrypted.
                byte[] encryptedData = ApmInsight.getConfig().getEncryptImpl().encrypt(data);
                if (encryptedData != null) {
                    StringBuilder newUrl = new StringBuilder();
                    newUrl.append(url);
                    // The separator before tt_data=a is chosen the same way as in appendParams: a
                    // URL with no query gets ? unless it already ends with one, and a URL with a
                    // query gets & unless it already ends with one.
                    if (TextUtils.isEmpty(new URL(url).getQuery())) {
                        if (!url.endsWith("?")) {
                            newUrl.append("?");
                        }
                    } else if (!url.endsWith("&")) {
                        newUrl.append("&");
                    }
                    newUrl.append("tt_data=a");
                    data = encryptedData;
                    contentType = "application/octet-stream;tt-data=a";
                    url = newUrl.toString();
                }
                return postBytes(url, data, contentType, encoding, "POST", true, true);
            }
            return postBytes(url, data, contentType, encoding, "POST", true, false);
        } else {
            return new ResponseResult(202);
        }
    }

    /**
     * Every post that completes is wrapped by noContent with code 204 and the response body; any
     * Throwable, such as one from the network client, gives 207 with its cause.
     */
    public static ResponseResult postBytes(
            String url,
            byte[] bytes,
            String contentType,
            String contentEncoding,
            String method,
            boolean zip,
            boolean encrypted
    ) {
        try {
            Map<String, String> headers = new HashMap<>();
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
            if (contentEncoding != null) {
                headers.put("Content-Encoding", contentEncoding);
            }
            headers.put("os", "Android");
            headers.put("Accept-Encoding", "gzip");
            // Failures while looking up aid, token or device id are swallowed, so the request
            // still goes out with whichever headers were added before the failure.
            try {
                String aid = ApmConfig.getAid();
                // Token and device id are looked up only when aid is non-empty.
                if (!TextUtils.isEmpty(aid)) {
                    headers.put("aid", aid);
                    String authToken = ApmConfig.getAuthToken(aid);
                    if (!TextUtils.isEmpty(authToken)) {
                        headers.put("x-auth-token", authToken);
                    }
                    String did = ApmConfig.getDeviceId(aid);
                    if (!TextUtils.isEmpty(did)) {
                        headers.put("device_id", did);
                    }
                }
            } catch (Throwable ignore) {
            }
            return noContent(ApmInsight.getNetworkClient().post(url, bytes, headers).getBody());
        } catch (Throwable e) {
            NpthLogger.logCatchError(e);
            return new ResponseResult(207, e);
        }
    }

    /**
     * Wraps a response body with code 204; postBytes uses it for every completed post.
     */
    public static ResponseResult noContent(byte[] data) {
        return new ResponseResult(204, data);
    }

    /**
     * Picks the separator from the parsed query: a URL with no query gets ?, one ending in ? gets
     * nothing, and one whose query is a=1 gets &, giving ?a=1&have_dump=true&encrypt=true. If
     * building the URL throws, as for a string without a protocol or a null url, the input is
     * returned unchanged.
     */
    public static String appendParams(String url, String params) {
        try {
            StringBuilder newUrl = new StringBuilder(url);
            if (TextUtils.isEmpty(new URL(url).getQuery())) {
                if (!url.endsWith("?")) {
                    newUrl.append("?");
                }
            } else if (!url.endsWith("&")) {
                newUrl.append("&");
            }
            newUrl.append(params);
            return newUrl.toString();
        } catch (Throwable e) {
            //ignore
        }
        return url;
    }

    public static String appendQuery(String url, Map<?, ?> params) {
        // A URL made only of digits is returned untouched.
        boolean digit = TextUtils.isDigitsOnly(url);
        if (digit) {
            return url;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        try {
            StringBuilder result = new StringBuilder(url);
            //如果查询条件为空
            if (!url.contains("?")) {
                result.append("?");
            }
            // Entries with null values are dropped, and keys and values are URL-encoded as UTF-8.
            // So {k: "a b"} on a URL without ? gives url?k=a+b, and a URL already holding a=1 gets
            // &k=a+b.
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    if (!result.toString().endsWith("?")) {
                        result.append("&");
                    }
                    result.append(urlEncode(entry.getKey().toString(), "UTF-8"));
                    result.append("=");
                    result.append(urlEncode(entry.getValue().toString(), "UTF-8"));
                }
            }
            url = result.toString();
        } catch (Exception e) {
            //ignore
        }
        return url;
    }

    /**
     * Closing the GZIP stream in finally writes the trailer, so toByteArray is read only after
     * close. A write failure is logged and returns null, which sendPost turns into 202; an
     * IOException from close propagates to the caller.
     */
    public static byte[] gzip(byte[] src) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);

        OutputStream gos = new GZIPOutputStream(bos);

        try {
            gos.write(src);
        } catch (Throwable e) {
            NpthLogger.logWarnCatch(e);
            return null;
        } finally {
            gos.close();
        }
        return bos.toByteArray();
    }

    /**
     * finish is called before the loop so that finished eventually becomes true. Each deflate call
     * fills up to 8 KB of buf, and only count bytes are written out; end then releases the
     * Deflater's resources.
     */
    public static byte[] deflate(byte[] input) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8 * 1024);
        Deflater compressor = new Deflater();
        compressor.setInput(input);
        compressor.finish();

        byte[] buf = new byte[8 * 1024];
        while (!compressor.finished()) {
            int count = compressor.deflate(buf);
            outputStream.write(buf, 0, count);
        }
        compressor.end();
        return outputStream.toByteArray();
    }

    /**
     * Selects body compression in sendPost; NONE leaves the body as is.
     */
    public enum Compression {
        NONE(0),
        GZIP(1),
        DEFLATER(2);

        final int level;

        Compression(int level) {
            this.level = level;
        }
    }

    /**
     * A null charset falls back to UTF-8. An unsupported charset becomes an
     * IllegalArgumentException, which appendQuery catches by returning its url unchanged.
     */
    public static String urlEncode(String value, String charset) {
        try {
            String encode = URLEncoder.encode(value, charset == null ? "UTF-8" : charset);
            return encode;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
