/*
 * Shared singleton whose createDelegate builds a new EventTracker, typed as ValueDelegate, on each
 * call.
 */
package app.delegate;

public final class DelegateFactory {
    public static final DelegateFactory instance = new DelegateFactory();


    public final ValueDelegate createDelegate() {
        return new EventTracker();
    }
}
