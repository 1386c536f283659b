package app.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncListDiffer(
        val adapter: BaseQuickAdapter<*, *>,
        /**
         * Configuration for computing diffs.
         */
        val config: DiffConfig
) {

    val updateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)
    val mainThreadExecutor: Executor = MainThreadExecutor()

    // Uses the config's main thread executor, or posts to the main looper when none is set
    var mainExecutor: Executor = config.mainThreadExecutor ?: mainThreadExecutor

    /**
     * A copy-on-write list lets listeners be added or removed while another thread iterates over
     * them.
     */
    val listeners: MutableList<Any> = CopyOnWriteArrayList()

    class MainThreadExecutor : Executor {
        // The handler is bound to the main looper, so posted commands run on the UI thread
        // whichever thread calls execute.
        val mHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }
}
