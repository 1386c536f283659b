/*
 * Common base for the app's view models, adding nothing to ViewModel.
 */
package com.meldatra.libbase.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
