/*
 * A process-wide singleton that is set up once with the Application. context and getContext throw
 * until initialize has run, because the lateinit field is unset before then. Lifecycle watching
 * needs both initialize and watchActivityLifecycle, in either order. Whichever is called second
 * registers one set of callbacks, which push, report and remove activities in ActivityStack.
 */
package appcontext

import activity.ActivityStack
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle

/**
 * Holds the application context for code that has no Context of its own, and feeds [ActivityStack]
 * from the application's activity lifecycle once [watchActivityLifecycle] was asked for.
 */
object AppContextHolder {

    /**
     * Lets Java code reach the object as a static field.
     */
    @JvmField
    val instance: AppContextHolder = this

    private lateinit var application: Application
    private var watchLifecycle = false
    private var callbacksRegistered = false

    @get:JvmName("context")
    val context: Context
        get() = application

    @JvmStatic
    fun getContext(): Context = application

    /**
     * Created on first use and bound to the main looper, so work posted to it runs on the main
     * thread.
     */
    @JvmStatic
    val appHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun initialize(app: Application) {
        application = app
        registerCallbacks()
    }

    /** May be called before [initialize]; the callbacks are registered once the application is known. */
    @JvmStatic
    fun watchActivityLifecycle() {
        watchLifecycle = true
        registerCallbacks()
    }

    private fun registerCallbacks() {
        // Returns early unless watching was asked for, the application is set and nothing is
        // registered yet, so repeated calls to either entry point register only once.
        if (!watchLifecycle || callbacksRegistered || !::application.isInitialized) return
        callbacksRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // The activity is pushed before CREATED is dispatched; on destruction it is
                // removed before DESTROYED is dispatched.
                ActivityStack.pushActivity(activity)
                ActivityStack.dispatchLifecycle(activity, Lifecycle.State.CREATED)
            }

            override fun onActivityStarted(activity: Activity) {
                ActivityStack.dispatchLifecycle(activity, Lifecycle.State.STARTED)
            }

            override fun onActivityResumed(activity: Activity) {
                ActivityStack.dispatchLifecycle(activity, Lifecycle.State.RESUMED)
            }

            // Pause, stop and state saving aren't passed on to ActivityStack.
            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                ActivityStack.removeActivity(activity)
                ActivityStack.dispatchLifecycle(activity, Lifecycle.State.DESTROYED)
            }
        })
    }
}
