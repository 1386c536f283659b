/*
 * Reloads the fragment's tenant list first, then loads tenant info only when a tenant fragment
 * exists.
 */
package com.brivelix.wuyouzd.ui.fragment

class TenantRefreshLambda(private val fragment: MineFragment) {
    fun run() {
        MineFragment.refreshTenantList(fragment)
        MineFragment.getTenantFragment(fragment)?.loadTenantInfo()
    }
}
