/*
 * Computes an MD5 over either a whole file or a fixed number of evenly spaced samples of it, and
 * checks a file against such a digest. computeSampledMd5 seeks to each sample and feeds it through
 * updateSample into one MessageDigest. A whole-file result is plain lowercase hex, while a sampled
 * result is prefixed by a tag from formatTag that records the sample count and size. verify parses
 * the expected string with parseTag, recomputes with the same sampling parameters, and compares
 * either the full strings or the parsed parts.
 */
package digest;

import com.bytedance.sdk.component.utils.wp;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SampledMd5Util {

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String computeSampledMd5(RandomAccessSource source, int sampleCount, long sampleSize) throws IOException, NoSuchAlgorithmException {
        MessageDigest mdInst = MessageDigest.getInstance("MD5");
        if (mdInst == null) {
            return "";
        }

        try {
            long totalSize = source.length();
            // Falls back to hashing the whole file when the parameters are non-positive or the
            // samples would cover more than 80 percent of the file; with 9 samples of 8192 bytes,
            // any file under 92160 bytes is hashed in full.
            if (sampleCount <= 0 || sampleSize <= 0 || sampleCount * sampleSize > totalSize * 8 / 10) {
                sampleCount = 1;
                sampleSize = totalSize;
            }

            byte[] buffer = new byte[8192];
            // update begin of file
            updateSample(source, mdInst, buffer, 0, sampleSize);

            // update others
            if (sampleCount > 2) {
                int partCount = sampleCount - 1;
                // The gap between samples spreads them evenly from offset 0. For 100000 bytes, 9
                // samples of 8192 give a step of 3284, so the middle samples start at multiples of
                // 11476 up to 80332. The last sample is placed at totalSize minus sampleSize
                // separately, so any division remainder widens only the final gap.
                long step = (totalSize - sampleCount * sampleSize) / partCount;
                long pos = 0;

                // Runs sampleCount minus 2 times, because the first and last samples are hashed
                // outside the loop.
                for (int i = 1; i < partCount; i++) {
                    pos += sampleSize + step;
                    updateSample(source, mdInst, buffer, pos, sampleSize);
                }
            }

            // update end of file
            if (sampleCount > 1) {
                updateSample(source, mdInst, buffer, totalSize - sampleSize, sampleSize);
            }

            String digest = SampledMd5Util.toHex(mdInst.digest());

            // Only the whole-file case returns bare hex, which verify treats as an untagged
            // digest; a caller passing sampleCount 1 with a smaller size still gets a tagged
            // result.
            if (sampleCount == 1 && sampleSize == totalSize) {
                return digest;
            } else {
                return SampledMd5Util.formatTag(sampleCount, sampleSize) + ";" + digest;
            }
        } finally {
            try {
                // Closing here means a source serves exactly one digest and cannot be reused
                // afterwards.
                source.close();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public static void updateSample(RandomAccessSource source, MessageDigest mdInst, byte[] data, long pos, long sampleSize) throws IOException {
        source.seek(pos, sampleSize);
        long readTotal = 0;

        while (readTotal < sampleSize) {
            // The cast is bounded by data.length, so it cannot overflow even when a sample is
            // larger than an int.
            int readCount = source.read(data, 0, (int) Math.min(sampleSize - readTotal, data.length));

            if (readCount > 0) {
                mdInst.update(data, 0, readCount);
                readTotal += readCount;
            } else {
                // A read returning 0 or -1 before the sample is complete means the source is
                // shorter than expected, and this is reported instead of hashing fewer bytes.
                throw new IOException("updateSample unexpected readCount <= 0, readCount = " + readCount + ", readTotalCount = " + readTotal + ", sampleSize = " + sampleSize);
            }
        }
    }

    public static String computeFileSampledMd5(File file, int sampleCount, long sampleSize) throws IOException, NoSuchAlgorithmException {
        return computeSampledMd5(new RandomAccessFileSource(file), sampleCount, sampleSize);
    }

    public static int verifyFile(String md5, File sourceFile) {
        return verify(md5, sourceFile, null);
    }

    /**
     * Returns 0 on match, 1 on mismatch, 2 for an empty md5, 3 for an unsupported tag version,
     * 4 for an unparsable tag, 5 for a missing or empty source, 6 if no digest could be computed
     * and 99 if the source could not be checked.
     */
    public static int verify(String md5, File sourceFile, RandomAccessSource source) {
        if (md5 == null || md5.length() == 0) {
            return 2;
        }

        // A source that cannot report its length, or is empty, is rejected before the tag is
        // parsed; an empty source is closed here because no digest will consume it.
        if (source != null) {
            long length;
            try {
                length = source.length();
            } catch (Throwable ignore) {
                return 99;
            }
            if (length <= 0) {
                try {
                    source.close();
                } catch (Throwable e) {
                    // ignore
                }
                return 5;
            }
        } else {
            if (sourceFile == null) {
                return 5;
            }
            try {
                if (!sourceFile.exists()) {
                    return 5;
                }
            } catch (Throwable ignore) {
                return 99;
            }
        }

        SampleInfo md5Tag = null;
        try {
            md5Tag = parseTag(md5);
        } catch (Throwable e) {
            return 4;
        }

        // Keeping -1 for an untagged expected value makes computeSampledMd5 take its whole-file
        // fallback, matching how a plain digest is produced.
        int sampleCount = -1;
        long sampleSize = -1;
        if (md5Tag != null) {
            // 版本比当前代码高则需要升级
            if (SampleInfo.getVersion(md5Tag) > 1) {
                return 3;
            }

            sampleCount = SampleInfo.getSampleCount(md5Tag);
            sampleSize = SampleInfo.getSampleSize(md5Tag);
        }

        String digest = null;
        try {
            if (source != null) {
                digest = SampledMd5Util.computeSampledMd5(source, sampleCount, sampleSize);
            } else {
                digest = SampledMd5Util.computeFileSampledMd5(sourceFile, sampleCount, sampleSize);
            }
        } catch (Throwable e) {
            wp.z(e);
        }

        if (digest == null || digest.length() == 0) {
            return 6;
        }

        // Version 1 mode 1 is the format that formatTag writes, so the recomputed string, tag
        // included, is compared directly; an untagged value is plain hex and is compared the same
        // way.
        if (md5Tag == null || (SampleInfo.getVersion(md5Tag) == 1 && SampleInfo.getMode(md5Tag) == 1)) {
            // 比较整个md5
            if (digest.equals(md5)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            // 比较抽样md5

            if (SampleInfo.getDigest(md5Tag) == null) {
                return 1;
            }

            // The computed digest comes back untagged when the file falls under the 80 percent
            // threshold; parseTag then returns null and the check reports a mismatch.
            SampleInfo digestTag = null;
            try {
                digestTag = parseTag(digest);
            } catch (Throwable ignore) {
            }

            if (digestTag != null) {
                // Count, size and hex are compared separately, so an expected tag with another
                // mode still matches when the sampling and the digest agree.
                if (SampleInfo.getSampleCount(md5Tag) == SampleInfo.getSampleCount(digestTag)
                        && SampleInfo.getSampleSize(md5Tag) == SampleInfo.getSampleSize(digestTag)
                        && SampleInfo.getDigest(md5Tag).equals(SampleInfo.getDigest(digestTag))) {
                    return 0;

                }
            }

            return 1;

        }
    }

    // take out valid num
    public static long decodeNum(String encoded) {
        try {
            // Reverses encodeNum: for "af", 175 minus 31 is 144, and shifting right by 4 gives 9.
            // Any parse error becomes a RuntimeException, which verify maps to code 4.
            return (Long.parseLong(encoded, 16) - 31) >> 4;
        } catch (Throwable th) {
            throw new RuntimeException("ttmd5 decryptNum error, num = " + encoded);
        }
    }

    public static String encodeNum(long num) {
        // Shifts left by 4 and adds 31 before formatting as hex, so 9 becomes "af" and 8192
        // becomes "2001f".
        return Long.toHexString((num << 4) + 31);
    }

    public static String formatTag(int sampleCount, long sampleSize) {
        // With the defaults of computeFileDigest this yields "ttmd5:1:1:afg2001f", which
        // computeSampledMd5 joins to the hex digest with ";".
        return "ttmd5:1:1:" + encodeNum(sampleCount) + 'g' + encodeNum(sampleSize);
    }

    public static String computeFileDigest(File apkFile) {
        // Nine samples of 8 KiB each.
        return computeFileDigestSafe(apkFile, 9, 8 * 1024);
    }

    public static String computeFileDigestSafe(File apkFile, int sampleCount, long sampleSize) {
        try {
            if (apkFile != null && apkFile.exists()) {
                return computeFileSampledMd5(apkFile, sampleCount, sampleSize);
            }
        } catch (Throwable e) {
            wp.z(e);
        }

        // An empty string signals a missing file or any failure while reading it.
        return "";
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }

        char[] chars = new char[bytes.length * 2];
        int index = 0;

        for (byte b : bytes) {
            // Masking keeps negative bytes unsigned, so -1 becomes 255 and prints "ff" instead of
            // indexing out of range.
            int bVal = b & 0xFF;
            chars[index++] = HEX_DIGITS[bVal >> 4];
            chars[index++] = HEX_DIGITS[bVal & 0xF];
        }

        return new String(chars, 0, chars.length);
    }

    /**
     * Mutable holder for the fields that parseTag extracts; its static setters return the value
     * they store.
     */
    public static class SampleInfo {
        public int version;
        public int mode;
        public int sampleCount;
        public long sampleSize;
        public String digest;

        public static long setSampleSize(SampleInfo info, long j) {
            info.sampleSize = j;
            return j;
        }

        public static int getMode(SampleInfo info) {
            return info.mode;
        }

        public static int setSampleCount(SampleInfo info, int i) {
            info.sampleCount = i;
            return i;
        }

        public static int setVersion(SampleInfo info, int i) {
            info.version = i;
            return i;
        }

        public static long getSampleSize(SampleInfo info) {
            return info.sampleSize;
        }

        public static int getSampleCount(SampleInfo info) {
            return info.sampleCount;
        }

        public static String getDigest(SampleInfo info) {
            return info.digest;
        }

        public static int getVersion(SampleInfo info) {
            return info.version;
        }

        public static String setDigest(SampleInfo info, String str) {
            info.digest = str;
            return str;
        }

        public static int setMode(SampleInfo info, int i) {
            info.mode = i;
            return i;
        }
    }

    public static SampleInfo parseTag(String tag) {
        // A missing prefix yields null, which verify reads as a plain whole-file digest rather
        // than an error.
        if (!tag.startsWith("ttmd5:")) {
            return null;
        }

        // Missing ":" or ";" segments, or non-numeric fields, throw from the parsing below, and
        // verify maps any such exception to code 4.
        String[] segs = tag.split(";");
        String head = segs[0];
        String[] raw = head.split(":");

        SampleInfo info = new SampleInfo();

        // version
        info.setVersion(info, Integer.parseInt(raw[1]));
        // A newer version returns with only the version set, which verify turns into code 3
        // without reading the other fields.
        if (info.getVersion(info) > 1) {
            // 版本比当前代码高
            return info;
        }

        // mode
        info.setMode(info, Integer.parseInt(raw[2]));

        // sampleInfo
        String[] sampleInfos = raw[3].split("g");
        info.setSampleCount(info, (int) decodeNum(sampleInfos[0]));
        info.setSampleSize(info, decodeNum(sampleInfos[1]));

        // digest
        info.setDigest(info, segs[1]);

        return info;
    }

}
