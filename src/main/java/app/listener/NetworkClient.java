/*
 * Network contract that uploads bytes or posts a body with headers, reporting through
 * ResultCallback.
 */
package app.listener;

import java.util.Map;

public interface NetworkClient {
    void upload(String url, byte[] data, String contentType, int timeoutMs, ResultCallback callback);

    void post(String url, String body, Map headers, ResultCallback callback);
}
