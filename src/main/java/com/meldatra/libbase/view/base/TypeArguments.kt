/*
 * Resolves a generic type argument at runtime by walking up to the class that extends base
 * directly and reading the arguments it declares.
 */
package com.meldatra.libbase.view.base

import java.lang.reflect.ParameterizedType

/**
 * The class given as type argument [index] to [base] somewhere above [cls] in its superclass chain.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgumentOf(cls: Class<*>, base: Class<*>, index: Int): Class<T> {
    var current: Class<*> = cls
    while (current.superclass != base) {
        current = current.superclass ?: error("${cls.name} does not extend ${base.name}")
    }
    val type = (current.genericSuperclass as ParameterizedType).actualTypeArguments[index]
    // A parameterized argument such as List<String> yields its raw class, List.
    return (if (type is ParameterizedType) type.rawType else type) as Class<T>
}
