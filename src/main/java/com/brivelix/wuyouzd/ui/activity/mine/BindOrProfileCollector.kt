/*
 * Turns WechatAuthEvent values from an event flow into ProfileActivity view-model calls, passing
 * the event's auth code and choosing the call by the event's scene.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics.event.AuthScene
import analytics.event.WechatAuthEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class BindOrProfileCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val activity: ProfileActivity
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Events that arrive while the lifecycle is below minState are dropped, not queued for
        // later.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) return

        when (value) {
            is WechatAuthEvent -> {
                // The activity calls run on dispatcher, and emit suspends until they return, so
                // the next event waits.
                withContext(dispatcher) {
                    when (value.scene) {
                        // BIND calls dismissPbDialog before starting the bind; PROFILE only
                        // updates user info; any other scene is ignored.
                        AuthScene.BIND -> {
                            activity.dismissPbDialog()
                            activity.viewModel.bindWechat(value.code)
                        }

                        AuthScene.PROFILE -> {
                            activity.viewModel.updateUserInfo(value.code)
                        }

                        else -> {}
                    }
                }
            }

            else -> {}
        }
    }
}
