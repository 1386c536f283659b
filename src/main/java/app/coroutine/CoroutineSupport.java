/*
 * Starts coroutines by resuming them with a successful Unit result through Dispatcher. If starting
 * fails, the error is reported to a separate completion continuation and then rethrown to the
 * caller. Both start paths share resumeWithFailure, which throws after the failure is delivered.
 */
package app.coroutine;

import app.internal.Dispatcher;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineSupport {
    /**
     * Interception happens inside the try block, so an exception from intercepting or dispatching
     * is routed to continuation2 rather than to the continuation being started.
     */
    public static final void startCoroutineSafely(Continuation continuation, Continuation continuation2) {
        try {
            continuation = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            Dispatcher.dispatchResume(continuation, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable exception) {
            resumeWithFailure(continuation2, exception);
        }
    }
    
    /**
     * Builds an unintercepted coroutine from the block, receiver and completion, intercepts it,
     * then dispatches its first resume; any failure goes to continuation2.
     */
    public static final void startCoroutineDeferred(Function2 continuationBlock, Object receiver, Continuation continuation2) {
        try {
            Continuation coroutine = IntrinsicsKt.createCoroutineUnintercepted(continuationBlock, receiver, continuation2);
            coroutine = IntrinsicsKt.intercepted(coroutine);
            Result.Companion companion = Result.Companion;
            Dispatcher.dispatchResume(coroutine, Result.constructor_impl(Unit.INSTANCE));
        } catch (Throwable exception) {
            resumeWithFailure(continuation2, exception);
        }
    }

    /**
     * Never returns normally: it first delivers a failure result, then rethrows the original
     * throwable unchecked, or rethrows whatever resumeWith itself throws.
     */
    public static final void resumeWithFailure(Continuation continuation, Throwable throwable) {
        try {
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(throwable)));
            throw throwable;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
