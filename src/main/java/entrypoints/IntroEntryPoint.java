package entrypoints;

/**
 * Empty marker. IntroActivity's component is cast to it before field injection (it injects
 * nothing).
 */
public interface IntroEntryPoint {
}
