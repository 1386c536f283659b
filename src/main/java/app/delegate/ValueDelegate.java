/*
 * Read and write hooks for a Kotlin property delegate, each given the owning object and the
 * property.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface ValueDelegate {
    // 获取值
    Object getValue(Object thisRef, KProperty property);

    // 设置值
    void setValue(Object thisRef, KProperty property, Object value);
}
