/*
 * Logs drama-home item clicks at debug level, with the clicked DJXDrama and its map, after the
 * IDJXDramaHomeListener base handler runs.
 */
package djx.listeners

import android.util.Log
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama

class DramaHomeListener : IDJXDramaHomeListener() {
    override fun onItemClick(drama: DJXDrama?, map: MutableMap<*, *>?) {
        super.onItemClick(drama, map)
        Log.d(TAG, "onItemClick: $drama, $map")
    }

    companion object {
        const val TAG = "DramaHomeListener"
    }

}
