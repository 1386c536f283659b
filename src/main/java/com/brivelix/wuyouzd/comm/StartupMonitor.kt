/*
 * Times named startup phases with elapsedRealtime, which keeps counting during sleep and ignores
 * changes to the wall clock. startPhase records a start time. endPhase turns it into a duration,
 * and durations are kept in first-recorded order. printSummary logs every duration and the total
 * time since reset.
 */
package com.brivelix.wuyouzd.comm

import android.os.SystemClock
import logging.LogHelper

/**
 * 启动耗时监控
 * 记录各启动阶段的耗时与关键节点，时间均相对 reset() 计算
 */
object StartupMonitor {
    private const val TAG = "StartupMonitor"

    @Volatile
    private var startTime = SystemClock.elapsedRealtime()
    private val phaseStarts = LinkedHashMap<String, Long>()
    private val phaseDurations = LinkedHashMap<String, Long>()

    @Synchronized
    fun reset() {
        startTime = SystemClock.elapsedRealtime()
        phaseStarts.clear()
        phaseDurations.clear()
    }

    @Synchronized
    fun startPhase(name: String) {
        // Starting a phase that is already running overwrites its start time.
        phaseStarts[name] = SystemClock.elapsedRealtime()
        LogHelper.logDebug(TAG, "[$name] start at +${sinceStart()}ms")
    }

    @Synchronized
    fun endPhase(name: String) {
        // An unknown or already ended phase logs a warning and records nothing.
        val start = phaseStarts.remove(name) ?: run {
            LogHelper.logWarn(TAG, "[$name] end without start")
            return
        }
        val duration = SystemClock.elapsedRealtime() - start
        phaseDurations[name] = duration
        LogHelper.logDebug(TAG, "[$name] end, cost ${duration}ms, at +${sinceStart()}ms")
    }

    /**
     * Not synchronized; it reads only the volatile start time.
     */
    fun logMilestone(name: String) {
        LogHelper.logInfo(TAG, "milestone: $name at +${sinceStart()}ms")
    }

    @Synchronized
    fun printSummary() {
        val summary = phaseDurations.entries.joinToString("\n") { "  ${it.key}: ${it.value}ms" }
        LogHelper.logInfo(TAG, "startup summary, total +${sinceStart()}ms\n$summary")
    }

    private fun sinceStart(): Long = SystemClock.elapsedRealtime() - startTime
}
