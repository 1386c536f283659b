/*
 * Final dispatcher that passes false to the DispatcherBase constructor and adds nothing more.
 */
package app.scheduler;

import app.internal.DispatcherBase;

public final class SchedulerDispatcher extends DispatcherBase {
    public SchedulerDispatcher() {
        super(false);
    }
}
