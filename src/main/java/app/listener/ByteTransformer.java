/*
 * Contract that turns an input byte array into an output array, chosen by a mode value.
 */
package app.listener;

public interface ByteTransformer {
    byte[] transform(byte[] input, int mode);
}
