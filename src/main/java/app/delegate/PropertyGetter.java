package app.delegate;

import app.reflect.SettingsProperty;

public interface PropertyGetter {
    /**
     * Returns the value of property for the given instance.
     */
    Object getValue(Object instance, SettingsProperty property);
}
