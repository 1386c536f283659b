package vip

import androidx.annotation.DrawableRes
import com.brivelix.wuyouzd.R

/**
 * 用户星级（UserInfoBean.starLevelId），接口未给等级图时用本地图标与名称
 */
enum class StarLevel(val level: Long, val levelName: String, @DrawableRes val levelImg: Int) {
    NORMAL(0, "普通会员", R.drawable.ic_level_normal),
    STAR(1, "星级会员", R.drawable.ic_level_star),
    GOLD(2, "黄金会员", R.drawable.ic_level_gold),
    DIAMOND(3, "钻石会员", R.drawable.ic_level_diamond),
    HONOR(4, "荣誉会员", R.drawable.ic_level_honor);

    companion object {
        fun getByLevel(level: Long): StarLevel = entries.firstOrNull { it.level == level } ?: NORMAL
    }
}
