package util

/**
 * Keeps at most [capacity] items in insertion order; adding beyond that drops the oldest.
 */
class BoundedList<T>(private val capacity: Int) : Iterable<T> {
    private val items = ArrayDeque<T>()

    @Synchronized
    fun add(item: T) {
        if (items.size >= capacity) items.removeFirst()
        items.addLast(item)
    }

    @Synchronized
    override fun iterator(): Iterator<T> = items.toList().iterator()
}
