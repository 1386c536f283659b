/*
 * Adds a userType, default 0, to PagerReq; generated equality compares only userType.
 */
package com.brivelix.wuyouzd.vm

import com.brivelix.wuyouzd.bean.request.PagerReq

data class StoreBDPagerReq(val userType:Int = 0) : PagerReq()
