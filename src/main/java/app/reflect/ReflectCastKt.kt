/*
 * Returns value typed as T after an isInstance check; null or mismatch throws ClassCastException.
 */
package app.reflect

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.castOrThrow(value: Any?): T {
    if (!this.isInstance(value)) throw ClassCastException("Value cannot be cast to $qualifiedName")
    @Suppress("UNCHECKED_CAST")
    return value as T
}
