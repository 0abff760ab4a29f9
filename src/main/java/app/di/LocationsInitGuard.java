package app.di;

/**
 * The activity component as seen by FragmentComponentManager: it builds fragment components.
 */
public interface LocationsInitGuard {
}
