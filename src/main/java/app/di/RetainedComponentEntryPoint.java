package app.di;

/**
 * The singleton component as seen by the retained-component factory: it builds retained components.
 */
public interface RetainedComponentEntryPoint {
}
