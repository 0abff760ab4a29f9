package app.di;

/**
 * The retained component as seen by the activity component manager: it builds activity components.
 */
public interface ActivityEntryPoint {
}
