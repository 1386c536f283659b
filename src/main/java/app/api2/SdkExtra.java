/*
 * Marker interface extending SdkInitializer; like SdkExtension, it declares no members.
 */
package app.api2;

public interface SdkExtra extends SdkInitializer {
}
