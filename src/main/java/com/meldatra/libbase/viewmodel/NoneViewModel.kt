package com.meldatra.libbase.viewmodel

/**
 * For screens that need no view model of their own.
 */
class NoneViewModel : BaseViewModel()
