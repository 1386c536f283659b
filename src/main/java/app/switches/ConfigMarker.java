/*
 * Empty marker type, returned as null by Switches.getMarker.
 */
package app.switches;

public interface ConfigMarker {

}
