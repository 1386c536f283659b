/*
 * Assembles ensure-type reports: after the base assembly it fills extra info and writes the report
 * with ReportWriter without a header. It answers false to the storage-info, thread-switch and
 * save-first checks.
 */
package app.crash.task;

import util.ReportWriter;

import android.content.Context;

import com.ralnevan.insight.CrashType;

import model.CrashReport2;

public class EnsureCrashTask extends CrashTask {

    public EnsureCrashTask(Context context, CrashProcessor processor,
                           CrashCallback callback) {
        super(CrashType.ENSURE, context, processor, callback);
    }

    @Override
    public CrashReport2 assemble(CrashReport2 crashLogs) {
        crashLogs = super.assemble(crashLogs);
        fillExtraInfo(crashLogs);
        ReportWriter.writeReport(crashLogs, null, crashType);
        return crashLogs;
    }

    @Override
    public boolean needStorageInfo() {
        return false;
    }

    @Override
    public boolean needSwitchThread() {
        return false;
    }

    @Override
    public boolean needSaveFirst() {
        return false;
    }
}
