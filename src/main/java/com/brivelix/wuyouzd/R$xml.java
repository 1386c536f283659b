/*
 * Names three xml resource ids, 0x7f160000, 0x7f160001 and 0x7f160004, as static ints.
 */
package com.brivelix.wuyouzd;

public final class R$xml {
    public static int asnp_file_paths = 0x7f160000;
    public static int backup_rules = 0x7f160001;
    public static int data_extraction_rules = 0x7f160004;

    private R$xml() {}
}
