/*
 * Maps the user's role code to a title and an optional badge icon. NONE has neither.
 */
package store

import androidx.annotation.DrawableRes
import com.brivelix.wuyouzd.R

/**
 * 用户在门店中的角色（UserInfoBean.userType），0 为普通用户
 */
enum class StoreRole(val code: Int, val title: String, @DrawableRes val icon: Int?) {
    NONE(0, "", null),
    MANAGER(1, "店长", R.drawable.ic_store_role_1),
    CLERK(2, "店员", R.drawable.ic_store_role_2),
    PROMOTER(3, "推广员", R.drawable.ic_store_role_3);

    /** 店长与店员可进入门店管理 */
    fun hasManagePermission(): Boolean = this == MANAGER || this == CLERK

    companion object {
        /**
         * A null or unknown code reads as NONE.
         */
        fun fromValue(value: Int?): StoreRole = entries.firstOrNull { it.code == value } ?: NONE
    }
}
