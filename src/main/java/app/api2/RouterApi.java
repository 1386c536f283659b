/*
 * Empty marker interface for routers, extending ApiRoot with no members.
 */
package app.api2;

public interface RouterApi extends ApiRoot {
}
