/*
 * Holds a static enabled flag read by isEnabled; setEnabled hands its argument to p.a, and
 * getMarker returns null.
 */
package app.switches;

import com.loc.p;

public abstract class Switches {

    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        p.a(enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static ConfigMarker getMarker() {
        return null;
    }
}
