/*
 * Builds a multipart form request: callers add text fields, JSON fields and file parts, then call
 * execute last to send them and get the response body as a string.
 */
package com.ralnevan.insight.upload;

import utils.FileIo;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public interface MultipartUploader {

    void addField(String name, String value);

    void addFile(String name, File file, Map<String, String> headers) throws IOException;

    void addFiles(String name, Map<String, String> needZip, File... files) throws IOException;

    void addFormFiles(String name, File... files) throws IOException;

    void addFileParts(String name, Map<String, String> needZip, FileIo.FileEntry... files) throws IOException;

    void addJsonField(String name, String jsonObject, boolean compress);

    String execute() throws IOException;
}
