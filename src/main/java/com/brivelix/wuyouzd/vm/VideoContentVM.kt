/*
 * A view model with no members beyond those of BaseViewModel.
 */
package com.brivelix.wuyouzd.vm

import com.meldatra.libbase.viewmodel.BaseViewModel

class VideoContentVM : BaseViewModel(){

}
