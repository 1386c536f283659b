/*
 * Adapts a Kotlin no-argument function into a named, optionally cancelable BaseTask; each execute
 * call runs the function once and returns -1.
 */
package app.callback2;

import kotlin.jvm.functions.Function0;

// 执行回调后不再重复执行的任务
public final class CallbackBody extends BaseTask {
    public final Function0 callback;

    public CallbackBody(String name, boolean cancelable, Function0 function0) {
        super(name, cancelable);
        this.callback = function0;
    }

    @Override
    public long execute() {
        this.callback.invoke();
        return -1L;
    }
}
