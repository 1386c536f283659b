/*
 * Marker interface extending ApiService without adding any members of its own.
 */
package app.api2;

public interface ApiExtension extends ApiService {
}
