/*
 * Holds two animation resource ids, 0x7f01007d and 0x7f01007e, as static ints.
 */
package com.brivelix.wuyouzd;

public final class R$anim {
    public static int window_ios_in = 0x7f01007d;
    public static int window_ios_out = 0x7f01007e;

    private R$anim() {}
}
