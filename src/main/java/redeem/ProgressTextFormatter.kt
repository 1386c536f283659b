/*
 * Builds progress labels: the last episode watched, and how many episodes are unlocked.
 */
package redeem

object ProgressTextFormatter {

    /**
     * Episode 0 means nothing watched yet and reads like a missing last name.
     */
    fun formatLastSeen(episode: Int): String =
        if (episode > 0) formatLastSeen("第${episode}集") else formatLastSeen(null)

    /**
     * unlockedAll wins over count.
     */
    fun formatUnlocked(count: Int, unlockedAll: Boolean): String =
        if (unlockedAll) "已解锁全集" else "已解锁${count}集"
}
