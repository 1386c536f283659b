/*
 * Assembles custom Java crash reports by running the base assembly and then attaching a header
 * built with the same Header calls as the ANR task. It adds no process name and does not write
 * through ReportWriter.
 */
package app.crash.task;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.Header;

import model.CrashReport2;

public class CustomJavaCrashTask extends CrashTask {

    public CustomJavaCrashTask(Context context, CrashProcessor processor, CrashCallback callback) {
        super(CrashType.CUSTOM_JAVA, context, processor, callback);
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

        return crashLogs;
    }
}
