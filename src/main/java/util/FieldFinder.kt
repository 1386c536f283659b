/*
 * Finds a declared field of any visibility by name, starting at the object's class and walking up
 * superclasses until Object. It returns null for a null object or a name that no class declares,
 * and prints a stack trace for each class that lacks the field.
 */
package util

import java.lang.reflect.Field

object FieldFinder {
    fun findField(`object`: Any?, fieldName: String): Field? {
        var field: Field? = null
        var clazz: Class<*>? = `object`?.javaClass
        while (clazz != Any::class.java && clazz != null) {
            try {
                field = clazz.getDeclaredField(fieldName)
                break
            } catch (e: Exception) {
                e.printStackTrace()
                clazz = clazz.superclass
            }
        }
        return field
    }
}
