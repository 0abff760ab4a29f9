package functions;

/**
 * A function of two arguments (as Kotlin's Function2); callers cast the result.
 */
public interface BooleanPairCallback extends kotlin.Function<Object> {
   Object invoke(Object arg1, Object arg2);
}
