/*
 * Names the two client operating systems as enum constants.
 */
package app.resource

enum class Platform {
    ANDROID,
    IOS
}
