/*
 * Base for header contributors that write fields into a JSON object through fill. Both
 * constructors store their flags as given, and the two-argument form sets the third flag to false.
 */
package app.analytics;

import org.json.JSONObject;

public abstract class HeaderProvider {
    public boolean enabled;
    public boolean primaryFlag;
    public boolean secondaryFlag;
    public boolean tertiaryFlag;

    public abstract boolean fill(JSONObject json);

    public HeaderProvider(boolean primary, boolean secondary) {
        primaryFlag = primary;
        secondaryFlag = secondary;
        tertiaryFlag = false;
    }

    public HeaderProvider(boolean primary, boolean secondary, boolean tertiary) {
        primaryFlag = primary;
        secondaryFlag = secondary;
        tertiaryFlag = tertiary;
    }
}
