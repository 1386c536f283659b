/*
 * Exit reports keep only the base per-step assembly. The common, filter and device info hooks
 * return the report unchanged, so none of that data is added.
 */
package app.crash.task;

import android.content.Context;

import com.ralnevan.insight.CrashType;

import model.CrashReport2;

// 退出类型只走基础步骤，其余补充信息原样返回
public class ExitCrashTask extends CrashTask {

    public ExitCrashTask(Context context, CrashProcessor processor, CrashCallback callback) {
        super(CrashType.EXIT, context, processor, callback);
    }

    @Override
    public CrashReport2 assembleStep(int step, CrashReport2 logs) {
        return super.assembleStep(step, logs);
    }

    @Override
    public CrashReport2 addCommonInfo(CrashReport2 logs) {
        return logs;
    }

    @Override
    public CrashReport2 addFilterInfo(CrashReport2 logs) {
        return logs;
    }

    @Override
    public CrashReport2 addDeviceInfo(CrashReport2 logs) {
        return logs;
    }

}
