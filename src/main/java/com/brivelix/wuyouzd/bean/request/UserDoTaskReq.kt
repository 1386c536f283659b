/*
 * Serializable request body carrying a Long taskId, declared as a subclass of BaseReq.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class UserDoTaskReq(val taskId:Long):BaseReq()
