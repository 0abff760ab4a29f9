package app.delegate;

import app.reflect.SettingsProperty;

public interface PropertySetter extends PropertyGetter {
    /**
     * Adds writing, so one object can serve as a read-write delegate.
     */
    void setValue(Object instance, SettingsProperty property, Object value);
}
