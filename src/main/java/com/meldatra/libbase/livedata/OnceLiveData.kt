/*
 * Hands each new value to at most one observer callback. setValue and postValue clear the shared
 * delivered flag, and every wrapped observer competes through compareAndSet, so only the first
 * callback to run receives the value.
 */
package com.meldatra.libbase.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData黏性事件问题解决
 * 原理：通过调用原始LiveData的observe()和postValue()，用一个BOOLEAN变量把LiveData数据包起来
 */
class OnceLiveData<T> : MutableLiveData<T>() {
    /**
     * Stays true after delivery, so redeliveries and extra observers get nothing until the next
     * set or post.
     */
    @JvmField
    var delivered = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { deliverOnce(this, observer, it) }
    }

    override fun postValue(value: T?) {
        delivered.set(false)
        super.postValue(value)
    }

    override fun setValue(value: T?) {
        delivered.set(false)
        super.setValue(value)
    }

    companion object {
        private fun <T> deliverOnce(liveData: OnceLiveData<T>, observer: Observer<in T>, t: T) {
            if (liveData.delivered.compareAndSet(
                    false,
                    true
                )
            ) {
                observer.onChanged(t)
            }
        }
    }
}
