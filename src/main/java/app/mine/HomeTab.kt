/*
 * Defines the home screen's bottom tabs. Each tab ties a tab view id to its title, light and dark
 * icons, background, text colours and the fragment class shown for it. Only DRAMA sets dark to
 * true, and it also uses a different background colour from the others.
 */
package app.mine

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.ui.fragment.DramaFragment
import com.brivelix.wuyouzd.ui.fragment.HomeFragment
import com.brivelix.wuyouzd.ui.fragment.LifeFragment
import com.brivelix.wuyouzd.ui.fragment.MineFragment

/**
 * 首页底部 tab，顺序即页面顺序。The drama tab is the dark one: on it every tab shows its dark icon
 * (drama has a single icon form).
 */
enum class HomeTab(
    @IdRes val tabId: Int,
    val title: String,
    @DrawableRes val tabIcon: Int,
    @DrawableRes val tabIconDark: Int,
    @ColorRes val tabBg: Int,
    val dark: Boolean,
    val fragmentCls: Class<*>,
    @ColorRes val tabCheckTextColor: Int = R.color.comm_red,
    @ColorRes val tabTextColor: Int = R.color.black,
    @ColorRes val tabTextDarkColor: Int = R.color.white,
) {
    /**
     * Every entry keeps the three default text colours, so changing a default changes all four
     * tabs.
     */
    HOME(R.id.tab_home, "首页", R.drawable.selector_tab_home, R.drawable.selector_tab_home_dark, R.color.white, false, HomeFragment::class.java),
    DRAMA(R.id.tab_drama, "剧集", R.drawable.selector_tab_drama, R.drawable.selector_tab_drama, R.color.bg_tab_dark, true, DramaFragment::class.java),
    LIFE(R.id.tab_life, "生活", R.drawable.selector_tab_life, R.drawable.selector_tab_life_dark, R.color.white, false, LifeFragment::class.java),
    MINE(R.id.tab_mine, "我的", R.drawable.selector_tab_mine, R.drawable.selector_tab_mine_dark, R.color.white, false, MineFragment::class.java),
}
