/*
 * Shares one immutable byte sequence, decoded from hex once at class load, through both the field
 * and the getter.
 */
package app.bytes;

import okio.ByteString;

public abstract class MarkerBytes {

    public static final ByteString marker = ByteString.decodeHex("000000ffff");

    public static final ByteString getMarker() {
        return marker;
    }
}
