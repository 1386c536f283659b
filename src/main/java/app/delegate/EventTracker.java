/*
 * Backs a delegated property with one stored value; thisRef and property are ignored, so
 * properties that share one instance also share its value.
 */
package app.delegate;

import kotlin.reflect.KProperty;

/**
 * Holds one value: getValue returns what setValue last stored, null until then.
 */
final class EventTracker implements ValueDelegate {
    private Object value;

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        return value;
    }

    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        this.value = value;
    }
}
