/*
 * Keeps a process-wide list of weak references to activities in push order, so the last element is
 * the newest. Lookups and finish operations walk the list with an iterator and drop entries whose
 * activity has already been collected. Lookups only see activities that were pushed and not yet
 * removed. A single optional callback receives the lifecycle states forwarded through
 * dispatchLifecycle.
 */
package activity

import android.app.Activity
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Activity 栈管理工具，使用弱引用避免内存泄漏
 */
internal object ActivityStack {

    val activities = Stack<WeakReference<Activity>>()

    /**
     * 与“栈管理”（静态）不同，生命周期对外可订阅
     * 外部如果想观察每个 Activity 的状态（例如统计、角标刷新、页面跟踪等）：
     *
     * ActivityStack.setLifecycleCallback { act, state ->
     *     // 比如收集每个 Activity 的开始/结束日志，或在前台/后台切换时做点事
     * }
     *
     */
    private var lifecycleCallback: ((Activity, Lifecycle.State) -> Unit)? = null
    fun setLifecycleCallback(callback: ((Activity, Lifecycle.State) -> Unit)?) {
        lifecycleCallback = callback
    }
    /**
     * Forwards to the callback that was set last; if none is set, the call does nothing.
     */
    fun dispatchLifecycle(act: Activity, state: Lifecycle.State) {
        lifecycleCallback?.invoke(act, state)
    }

    /**
     * 添加Activity到栈
     */
    fun pushActivity(activity: Activity) {
        // There is no duplicate check, so pushing the same activity twice adds two entries, and
        // removeActivity later drops both.
        activities.add(WeakReference(activity))
    }

    /**
     * 从栈中移除指定Activity
     */
    fun removeActivity(activity: Activity?) {
        if (activity == null) return
        // Removing through the iterator avoids a ConcurrentModificationException, and the same
        // pass also prunes cleared references.
        val it = activities.iterator()
        while (it.hasNext()) {
            val ref = it.next()
            val act = ref.get()
            when {
                act == null -> it.remove()
                act == activity -> it.remove()
                else -> { /* keep */ }
            }
        }
    }

    //页面可能已经被回收、没有引用了，所以在获取对应的栈信息时先清理一下
    fun purgeDestroyed() {
        val it = activities.iterator()
        while (it.hasNext()) {
            if (it.next().get() == null) it.remove()
        }
    }
    /**
     * 获取栈顶Activity
     */
    fun getTopActivity(): Activity? {
        purgeDestroyed()
        return if (activities.isNotEmpty()) activities.lastElement().get() else null
    }

    /**
     * 获取用户可见的栈顶 Activity
     * - 如果栈顶 Activity 未结束，则返回。
     * - 如果栈顶 Activity 已回收或正在结束，则返回其下的 Activity。
     */
    fun getTopVisibleActivity(): Activity? {
        purgeDestroyed()
        if (activities.isEmpty()) return null
        // 获取栈顶（不一定是真正可见的）
        var top = activities.lastElement().get()
        // A finishing top is skipped so that callers get the activity that will stay on screen.
        if (top != null && !top.isFinishing) return top
        // 如果顶部 Activity 无效，则取其下的一个 Activity
        if (activities.size - 2 >= 0 && activities[activities.size - 2] != null) {
            top = activities[activities.size - 2].get()
            return top
        }
        return null
    }

    /**
     * 结束除指定Activity外的所有Activity
     */
    fun finishOthers(currentActivity: Activity?) {
        currentActivity ?: return // 如果 currentActivity 为空，直接返回
        // Each other activity is taken out of the list before finish() is called, so it is gone
        // from the list whenever its own destruction happens.
        val it = activities.iterator()
        while (it.hasNext()) {
            val act = it.next().get()
            when {
                act == null -> it.remove()
                act != currentActivity -> {
                    it.remove()
                    act.finish()
                }
            }
        }
    }

    /**
     * 结束指定类型的Activity
     */
    fun finishAllOf(cls: Class<*>) {
        val it = activities.iterator()
        while (it.hasNext()) {
            val act = it.next().get()
            if (act == null) {
                it.remove()
                continue
            }
            // Compares exact classes, so subclasses of cls are left alone.
            if (act.javaClass == cls) {
                it.remove()
                act.finish()
            }
        }
    }

    /**
     * 获取当前Activity栈大小
     */
    fun getActivityCount(): Int {
        purgeDestroyed()   // 在读取大小时也清一次
        return activities.size
    }
}
