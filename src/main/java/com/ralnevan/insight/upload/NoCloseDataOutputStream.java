/*
 * A DataOutputStream whose close() does nothing, so only closeUnderlying closes the wrapped
 * stream.
 */
package com.ralnevan.insight.upload;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NoCloseDataOutputStream extends DataOutputStream {
    public NoCloseDataOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void close() {

    }

    public void closeUnderlying() throws IOException {
        super.close();
    }
}
