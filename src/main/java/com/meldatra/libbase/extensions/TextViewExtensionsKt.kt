/*
 * Drives TextView countdowns from a once-per-second flow launched in a lifecycle scope, and
 * attaches compound drawables with explicit bounds. Each countdown updates the text per value,
 * then restores a final state and calls the optional callback. The returned Job lets callers
 * cancel early.
 */
package com.meldatra.libbase.extensions

import android.graphics.drawable.Drawable
import android.util.Size
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleCoroutineScope
import com.meldatra.libbase.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

// Emits second, second - 1, ..., 0 with one second between values.
fun TextView.startCountDown(
    scope: LifecycleCoroutineScope,
    desc:String,
    doneDesc:String,
    second: Long,
    onFinish: (()->Unit)?
): Job {
    return flow<Long> {
        // The range is inclusive: second = 3 emits 3, 2, 1, 0. The delay after 0 makes completion
        // come about four seconds after start, and a negative second emits nothing and completes
        // at once.
        for ( i in second downTo 0) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Main).onStart {
        this@startCountDown.text=String.format(desc,formatDuration(second))
    }.onCompletion {
        // onCompletion also runs on cancellation of the scope, so doneDesc and onFinish apply then
        // too.
        this@startCountDown.text=doneDesc
        onFinish?.invoke()
    }.onEach {
        this.text=String.format(desc,formatDuration(it))
    }.launchIn(scope)
}


fun TextView.startResendCountDown(
    scope: LifecycleCoroutineScope,
    second: Long=60,
    onFinish: (()->Unit)?=null
):Job{
    return flow<Long> {
        for ( i in second downTo 0) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.Main).onStart {
        // The view stays disabled for the whole count, so it cannot be triggered again until
        // completion.
        this@startResendCountDown.isEnabled=false
    }.onCompletion {
        this@startResendCountDown.isEnabled=true
        this@startResendCountDown.text=getResourceString(R.string.resend_code)
        onFinish?.invoke()
    }.onEach {
        this.text=String.format(getResourceString(R.string.resend_code_count_down),it)
    }.launchIn(scope)
}

fun loadSizedDrawable(@DrawableRes id: Int, view: TextView, size: Size?): Drawable? {
    return view.context.getDrawable(id)?.also {
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set here. A
        // null size falls back to the drawable's minimum dimensions.
        it.setBounds(0, 0, size?.width ?: it.minimumWidth, size?.height ?: it.minimumHeight)
    }
}

fun TextView.setCompoundDrawablesWithSize(
    @DrawableRes start: Int? = null,
    @DrawableRes top: Int? = null,
    @DrawableRes end: Int? = null,
    @DrawableRes bottom: Int? = null,
    topSize: Size? = null,
    bottomSize: Size? = null,
    startSize: Size? = null,
    endSize: Size? = null
) {
    // A null resource id leaves that side without a drawable.
    setCompoundDrawables(
        start?.let { loadSizedDrawable(it, this, startSize) },
        top?.let { loadSizedDrawable(it, this, topSize) },
        end?.let { loadSizedDrawable(it, this, endSize) },
        bottom?.let { loadSizedDrawable(it, this, bottomSize) }
    )
}
