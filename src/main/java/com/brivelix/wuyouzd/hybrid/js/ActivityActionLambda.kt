/*
 * Suspending activity action that ignores the activity it gets and only calls
 * TokenManager.refreshIfExpiringSoon.
 */
package com.brivelix.wuyouzd.hybrid.js

import com.meldatra.libbase.view.base.BaseActivity
import app.session.TokenManager

internal class ActivityActionLambda : suspend (BaseActivity<*>) -> Unit {
    override suspend fun invoke(activity: BaseActivity<*>) {
        TokenManager.refreshIfExpiringSoon()
    }
}
