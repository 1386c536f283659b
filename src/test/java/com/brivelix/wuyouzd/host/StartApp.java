/*
 * Starts the BackendStub HTTP server and publishes its base URL as the system property
 * brivelix.centerBaseUrl before AppHost runs under JUnitCore; the exit code is 0 only if that run
 * succeeded.
 */
package com.brivelix.wuyouzd.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import stub.backend.BackendStub;

/**
 * The start command: the backend stand-in on a loopback port, then the app from its manifest under Robolectric
 * (AppHost), driven by commands on standard input. Robolectric leaves a non-daemon looper thread behind, so main
 * ends with System.exit. Argument: the stand-in's port (default 0, a free one).
 */
public final class StartApp {
    public static void main(String[] args) {
        // A non-numeric argument makes parseInt throw before anything starts.
        BackendStub stub = BackendStub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("brivelix.centerBaseUrl", stub.getBaseUrl());
        System.out.println("backend stand-in: " + stub.getBaseUrl() + " (sms codes: " + stub.getOrigin() + "/debug/sms-code?mobile=...)");
        Result r = JUnitCore.runClasses(AppHost.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        stub.stop();
        System.out.flush();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
