/*
 * Kotlin code implements this with an object expression, since it isn't declared as a fun
 * interface.
 */
package callback

/**
 * Told by a list page when the user pulls it to refresh, so the page holding it can reload too.
 */
interface RefreshCallback {
    fun onRefresh()
}
