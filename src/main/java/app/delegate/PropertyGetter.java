/*
 * Returns a property's value for the given owning instance, in delegate style.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface PropertyGetter {
    Object getValue(Object instance, KProperty<?> property);
}
