package com.meldatra.libbase.extensions

/**
 * Runtime simple class name of the receiver, for example "String" for any string.
 */
val Any.className: String
    get() {
        return this::class.java.simpleName
    }
