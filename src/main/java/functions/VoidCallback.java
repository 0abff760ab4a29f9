package functions;

/**
 * A function of no argument (as Kotlin's Function0); callers cast the result.
 */
public interface VoidCallback extends kotlin.Function<Object> {
   Object invoke();
}
