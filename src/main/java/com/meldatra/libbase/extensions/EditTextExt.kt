/*
 * EditText helpers: a debounced text listener that delays action until typing pauses, and a setter
 * that replaces all input filters with a single length limit.
 */
package com.meldatra.libbase.extensions

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun EditText.addDebouncedTextListener(
    lifecycleOwner: LifecycleOwner,
    debounceTime: Long = 300, // 去抖动时间（毫秒）
    action: (Editable?) -> Unit
) {
    val handler = Handler(Looper.getMainLooper())
    // Shared by the text watcher and the lifecycle observer; it holds the last pending task so
    // that either one can cancel it.
    var runnable: Runnable? = null

    // 移除 Handler 消息
    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            runnable?.let { handler.removeCallbacks(it) }
        }
    })

    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Cancelling the earlier task restarts the wait. Typing a, b and c 100 ms apart with
            // the default 300 ms runs action once, 300 ms after c.
            runnable?.let { handler.removeCallbacks(it) } // 移除之前的任务

            // 每次输入变化时重新创建一个任务并延迟执行
            runnable = DebouncedRunnable(action, s)
            handler.postDelayed(runnable!!, debounceTime)
        }
    })
}

fun EditText.setMaxLength(maxLength: Int) {
    val filters = arrayOfNulls<InputFilter>(1)
    filters.set(0, InputFilter.LengthFilter(maxLength))
    this.filters = filters
}
