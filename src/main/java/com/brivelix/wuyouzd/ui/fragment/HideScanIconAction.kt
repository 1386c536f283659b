/*
 * Reacts to a store binding by reloading home data with refresh, reloading live rooms, then hiding
 * the scan icon.
 */
package com.brivelix.wuyouzd.ui.fragment

import analytics.event.BindStoreEvent
import com.meldatra.libbase.extensions.setGone

fun HideScanIconAction(
    it: BindStoreEvent,
    fragment: com.brivelix.wuyouzd.ui.fragment.HomeFragment,
) {
    fragment.viewModel.loadData(refresh = true)
    fragment.viewModel.loadLiveRooms()
    fragment.binding.ivHomeScan.setGone()
}
