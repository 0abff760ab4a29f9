/*
 * Kotlin-compatible function type that takes four untyped arguments and returns Object.
 */
package functions;

public interface FourArgFunction extends kotlin.Function<Object> {
   Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
