/*
 * Activity helpers: a liveness check, toast shortcuts over ToastManager, and reified startActivity
 * extensions on Fragment, Context and View. Each startActivity builds an explicit Intent for T,
 * adds flags unless they are -1, and attaches extras through toBundle.
 */
package com.meldatra.libbase.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import toast.ToastManager
import toast.ToastOptions
import toaststyle.DefaultToastStyle
import toaststyle.PositionedToastStyle
import util.DensityUtils

fun isActivityUnavailable(activity: Activity?): Boolean {
    return activity == null || activity.isFinishing || activity.isDestroyed
}

/**
 * PositionedToastStyle gets 0 as its fourth argument when gravity is CENTER, and
 * DensityUtils.dp2px(50) for any other gravity, for example BOTTOM.
 */
fun showMessage(_msg: CharSequence?, gravity: Int = Gravity.CENTER) {
    val options = ToastOptions()
    options.text = _msg
    options.style = PositionedToastStyle(
        DefaultToastStyle(),
        gravity,
        0,
        if (gravity == Gravity.CENTER) 0 else DensityUtils.dp2px(50),
        0f,
        0f,
    )
    ToastManager.show(options)
}

fun cancelMessage(viewId: Int) {
    ToastManager.cancel(viewId)
}

inline fun <reified T : Activity> Fragment.startActivity(
    flags: Int = -1,
    pairs: Array<out Pair<String, Any?>>? = null
) {
    val intent = Intent(activity, T::class.java)
    if (flags != -1) intent.addFlags(flags)
    if (pairs != null) intent.putExtras(pairs.toBundle())
    startActivity(intent)
}

inline fun <reified T : Activity> Context.startActivity(
    flags: Int = -1,
    pairs: Array<out Pair<String, Any?>>? = null
) {
    val intent = Intent(this, T::class.java)
    if (flags != -1) intent.addFlags(flags)
    // Starting an activity from a non-Activity context such as the Application needs
    // FLAG_ACTIVITY_NEW_TASK, so it is added on top of any caller flags.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (pairs != null) intent.putExtras(pairs.toBundle())
    startActivity(intent)
}

inline fun <reified T : Activity> View.startActivity(
    flags: Int = -1,
    pairs: Array<out Pair<String, Any?>>? = null
) {
    val context = this.context
    val intent = Intent(context, T::class.java)
    if (flags != -1) intent.addFlags(flags)
    // Follows the same rule as the Context version, checking the view's own context.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (pairs != null) intent.putExtras(pairs.toBundle())
    context.startActivity(intent)
}
