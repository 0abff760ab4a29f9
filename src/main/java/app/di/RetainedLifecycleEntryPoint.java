package app.di;

/**
 * The retained component as seen by ComponentViewModel: it holds the retained lifecycle.
 */
public interface RetainedLifecycleEntryPoint {
}
