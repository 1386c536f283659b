package app.mine

/**
 * Map a [HomeTab] to its semantic tab number.
 *
 *  * 1 → HOME   (首页)
 *  * 2 → DRAMA  (剧集)
 *  * 3 → LIFE   (生活)
 *  * 4 → MINE   (我的)
 */
fun HomeTab.toTabIndex(): Int = when (this) {
    // Numbering starts at 1. With no else branch, a new HomeTab needs an entry here.
    HomeTab.HOME -> 1
    HomeTab.DRAMA -> 2
    HomeTab.LIFE -> 3
    HomeTab.MINE -> 4
}
