package functions;

/**
 * It declares no method and only adds the kotlin.Function supertype to implementers.
 */
public interface FunctionMarker extends kotlin.Function<Object> {
}
