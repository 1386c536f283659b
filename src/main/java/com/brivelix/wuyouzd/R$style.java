/*
 * Holds four style resource ids, each with upper half 0x7f14, as reassignable static ints.
 */
package com.brivelix.wuyouzd;

public final class R$style {
    public static int ActivityDialogStyle = 0x7f140000;
    public static int CourseTabTextAppearance = 0x7f140131;
    public static int IOSAnimStyle = 0x7f140161;
    public static int SplashFullScreen = 0x7f1401e5;

    private R$style() {}
}
