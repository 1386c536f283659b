package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DiffConfig(
        val mainThreadExecutor: Executor?,
        val backgroundExecutor: Executor,
        val diffCallback: DiffUtil.ItemCallback<*>
) {

    /**
     * Builder class for [DiffConfig].
     *
     * @param mDiffCallback The DiffUtil callback instance used to compare items in the two lists.
     */
    class Builder(val mDiffCallback: DiffUtil.ItemCallback<*>) {
        /**
         * Leaving this null lets AsyncListDiffer fall back to its main-looper executor.
         */
        var mainThreadExecutor: Executor? = null
        var backgroundExecutor: Executor? = null

        /**
         * Creates the config.
         * <p>
         * If no background executor is set, a shared fixed thread pool of 2 threads is used.
         */
        fun build(): DiffConfig {
            if (backgroundExecutor == null) {
                // Check and create happen under the lock, so concurrent build calls create the
                // shared pool only once.
                synchronized(lock) {
                    if (defaultBackgroundExecutor == null) {
                        defaultBackgroundExecutor = Executors.newFixedThreadPool(THREAD_COUNT)
                    }
                }
                // This is stored on the builder, so a later build on the same builder reuses this
                // executor.
                backgroundExecutor = defaultBackgroundExecutor
            }
            // The background executor is non-null here because the caller set it or the step above
            // filled it.
            return DiffConfig(
                    mainThreadExecutor, backgroundExecutor!!, mDiffCallback
            )
        }

        companion object {
            var defaultBackgroundExecutor: Executor? = null
            val lock = Any()
            private const val THREAD_COUNT = 2
        }
    }
}
