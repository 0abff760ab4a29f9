/*
 * Adds writing a property's value for an instance to the getter contract.
 */
package app.delegate;

import kotlin.reflect.KProperty;

public interface PropertySetter extends PropertyGetter {
    void setValue(Object instance, KProperty<?> property, Object value);
}
