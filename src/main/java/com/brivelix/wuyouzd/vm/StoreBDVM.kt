package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.brivelix.wuyouzd.comm.UserManager2
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.toFieldMap
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class StoreBDVM : BaseViewModel(){

    val totalFlow = Flows.createLatestFlow<Int>()
    val listFlow = Flows.createReplayFlow<UiState<Pair<Boolean, List<ProductResp>>>>()
    val request:StoreBDPagerReq

    init {
        val userType = UserManager2.getUser().userInfo?.userType?.let { normalizeUserType(it) } ?: 0
        request = StoreBDPagerReq(userType)
    }

    /**
     * User types 1 and 3 both become 1, and any other value passes through unchanged.
     */
    fun normalizeUserType(userType: Int): Int {
        return when (userType) {
            1, 3 -> 1
            else -> userType
        }
    }

    fun loadData(refresh: Boolean) {
        request({
            // The request object is reused across calls, so refresh must be set before it is
            // turned into the map.
            request.setRefresh(refresh)
            val body = request.toFieldMap()
            AppApiProvider.getInstance().getProductPage(body)
        }, { listFlow.tryEmit(UiState.Loading) }, {
            LogHelper.logError("StoreBDVM", "loadData error: ${it.msg}")
            listFlow.tryEmit(UiState.Failure(it.msg))
        },
            success = {
            // A null response or list gives an empty page, paired with this call's refresh flag.
            listFlow.tryEmit(UiState.Success(Pair(refresh, it?.list?: listOf())))
            totalFlow.tryEmit(  it?.total?.toInt() ?: 0)
        }
        )
    }

    companion object
}
