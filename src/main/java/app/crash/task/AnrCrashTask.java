/*
 * Builds ANR reports in three moves. After the base assembly, a header is created from the context
 * and filled by a fixed series of Header calls. It is then attached with the process name and
 * written via ReportWriter.
 */
package app.crash.task;

import util.ReportWriter;
import utils.ContextFlagChecker;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.Header;

import model.CrashReport2;

public class AnrCrashTask extends CrashTask {

    public AnrCrashTask(Context context, CrashProcessor processor,
                        CrashCallback callback) {
        super(CrashType.ANR, context, processor, callback);
    }

    @Override
    public CrashReport2 assemble(CrashReport2 crashLogs) {
        crashLogs = super.assemble(crashLogs);
        Header header = Header.OooO00o(context);
        Header.OooO0OO(header);
        Header.OooO0oo(header);
        header.OooOO0O();
        header.OooOOO0();
        header.OooOOOO();
        crashLogs.setHeader(header);
        crashLogs.put("process_name", ContextFlagChecker.getProcessName(context));
        ReportWriter.writeReport(crashLogs, header, crashType);
        return crashLogs;
    }

    @Override
    public boolean needSwitchThread() {
        return true;
    }
}
