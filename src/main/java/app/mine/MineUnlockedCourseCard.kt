package app.mine

/**
 * Describes one unlocked course with its watch progress and an optional text that overrides the
 * last-seen line.
 */
data class MineUnlockedCourseCard(
    val courseId: Long,
    val courseName: String,
    val lastSeenEpisode: Int,
    val unlockedEpisodeCount: Int,
    val unlockedAll: Boolean,
    val coverUrl: String?,
    val lastSeenLineOverride: String?,
    val lastVideoId: Long?
)
