/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.brivelix.wuyouzd.vm

import com.meldatra.libbase.viewmodel.BaseViewModel

class BrowserHistoryVM : BaseViewModel()
