/*
 * Adapts VideoPlayVM.selectFromCollection into a (Long) -> Unit callback that passes the model id
 * straight through.
 */
package com.brivelix.wuyouzd.ui.activity.video

import com.brivelix.wuyouzd.vm.VideoPlayVM

class UpdateToCollectionRef(
    private val viewModel: VideoPlayVM
) : (Long) -> Unit {

    override fun invoke(modelId: Long) {
        viewModel.selectFromCollection(modelId)
    }
}
