/*
 * Keeps a short-lived, time-ordered list of installed-package snapshots (name, version code,
 * version name, label and time added) and matches a NativeDownloadModel against them. addPackage
 * reads the package through PackageManager and appends a snapshot. Every method that reads or
 * changes the list first calls removeExpired, which drops entries older than 30 minutes from the
 * head. matchInstalledPackage fills one slot per kind of match and returns the best filled slot,
 * paired with the code at the same index in versionCodes. All access to the list is synchronized
 * on the list itself.
 */
package ad.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.wp;

import java.util.Iterator;
import java.util.LinkedList;

import app.download.DownloadGlobals;

import app.download.model2.NativeDownloadModel;

import app.download.util.JsonUtils;

public class DownloadCacheManager {
    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check also sees a
     * fully constructed object.
     */
    public static volatile DownloadCacheManager instance;
    /**
     * addPackage appends entries in call order, each stamped with the current time, so the head
     * holds the oldest. removeExpired relies on that order.
     */
    public final LinkedList<PackageEntry> entries = new LinkedList<>();
    /**
     * Package name parts that isSimilarPackage skips instead of counting as shared parts.
     */
    public static final String[] packagePrefixes = new String[] {"com", "android", "ss"};
    // Code returned together with the match found in the result slot of the same index
    public static final int[] versionCodes = new int[] {3101, 3102, 3103, 3201, 3202, 3203};

    public static DownloadCacheManager getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DownloadCacheManager.class) {
                if (instance == null) {
                    instance = new DownloadCacheManager();
                }
            }
        }
        return instance;
    }

    /** Two package names are similar when at least two of their non-prefix parts match. */
    public static boolean isSimilarPackage(String p1, String p2) {
        // Any exception, such as one from a null argument, goes to wp.z and the result is false.
        try {
            String[] arr1 = p1.split("\\.");
            String[] arr2 = p2.split("\\.");
            // Only a name made entirely of dots splits to an empty array. An empty string gives
            // one empty part.
            if (arr1.length == 0 || arr2.length == 0) {
                return false;
            }
            // index2 marks where the search in arr2 starts. It only moves past parts matched at
            // exactly that position, so leading parts shared in the same order are consumed.
            int index2 = 0;
            int samePartNum = 0;
            for (String part1 : arr1) {
                boolean isPrefix = false;
                for (String prefix : packagePrefixes) {
                    if (!prefix.equals(part1)) {
                        continue;
                    }
                    // A prefix part of p1 also consumes the same prefix at the current position of
                    // arr2. For example, com.x against com.y moves index2 to 1.
                    if (index2 < arr2.length && prefix.equals(arr2[index2])) {
                        index2++;
                    }
                    isPrefix = true;
                    break;
                }
                if (isPrefix) {
                    continue;
                }
                int tempIndex2 = index2;
                boolean findPart = false;
                // Every occurrence found from index2 onward adds to samePartNum, and the second
                // one returns true at once. For example, com.foo.bar against com.foo.bar.lite: com
                // is skipped and index2 becomes 1, foo matches at 1, then bar matches at 2, giving
                // true. com.ss.android.ugc.aweme against com.ss.android.ugc.trill shares only ugc,
                // giving false.
                for (int i = index2; i < arr2.length; i++) {
                    if (!part1.equals(arr2[i])) {
                        continue;
                    }
                    if (i == tempIndex2) {
                        tempIndex2++;
                    }
                    findPart = true;
                    samePartNum++;
                    if (samePartNum < 2) {
                        continue;
                    }
                    return true;
                }
                if (findPart) {
                    index2 = tempIndex2;
                }
            }
        } catch (Throwable err) {
            wp.z(err);
        }
        return false;
    }

    /**
     * Returns null when the package can't be read, for example when it is not installed, and any
     * exception goes to wp.z. The time stamp is the moment of this call.
     */
    public final PackageEntry buildPackageEntry(String packageName) {
        try {
            PackageManager pm = DownloadGlobals.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                return new PackageEntry(
                        packageName,
                        info.versionCode,
                        info.versionName,
                        (String) pm.getApplicationLabel(info.applicationInfo),
                        System.currentTimeMillis());
            }
        } catch (Throwable err) {
            wp.z(err);
        }
        return null;
    }

    /**
     * Only entries added at or after the model's timestamp are considered. Returns null when the
     * model is null, when the list is empty after expiry, when nothing matches, or when an
     * exception occurs.
     */
    public Pair<PackageEntry, Integer> matchInstalledPackage(NativeDownloadModel model) {
        if (model == null) {
            return null;
        }
        try {
            removeExpired();
            if (this.entries.isEmpty()) {
                return null;
            }
            String appLabel = model.getAppName();
            String packageName = model.getPackageName();
            String versionName = model.getVersionName();
            int versionCode = model.getVersionCode();
            // One slot per kind of match, best first: 0 equal label, 1 one label contains the
            // other, 2 one package name contains the other, 3 isSimilarPackage, 4 equal version
            // name, 5 equal version code. A match in slots 0 to 2 ends the whole scan. Slots 3 to
            // 5 keep the first entry that fits, and the scan goes on.
            PackageEntry[] results = new PackageEntry[versionCodes.length];
            // Empty model fields are filled from JsonUtils.getPackageInfo(model), called only
            // while packageInfo is still null, so a successful lookup is reused for every later
            // field and entry.
            PackageInfo packageInfo = null;
            synchronized (entries) {
                for (PackageEntry item : entries) {
                    if (item.addedTime < model.getTimestamp()) {
                        continue;
                    }
                    if (TextUtils.isEmpty(appLabel)) {
                        if (packageInfo == null) {
                            packageInfo = JsonUtils.getPackageInfo(model);
                        }
                        if (packageInfo != null) {
                            try {
                                appLabel =
                                        (String) DownloadGlobals.getContext()
                                                .getPackageManager()
                                                .getApplicationLabel(packageInfo.applicationInfo);
                            } catch (Throwable ignored) {
                                // ignore
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(appLabel)
                            && !TextUtils.isEmpty(item.appLabel)) {
                        // Lowercased because PackageEntry stores its label in lower case, which
                        // makes the comparison case-insensitive.
                        appLabel = appLabel.toLowerCase();
                        if (appLabel.equals(item.appLabel)) {
                            results[0] = item;
                            break;
                        }
                        if (appLabel.contains(item.appLabel) || item.appLabel.contains(appLabel)) {
                            results[1] = item;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(packageName)) {
                        if (packageInfo == null) {
                            packageInfo = JsonUtils.getPackageInfo(model);
                        }
                        if (packageInfo != null) {
                            packageName = packageInfo.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(packageName)
                            && !TextUtils.isEmpty(item.packageName)) {
                        packageName = packageName.toLowerCase();
                        if (packageName.contains(item.packageName) || item.packageName.contains(packageName)) {
                            results[2] = item;
                            break;
                        }
                        // Once slot 3 is filled, later entries that have both package names skip
                        // the version checks too, since slots 4 and 5 can no longer be chosen over
                        // slot 3.
                        if (results[3] != null) {
                            continue;
                        }
                        if (isSimilarPackage(packageName, item.packageName)) {
                            results[3] = item;
                            continue;
                        }
                    }

                    if (results[4] == null) {
                        if (TextUtils.isEmpty(versionName)) {
                            if (packageInfo == null) {
                                packageInfo = JsonUtils.getPackageInfo(model);
                            }
                            if (packageInfo != null) {
                                versionName = packageInfo.versionName;
                            }
                        }
                        if (!TextUtils.isEmpty(versionName)
                                && !TextUtils.isEmpty(item.versionName)) {
                            // Compared in lower case against the version name that PackageEntry
                            // already stores in lower case.
                            versionName = versionName.toLowerCase();
                            if (versionName.equals(item.versionName)) {
                                results[4] = item;
                                continue;
                            }
                        }
                        if (results[5] == null) {
                            // A model version code of zero or below is replaced from the package
                            // info when one is available. Otherwise it is compared as it is.
                            if (versionCode <= 0) {
                                if (packageInfo == null) {
                                    packageInfo = JsonUtils.getPackageInfo(model);
                                }
                                if (packageInfo != null) {
                                    versionCode = packageInfo.versionCode;
                                }
                            }
                            if (versionCode == item.versionCode) {
                                results[5] = item;
                            }
                        }
                    }
                }
            }

            // The lowest filled slot wins. For example, with slots 3 and 5 filled, the result is
            // the slot 3 entry paired with 3201.
            for (int i = 0; i < results.length; i++) {
                if (results[i] != null) {
                    return new Pair<>(results[i], versionCodes[i]);
                }
            }
        } catch (Throwable err) {
            wp.z(err);
        }
        return null;
    }

    /** Remove expired entries */
    public final void removeExpired() {
        long now = System.currentTimeMillis();
        synchronized (entries) {
            for (Iterator<PackageEntry> it = entries.iterator(); it.hasNext(); ) {
                PackageEntry item = it.next();
                // Entries older than 30 minutes (1,800,000 ms) are removed. The loop stops at the
                // first younger entry, which relies on the oldest-first order of entries.
                if (now - item.addedTime <= 30L * 60L * 1000L) {
                    break;
                }
                it.remove();
            }
        }
    }

    public void removeByPackage(String packageName) {
        removeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (entries) {
            // Only the first entry with exactly this name is removed. The name is compared as
            // given, without lowercasing.
            for (Iterator<PackageEntry> it = entries.iterator(); it.hasNext(); ) {
                PackageEntry item = it.next();
                if (packageName.equals(item.packageName)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public PackageEntry findNewerEntry(NativeDownloadModel model) {
        if (model == null) {
            return null;
        }
        removeExpired();
        synchronized (entries) {
            // Returns the oldest entry added strictly after the model's timestamp.
            // matchInstalledPackage, in contrast, also accepts an entry stamped at exactly that
            // time.
            for (PackageEntry item : entries) {
                if (item.addedTime > model.getTimestamp()) {
                    return item;
                }
            }
        }
        return null;
    }

    public void addPackage(String packageName) {
        removeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Nothing is added when the package can't be read. Adding the same name twice keeps two
        // entries.
        PackageEntry entry = buildPackageEntry(packageName);
        if (entry != null) {
            synchronized (entries) {
                entries.add(entry);
            }
        }
    }

    /**
     * A snapshot of one package, taken by buildPackageEntry at the moment it was added.
     */
    public static class PackageEntry {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        public final long addedTime;

        public PackageEntry(
                String packageName, int versionCode, String versionName, String appLabel, long addedTime) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            // Version name and label are stored in lower case, so matchInstalledPackage, which
            // lowercases the model's values, compares them case-insensitively. The package name is
            // kept as given.
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.addedTime = addedTime;
        }
    }
}
