/*
 * Carries an upload response status with an optional body as bytes, JSON or an error message, one
 * per constructor.
 */
package com.ralnevan.insight.upload;

import org.json.JSONObject;

public class ResponseResult {
    public final int status;
    public byte[] data;
    public String message;
    public JSONObject json;

    public ResponseResult(int status) {
        this.status = status;
    }

    public ResponseResult(int status, JSONObject json) {
        this.status = status;
        this.json = json;
    }

    public ResponseResult(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public ResponseResult(int status, Throwable error) {
        this.status = status;
        // A null error leaves message null.
        if (error != null) {
            message = error.getMessage();
        }
    }

    public boolean isSuccess() {
        // Every status except 207 counts as success, so 200 and 500 both give true.
        return status != 207;
    }

    public byte[] getData() {
        return data;
    }
}
