/*
 * Fetches the app configuration and an update check for the given scene concurrently, saves the
 * configuration through ConfigManager and reports the update result on eventFlow. The lambdas
 * passed to requestList supply the request, a loading step, a failure step that logs and emits the
 * message, and a success step that picks the two results by position.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.BaseReq
import com.brivelix.wuyouzd.bean.request.CheckUpdateReq
import com.brivelix.wuyouzd.bean.response.AppConfigRps
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.comm.ConfigManager
import com.meldatra.libbase.extensions.requestList
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.async
import logging.LogHelper
import enums.SettingsSection

class SplashVM:BaseViewModel(){

    val eventFlow = Flows.createReplayFlow<UiState<CheckUpdateResp?>>()

    fun loadSplash(scene: SettingsSection) {

        requestList({
            val appConfigAnsy = viewModelScope.async {
                ApiServiceProvider.getInstance().getAppConfig(BaseReq())
            }
            val updateAnsy = viewModelScope.async {
                ApiServiceProvider.getInstance().checkUpdate(CheckUpdateReq(scene))
            }
             // Both requests start before either is awaited, so they overlap, and this list order
             // fixes the indices the success step reads.
             listOf (appConfigAnsy.await(), updateAnsy.await())
        }, {
            eventFlow.tryEmit(UiState.Loading)
            LogHelper.logDebug("SplashVM", "start check update and get app config...")
        }, {
            LogHelper.logError("SplashVM", "check update or get app config error,${it.msg}")
            eventFlow.tryEmit(UiState.Failure(it.msg))
        }) { results ->
            // first result is the app config, second the update check
            ConfigManager.saveAppConfig(results[0] as? AppConfigRps)
            // A result that is not a CheckUpdateResp becomes null through the safe cast, so
            // Success(null) is emitted instead of a cast failure.
            eventFlow.tryEmit(UiState.Success(results[1] as? CheckUpdateResp))
        }
    }

    companion object
}
