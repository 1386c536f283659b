/*
 * Starts suspend blocks undispatched on the calling thread, using kotlinx.coroutines internals
 * that the file-level suppression makes reachable. startCoroutine drives a plain Continuation with
 * thread-context switching and debug probes. runCoroutine and runCoroutineDirect run a block as
 * the body of a ScopeCoroutine and complete that scope in place. They return COROUTINE_SUSPENDED
 * while the scope still has to wait, and differ only in how a timeout cancellation is treated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the block right away on the current thread, inside the context of [completion],
 * and resumes [completion] directly if the block finishes without suspending.
 */
fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = actualCompletion.context
        // Thread context elements of the completion are installed only while the block runs
        // synchronously, and the finally restores them even if it throws.
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the completion instead of escaping to the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // If the block suspended, it resumes the completion itself later, so nothing is done here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs the block undispatched within this coroutine and returns its result,
 * or [COROUTINE_SUSPENDED] when it has to wait.
 */
internal fun <T, R> ScopeCoroutine<T>.runCoroutine(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped so that it passes through makeCompletingOnce like a
        // normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The scope still has active children, so its completion happens later and the caller must
    // treat this as suspended.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/**
 * Like [runCoroutine], but a timeout raised for this very coroutine is not rethrown.
 */
internal fun <T, R> ScopeCoroutine<T>.runCoroutineDirect(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val e = state.cause
        // Only a timeout from this very coroutine is absorbed. For that case the block's own
        // outcome is returned instead: its exception if it threw, otherwise its plain value. For
        // example, a block that returned 5 while its own timeout fired yields 5.
        if (e !is TimeoutCancellationException || e.coroutine !== this) throw e
        if (result is CompletedExceptionally) throw result.cause
        return result
    }
    return state.unboxState()
}
