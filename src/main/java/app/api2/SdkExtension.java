/*
 * Marker interface extending SdkInitializer; it declares no members of its own.
 */
package app.api2;

public interface SdkExtension extends SdkInitializer {
}
