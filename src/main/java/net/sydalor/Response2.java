/*
 * Holds a response status code and raw body bytes, as returned by Transport.send.
 */
package net.sydalor;

public class Response2 {

    public int code;
    public byte[] body;

    public Response2(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public byte[] getBody() {
        return this.body;
    }

    public int getCode() {
        return this.code;
    }
}
