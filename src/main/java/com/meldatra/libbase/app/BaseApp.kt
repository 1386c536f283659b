/*
 * Application base that owns one app-wide ViewModelStore and hands out a ViewModelProvider over
 * it, so ViewModels fetched through appViewModelProvider are shared for the whole process. The
 * store is created in onCreate, so viewModelStore and appViewModelProvider must not be read before
 * onCreate has run.
 */
package com.meldatra.libbase.app

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import appcontext.AppContextHolder

open class BaseApp : Application(), ViewModelStoreOwner {

    private lateinit var mAppViewModelStore: ViewModelStore
    private var appViewModelFactory: ViewModelProvider.Factory? = null

    val appViewModelProvider: ViewModelProvider
        get() = ViewModelProvider(this, getAppViewModelFactory())

    /**
     * Builds the AndroidViewModelFactory on the first call and caches it in appViewModelFactory,
     * so later calls return the same instance.
     */
    fun getAppViewModelFactory(): ViewModelProvider.Factory {
        appViewModelFactory ?: ViewModelProvider.AndroidViewModelFactory.getInstance(this).also {
            appViewModelFactory = it
        }
        return appViewModelFactory as ViewModelProvider.Factory
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        AppContextHolder.watchActivityLifecycle()
    }

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    override fun onCreate() {
        super.onCreate()
        mAppViewModelStore = ViewModelStore()
        AppContextHolder.initialize(this)
    }
}
