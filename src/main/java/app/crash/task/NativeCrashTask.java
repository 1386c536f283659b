/*
 * Builds native crash reports over a step count supplied by NativeCrashCollector. Step 0 creates
 * the header and writes the report via ReportWriter. Steps 1 and 2 add further Header data, and
 * the remaining steps only run the base step.
 */
package app.crash.task;

import util.ReportWriter;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeCrashCollector;

import model.CrashReport2;

public class NativeCrashTask extends CrashTask {

    public NativeCrashTask(Context context, CrashProcessor processor, CrashCallback callback) {
        super(CrashType.NATIVE, context, processor, callback);
    }

    @Override
    public int getStepCount() {
        return NativeCrashCollector.OooO00o();
    }

    @Override
    public CrashReport2 assembleStep(int step, CrashReport2 logs) {
        logs = super.assembleStep(step, logs);
        // Cases are listed 0, 2, 1, but steps run in whatever order the caller passes; steps 1 and
        // 2 both read the header set at step 0.
        switch (step) {
            case 0:
                Header header = Header.OooO00o(context);
                header.OooOO0O();
                logs.setHeader(header);
                ReportWriter.writeReport(logs, header, crashType);
                break;
            case 2:
                header = logs.getHeader();
                Header.OooO0OO(header);
                break;
            case 1:
                header = logs.getHeader();
                header.OooOOO0();
                header.OooOOOO();
                break;
            default:
                break;
        }
        return logs;
    }

    @Override
    public boolean needSwitchThread() {
        return false;
    }

    @Override
    public boolean needStorageInfo() {
        return false;
    }

    /**
     * Empty override: nothing runs after assembly for native crashes.
     */
    @Override
    public void afterAssemble(CrashReport2 crashLogs) {
    }
}
