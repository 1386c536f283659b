/*
 * Declares one HTTP exchange over an OkHttp RealConnection. The request headers are written, a
 * body Sink of a given size is obtained, and the request is flushed and finished. The response
 * headers, content length, body Source and trailers are then read, and cancel aborts the exchange.
 */
package app.http;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface RequestResponseCodec {

    RealConnection getConnection();

    // 写入请求头
    void writeRequestHeaders(Request request) throws IOException;

    // 创建请求体
    Sink createRequestBody(Request request, long size) throws ProtocolException;

    // 刷新请求
    void flushRequest() throws IOException;

    // 结束请求
    void finishRequest() throws IOException;

    // 读取 响应
    Response.Builder readResponseHeaders(boolean b) throws IOException;

    // 长度
    long contentLength(Response response);

    // 读取 响应
    Source openBody(Response response);

    // trailers
    Headers trailers() ;

    void cancel();
}
