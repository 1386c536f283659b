package com.meldatra.libbase.extensions

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.delegate.ValueDelegate
import java.util.concurrent.atomic.AtomicInteger

val launchCounter = AtomicInteger(0)

/**
 * Starts intent and hands its result to callback, without registering a launcher up front. Each
 * call registers its own single-use launcher, which is unregistered after the result arrives or
 * when the activity is destroyed first.
 */
fun ComponentActivity.startForResult(intent: Intent, callback: (ActivityResult) -> Unit) {
    val key = "activity_rq#17_${hashCode()}_${launchCounter.getAndIncrement()}"
    lateinit var launcher: ActivityResultLauncher<Intent>
    lateinit var observer: LifecycleEventObserver
    launcher = activityResultRegistry.register(key, ActivityResultContracts.StartActivityForResult()) { result ->
        try {
            callback(result)
        } finally {
            launcher.unregister()
            lifecycle.removeObserver(observer)
        }
    }
    observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            launcher.unregister()
            lifecycle.removeObserver(observer)
        }
    }
    lifecycle.addObserver(observer)
    launcher.launch(intent)
}

/**
 * The launcher held by delegate (set before the launch, read when it is unregistered).
 */
@Suppress("UNCHECKED_CAST")
fun launcherOf(delegate: ValueDelegate): ActivityResultLauncher<Intent> =
    delegate.getValue(null, null) as ActivityResultLauncher<Intent>

fun ValueDelegate.bindLauncher(launcher: ActivityResultLauncher<*>) {
    setValue(null, null, launcher)
}
