/*
 * Keeps snapshots of the runtime context on disk so a crash can later be matched to the state in
 * force at its time. Each snapshot is a pair of files in one directory:
 * "<startTime>-<endTime>.ctx" holds a header JSON and "<startTime>-<endTime>.allData" holds a JSON
 * array. save compares a new header with the latest .ctx record, then leaves that record, replaces
 * it with a pair that keeps its start time, or opens a new span, and afterwards prunes stale
 * files. loadContextJson and loadAllData pick the file whose span covers a timestamp, or else the
 * one whose end is nearest. The cached latest record, current, is filled by listFiles(".ctx") or
 * writeContext and shared by these paths.
 */
package app.crash.config;

import utils.ContextDirs;
import utils.FileIo;
import util.NpthLogger;

import app.crash.task.CrashProcessor;

import android.content.Context;

import com.ralnevan.insight.OooO0O0_2;
import com.ralnevan.insight.OooOO0O_2;
import com.ralnevan.insight.entity.Header;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContextStore {

    public Context context;
    /**
     * Holds every .ctx and .allData file as well as the did and device_uuid files, so pruneExpired
     * sees all of them when it lists the directory.
     */
    public File dir;

    public File didFile;

    public File uuidFile;

    public static ContextStore instance;

    public ContextStore(Context context) {
        File dir = ContextDirs.getDir(context);

        // The directory is created when it is missing, or when a plain file stood at its path and
        // could be deleted. A plain file that cannot be deleted is left in place and nothing is
        // created. CrashProcessor.onDirCreated runs only in the creating branch.
        if (!dir.exists() || (!dir.isDirectory() && dir.delete())) {
            dir.mkdirs();
            CrashProcessor.onDirCreated();
        }

        this.dir = dir;

        didFile = new File(dir, "did");
        uuidFile = new File(dir, "device_uuid");

        this.context = context;
    }

    /**
     * Creates the instance on the first call from the context returned by OooOO0O_2.OooOo(), and
     * returns the same object while the field stays set.
     */
    public static ContextStore getInstance() {
        if (instance == null) {
            instance = new ContextStore(OooOO0O_2.OooOo());
        }

        return instance;
    }

    /**
     * Overwrites the did file, since append is false. Any failure is ignored.
     */
    public void writeDid(String did) {
        try {
            FileIo.writeString(didFile, did, false);
        } catch (Throwable e) {
        }
    }

    /**
     * def is returned only when the read throws.
     */
    public String readDeviceUuid(String def) {
        try {
            return FileIo.readString(uuidFile.getAbsolutePath());
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Returns null when there is no .ctx file or its content is not valid JSON. The failing
     * content is reported inside an IOException under NPTH_CATCH.
     */
    public JSONObject loadContextJson(long timestamp) {
        JSONObject json = null;

        boolean isFound = true;

        // An exact match is a file whose inclusive [start, end] span contains the timestamp.
        // Otherwise the file with the nearest end time is used and isFound becomes false.
        File file = findContextFile(timestamp);
        if (file == null) {
            file = findClosestContextFile(timestamp);
            if (file != null) {
                isFound = false;
            }
        }

        String content = null;
        if (file != null) {
            try {
                content = FileIo.readString(file.getAbsolutePath());
                json = new JSONObject(content);
            } catch (Throwable e) {
                OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", new IOException("content :" + content, e));
            }
        }

        // The context was taken from the closest file, not one covering the timestamp
        if (json != null && !isFound) {
            try {
                json.put("unauthentic_version", 1);
            } catch (JSONException e) {
                OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
            }
        }

        return json;
    }

    /**
     * Nothing is stored when Header.OooOO0o accepts the freshly built header. Example with latest
     * record 1000-2000.ctx and now 5000: result 1 writes 1000-5000.ctx and 1000-5000.allData and
     * deletes 1000-2000.ctx; result 2 writes 5000-5000 files beside it; result 0 writes nothing.
     */
    public void save(Map commonParams, JSONArray allData) {
        JSONObject header = Header.OooO00o(context).OooO0Oo(commonParams);

        if (Header.OooOO0o(header)) {
            return;
        }

        long timestamp = System.currentTimeMillis();

        ContextRecord latestRecord = getCurrent();
        // With no earlier record, the first span starts and ends now. This path returns before
        // pruneExpired.
        if (latestRecord == null) {
            writeContext(timestamp, timestamp, header, allData);
            return;
        } else {
            JSONObject current = ContextRecord.getJson(latestRecord);
            switch (compareHeaders(current, header)) {
                case 0:
                    break;
                case 1:
                    long startTime = ContextRecord.getStartTime(latestRecord);
                    writeContext(startTime, timestamp, header, allData);
                    // Only the .ctx file of the old span is deleted here, after the new pair has
                    // been written.
                    FileIo.deleteFile(ContextRecord.getFile(latestRecord));
                    break;
                case 2:
                    writeContext(timestamp, timestamp, header, allData);
                    break;
                case 3:
                    ContextRecord.setEndTime(latestRecord, timestamp);
                    break;
            }
        }

        // Runs after every save that reached the comparison, including one that changed nothing.
        pruneExpired(timestamp);
    }

    /**
     * Both files share the "<start>-<end>" stem, so ContextRecord can parse the span back from
     * either name. current moves to the new record only when both writes succeed. On failure the
     * error is logged and current keeps its old value.
     */
    public final void writeContext(long startTime, long endTime, JSONObject header, JSONArray allData) {
        File contextFile = new File(dir, startTime + "-" + endTime + ".ctx");
        File allDataFile = new File(dir, startTime + "-" + endTime + ".allData");

        try {
            FileIo.writeJson(contextFile, header, false);
            FileIo.writeJsonArray(allDataFile, allData, false);
            current = new ContextRecord(contextFile);
        } catch (Exception e) {
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);
        }
    }

    // 0: keep the current context, 1: extend it with the new header, 2: start a new one
    public static int compareHeaders(JSONObject current, JSONObject newEvent) {
        if (Header.OooOO0o(current)) {
            return 2;
        }

        if (Header.OooOO0o(newEvent)) {
            return 0;
        }

        // Version codes are compared as strings through String.valueOf. Two headers that both lack
        // update_version_code therefore match as "null", and a number 5 matches a string "5". A
        // match is not enough on its own: Header.OooOOO(current) must also hold, otherwise a new
        // span is started.
        if (String.valueOf(newEvent.opt("update_version_code")).equals(String.valueOf(current.opt("update_version_code")))) {
            if (Header.OooOOO(current)) {
                return 1;
            }
        }

        return 2;
    }

    /**
     * Falls back to "0" when the did file cannot be read.
     */
    public String readDid() {
        try {
            return FileIo.readString(didFile.getAbsolutePath());
        } catch (Throwable e) {
            return "0";
        }
    }

    /**
     * Uses the same lookup as loadContextJson, but over .allData files and with no marker for an
     * inexact match. Returns null when nothing is found or parsing fails.
     */
    public JSONArray loadAllData(long timestamp) {
        File file = findAllDataFile(timestamp);
        if (file == null) {
            file = findClosestAllDataFile(timestamp);
        }

        String content = null;
        if (file != null) {
            try {
                content = FileIo.readString(file.getAbsolutePath());
                return new JSONArray(content);
            } catch (Throwable e) {
                OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", new IOException("content :" + content, e));
            }
        }

        return null;
    }

    /**
     * Latest known .ctx record. It stays null until listFiles(".ctx") finds one or writeContext
     * succeeds, and save reads it through getCurrent.
     */
    public ContextRecord current = null;

    public final ContextRecord getCurrent() {
        if (current == null) {
            // Listing the context files picks the latest one as current
            listFiles(".ctx");
        }
        return current;
    }

    /**
     * Does nothing while the directory holds six files or fewer, counting every file because the
     * suffix is empty. The did and device_uuid files are excluded by name because their names
     * contain no '-'. Their parsed start and end are therefore 0, which isStale treats as expired.
     */
    public final void pruneExpired(long timestamp) {
        try {
            ArrayList<ContextRecord> files = listFiles("");

            if (files.size() <= 6) {
                return;
            }

            for (ContextRecord file : files) {
                if (ContextRecord.isExpired(file, timestamp)
                        && !ContextRecord.getFile(file).equals(didFile)
                        && !ContextRecord.getFile(file).equals(uuidFile)) {
                    ContextRecord.deleteRecord(file);
                }
            }
        } catch (Throwable t) {
            OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", t);
        }
    }

    /**
     * Overwrites the device_uuid file. Failures are ignored.
     */
    public void writeDeviceUuid(String id) {
        try {
            FileIo.writeString(uuidFile, id, false);
        } catch (Throwable e) {
        }
    }

    /**
     * Describes one file in the store by the span parsed from its name. The same class serves .ctx
     * files, .allData files and, during pruning, any other file in the directory.
     */
    public static class ContextRecord {
        public long startTime;

        public long endTime;

        public File file;

        public JSONObject cachedJson = null;

        // File names have the form "<startTime>-<endTime>.<extension>"
        public ContextRecord(File file) {
            this.file = file;
            String name = file.getName();

            // Example: "1000-5000.ctx" gives start 1000 and end 5000. A name with no '-' after its
            // first character keeps both values at 0. A name whose parts are not numbers throws,
            // and listFiles then deletes that file.
            int pos = name.indexOf("-");
            if (pos > 0) {
                this.startTime = Long.parseLong(name.substring(0, pos));
                this.endTime = Long.parseLong(name.substring(pos + 1, name.lastIndexOf(".")));
            } else {
                this.startTime = 0;
                this.endTime = 0;
            }
        }

        public static File getFile(ContextRecord record) {
            return record.file;
        }

        public static JSONObject getJson(ContextRecord record) {
            return record.loadJson();
        }

        public static void setEndTime(ContextRecord record, long timestamp) {
            record.updateEndTime(timestamp);
        }

        public static long getStartTime(ContextRecord latestRecord) {
            return latestRecord.startTime;
        }

        public static boolean isExpired(ContextRecord file, long timestamp) {
            return file.isStale(timestamp);
        }

        public static void deleteRecord(ContextRecord file) {
            file.deleteFile();
        }

        public static long getEndTime(ContextRecord record) {
            return record.endTime;
        }

        public final String fileName() {
            return startTime + "-" + endTime + ".ctx";
        }

        /**
         * Renames the file to "<start>-<timestamp>.ctx" in the same directory. For example,
         * 1000-2000.ctx becomes 1000-5000.ctx for timestamp 5000.
         */
        public final void updateEndTime(long timestamp) {
            this.endTime = timestamp;

            File newFile = new File(file.getParent(), fileName());
            file.renameTo(newFile);
        }

        /**
         * Reads and parses the file only once. A read or parse failure caches an empty JSONObject,
         * so later calls neither retry nor return null.
         */
        public final JSONObject loadJson() {
            if (cachedJson == null) {
                try {
                    cachedJson = new JSONObject(FileIo.readString(file.getAbsolutePath()));
                } catch (Throwable e) {
                }

                if (cachedJson == null) {
                    cachedJson = new JSONObject();
                }
            }

            return cachedJson;
        }

        // Stale when the start lies over a week ahead, or the end or the file is over a week old
        public final boolean isStale(long now) {
            // A week is 7 * 24 * 3600 * 1000 = 604800000 ms. Example: with now 1000000000000 and
            // end 999000000000, now - end is 1000000000, which exceeds a week, so the record is
            // stale.
            return !((startTime <= now || (startTime - now) <= 7 * 24 * 3600 * 1000L)
                    && (endTime >= now || (now - endTime) <= 7 * 24 * 3600 * 1000L)
                    && (file.lastModified() >= now || (now - file.lastModified() <= 7 * 24 * 3600 * 1000L))
            );
        }

        public final void deleteFile() {
            file.delete();
        }

    }

    /**
     * Builds a record for each file in dir whose name ends with suffix; an empty suffix matches
     * every file. Unparsable names are reported and their files deleted. For ".ctx", while current
     * is null, the record with the greatest end time becomes current, and a later-listed record
     * wins ties. Returns an empty list when the directory cannot be listed.
     */
    public final ArrayList<ContextRecord> listFiles(final String suffix) {
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(suffix);
            }
        });

        ArrayList<ContextRecord> result = new ArrayList<>();
        if (files == null) {
            return result;
        }

        NpthLogger.logInfo("foundRuntimeContextFiles " + files.length);

        ContextRecord latestRecord = null;

        for (File file : files) {
            try {
                ContextRecord r = new ContextRecord(file);
                result.add(r);
                if (current == null && ".ctx".equals(suffix)) {
                    if (latestRecord == null || ContextRecord.getEndTime(r) >= ContextRecord.getEndTime(latestRecord)) {
                        latestRecord = r;
                    }
                }
            } catch (Throwable e) {
                OooO0O0_2.OooO00o().OooO0OO("NPTH_CATCH", e);

                try {
                    file.delete();
                } catch (Throwable ex) {
                }
            }
        }

        if (current == null && latestRecord != null) {
            current = latestRecord;
        }
        return result;
    }

    /**
     * Returns the first listed record whose inclusive span holds the timestamp, so listing order
     * decides between overlapping spans. Through listFiles, this call may also set current.
     */
    public final File findContextFile(long timestamp) {
        ArrayList<ContextRecord> files = listFiles(".ctx");

        for (ContextRecord record : files) {
            if (timestamp >= ContextRecord.getStartTime(record) && timestamp <= ContextRecord.getEndTime(record)) {
                return ContextRecord.getFile(record);
            }
        }

        return null;
    }

    /**
     * Applies the same rule as findContextFile to .allData files.
     */
    public final File findAllDataFile(long timestamp) {
        ArrayList<ContextRecord> files = listFiles(".allData");

        for (ContextRecord record : files) {
            if (timestamp >= ContextRecord.getStartTime(record) && timestamp <= ContextRecord.getEndTime(record)) {
                return ContextRecord.getFile(record);
            }
        }
        return null;
    }

    /**
     * Picks the record whose end time is nearest the timestamp, on either side; on equal distance
     * the earlier-listed record stays. Example: ends 1000 and 3000 with timestamp 2000 both differ
     * by 1000, so the first listed is kept. Returns null when there are no .ctx files.
     */
    public final File findClosestContextFile(long timestamp) {

        ArrayList<ContextRecord> files = listFiles(".ctx");

        ContextRecord closest = null;

        for (ContextRecord record : files) {
            long diff = Math.abs(ContextRecord.getEndTime(record) - timestamp);
            if (closest != null) {
                long curDiff = Math.abs(ContextRecord.getEndTime(closest) - timestamp);
                if (curDiff <= diff) {
                    continue;
                }
            }

            closest = record;
        }

        return closest != null ? ContextRecord.getFile(closest) : null;
    }

    /**
     * Applies the same nearest-end rule to .allData files, choosing independently of the .ctx
     * lookup.
     */
    public final File findClosestAllDataFile(long timestamp) {
        ArrayList<ContextRecord> files = listFiles(".allData");

        ContextRecord closest = null;

        for (ContextRecord record : files) {
            long diff = Math.abs(ContextRecord.getEndTime(record) - timestamp);
            if (closest != null) {
                long curDiff = Math.abs(ContextRecord.getEndTime(closest) - timestamp);
                if (curDiff <= diff) {
                    continue;
                }
            }

            closest = record;
        }

        return closest != null ? ContextRecord.getFile(closest) : null;
    }

}
