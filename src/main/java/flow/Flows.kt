/*
 * Builds MutableSharedFlow instances that either replay the latest value to new collectors or
 * deliver events only to current collectors. Each has one extra buffer slot that drops the oldest
 * value on overflow, so tryEmit always succeeds. The Flows object forwards to the same top-level
 * functions.
 */
package flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 解决 “准备数据 → 暂存 → 消费” 这类“先算好、后续再用”的场景。
 * 场景 1：一次性事件
 * 用 createEventFlow()：拿到数据后 tryEmit(...)，不重放，只下发给当前的订阅者。
 * 场景 2：计算后更新 UI 状态
 * 用 createReplayFlow()：保存最后一次的值，新订阅者马上可读（而不是要求“有新事件”）。
 */

//粘性事件Flow,保存最后一次事件，新订阅者可以马上拿到最新值
fun <T> createReplayFlow(): MutableSharedFlow<T> {
    return MutableSharedFlow<T>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}

//replay一份，新订阅者拿到最新值
fun <T> createLatestFlow() = MutableSharedFlow<T>(1, 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)

//取重放缓存中的第一个值，没有则为 null
fun <T> MutableSharedFlow<T>.firstValue(): T? {
    // Returns null before the first emission, and always returns null for a replay-0 event flow.
    return replayCache.firstOrNull()
}

//不重放，额外缓冲一个事件，溢出时丢弃最旧的
fun <T> createEventFlow() = MutableSharedFlow<T>(0, 1,onBufferOverflow = BufferOverflow.DROP_OLDEST)

object Flows {
    fun <T> createReplayFlow(): MutableSharedFlow<T> = flow.createReplayFlow()

    fun <T> createLatestFlow(): MutableSharedFlow<T> = flow.createLatestFlow()

    fun <T> createEventFlow(): MutableSharedFlow<T> = flow.createEventFlow()

    fun <T> firstValue(flow: MutableSharedFlow<T>): T? = flow.firstValue()
}
