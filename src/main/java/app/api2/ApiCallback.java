/*
 * Marker interface under ApiRoot, with a nested Handler marker; neither declares members.
 */
package app.api2;

public interface ApiCallback extends ApiRoot {
    interface Handler extends ApiRoot {
    }
}
