/*
 * Builds launch crash reports step by step. Step 0 creates the header and writes the report right
 * away. Steps 1, 2 and 5 then call further Header methods on that same header, and step 2 also
 * adds launch_did. Any other step number only runs the base step.
 */
package app.crash.task;

import device.LaunchDidProvider;

import util.ReportWriter;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.Header;

import model.CrashReport2;

public class LaunchCrashTask extends CrashTask {

    public LaunchCrashTask(Context context, CrashProcessor processor, CrashCallback callback) {
        super(CrashType.LAUNCH, context, processor, callback);
    }

    @Override
    public CrashReport2 assembleStep(int step, CrashReport2 logs) {
        logs = super.assembleStep(step, logs);
        Header header;

        // Steps 1, 2 and 5 take the header from logs, so they depend on step 0 having set it
        // first.
        switch (step) {
            case 0:
                header = Header.OooO00o(context);
                header.OooOO0O();
                logs.setHeader(header);
                ReportWriter.writeReport(logs, header, crashType);
                break;
            case 1:
                header = logs.getHeader();
                header.OooOOO0();
                header.OooOOOO();
                break;
            case 2:
                header = logs.getHeader();
                Header.OooO0OO(header);
                // A failure to get or store launch_did is ignored, so the step still finishes.
                try {
                    String launchDid = LaunchDidProvider.getLaunchDid(context);
                    logs.getHeader().OooOOoo().put("launch_did", launchDid);
                } catch (Throwable ignored) {
                }
                break;
            case 5:
                header = logs.getHeader();
                Header.OooO0oo(header);
                break;
        }
        return logs;
    }
}
