/*
 * Empty interface placing initializers beneath RouterApi in the ApiRoot hierarchy.
 */
package app.api2;

public interface SdkInitializer extends RouterApi {
}
