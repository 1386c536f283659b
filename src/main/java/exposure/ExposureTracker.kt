/*
 * Decides when a list position counts as exposed: it must stay at or above minRatio visibility for
 * at least dwellMillis by the injected clock, and it is then reported only once. startTimes holds
 * when each position began qualifying, and reported holds positions already reported.
 * retainVisible and remove drop pending timers, shift renumbers both collections after list
 * changes, and clear resets everything.
 */
package exposure

import android.os.SystemClock

class ExposureTracker(
    private val minRatio: Float,
    private val dwellMillis: Long,
    private val clock: () -> Long = { currentTime() }
) {
    private val startTimes = mutableMapOf<Int, Long>()
    private val reported = mutableSetOf<Int>()

    fun track(position: Int, ratio: Float): Boolean {
        if (reported.contains(position)) {
            startTimes.remove(position)
            return false
        }
        if (ratio < this.minRatio) {
            this.startTimes.remove(position)
            return false
        }
        val now = clock()
        // The first qualifying call only records the time; with dwellMillis 1000, a call at 500
        // returns false and a later call at 1600 returns true.
        val startTime = this.startTimes.getOrPut(position) { now }
        if (now - startTime < this.dwellMillis) {
            return false
        }
        this.startTimes.remove(position)
        this.reported.add(position)
        return true
    }

    fun retainVisible(visiblePositions: Set<Int>) {
        val iterator = this.startTimes.keys.iterator()
        while (iterator.hasNext()) {
            if (!visiblePositions.contains(iterator.next())) {
                iterator.remove()
            }
        }
    }

    fun remove(position: Int) {
        this.startTimes.remove(position)
    }

    // After an insert (delta > 0) or a removal (delta < 0) at start, the state of later positions
    // moves with their items; removed positions are dropped.
    fun shift(start: Int, delta: Int) {
        // Removing 2 rows at start 5 (delta -2) drops positions 5 and 6 and moves 7 to 5;
        // inserting 2 rows at 5 moves 5 to 7.
        val move = { p: Int -> if (p < start) p else if (p < start - delta) null else p + delta }
        val times = this.startTimes.mapNotNull { (p, t) -> move(p)?.let { it to t } }
        this.startTimes.clear()
        this.startTimes.putAll(times)
        val done = this.reported.mapNotNull(move)
        this.reported.clear()
        this.reported.addAll(done)
    }

    fun clear() {
        this.startTimes.clear()
        this.reported.clear()
    }

    companion object {
        /**
         * Uptime does not advance during deep sleep, so dwell time does not grow while the device
         * sleeps.
         */
        fun currentTime(): Long = SystemClock.uptimeMillis()
    }
}
