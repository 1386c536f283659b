/*
 * Runs application startup: StartupMonitor is reset, then timed phases wrap the base class setup,
 * InitService.criticalInit and InitService.asyncInit in that order, and a final milestone is
 * logged once both inner phases have closed.
 */
package com.brivelix.wuyouzd

import com.brivelix.wuyouzd.comm.StartupMonitor
import com.brivelix.wuyouzd.service.InitService
import com.meldatra.libbase.app.BaseApp

/**
 * 应用入口
 */
class App : BaseApp() {

    override fun onCreate() {
        StartupMonitor.reset()
        StartupMonitor.startPhase("Application.onCreate")
        super.onCreate()

        // [1/2] 关键初始化
        StartupMonitor.startPhase("CriticalInit")
        InitService.criticalInit()
        StartupMonitor.endPhase("CriticalInit")

        // [2/2] 异步初始化
        StartupMonitor.startPhase("AsyncInit")
        InitService.asyncInit()
        StartupMonitor.endPhase("AsyncInit")

        StartupMonitor.endPhase("Application.onCreate")
        StartupMonitor.logMilestone("Application Ready")
    }
}
