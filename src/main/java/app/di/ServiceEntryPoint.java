package app.di;

/**
 * The singleton component as seen by ServiceComponentManager: it builds service components.
 */
public interface ServiceEntryPoint {
}
