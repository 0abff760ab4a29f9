package di;

/**
 * MyApp's injector: the singleton component implements it. MyApp has no injected fields, so it
 * has no members.
 */
public interface MyAppInjector {
}
